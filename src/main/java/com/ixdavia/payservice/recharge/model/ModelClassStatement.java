/*
 * Carries one account statement row as ten mutable fields, each exposed by a plain getter and
 * setter with no checks or conversions. All fields other than the two amounts, ids included, are
 * Strings, so they compare as text.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One row of the account statement; Amount and UserAmount are Doubles.
 */
public class ModelClassStatement {

    /**
     * The date is kept as text, with no parsing.
     */
    private String CreateDate;
    private String Remark;
    private String PaymentType;
    /**
     * Boxed, so an unset amount is null, and unboxing it to double throws NullPointerException.
     */
    private Double Amount;
    private Double UserAmount;
    /**
     * A String id, never parsed here, so "01" and "1" stay different values.
     */
    private String PaymentTypeId;
    private String UserName;
    private String MobileNo;
    private String RechargeId;
    private String PayTrfId;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public Double getUserAmount() {
        return UserAmount;
    }

    public void setUserAmount(Double userAmount) {
        UserAmount = userAmount;
    }

    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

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

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getPayTrfId() {
        return PayTrfId;
    }

    public void setPayTrfId(String payTrfId) {
        PayTrfId = payTrfId;
    }
}
