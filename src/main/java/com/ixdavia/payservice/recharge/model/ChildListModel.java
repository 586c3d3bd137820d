/*
 * Carries one user's name, mobile number, balance and id as strings.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One downline user that balance can be transferred to.
 */
public class ChildListModel {

    private String UserName;
    private String MobileNo;
    /**
     * Balance is text, so it must be parsed before any arithmetic.
     */
    private String Balance;
    private String UserId;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    /**
     * UserId has a setter but no getter, so it can be written but not read through this class.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }
}
