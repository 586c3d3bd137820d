/*
 * Holds one search-result row for a recharge as plain text, with a getter and a setter for each
 * field. Every field is a String, so amounts, balances, charges and dates stay exactly as
 * supplied, and a caller must parse them before doing any arithmetic. All fourteen fields here
 * also appear in TranscationModel, which carries seven more. Fields start out null, and a getter
 * returns null until its setter has been called.
 */
package com.ixdavia.payservice.recharge.model;

public class SearchNumberModel {
    private String I;
    private String RechargeId;
    private String ServiceName;
    private String MobileNo;
    private String Status;
    private String CreatedDate;
    private String Surcharge;
    private String PersonalSurcharge;
    private String Incentive;
    private String OpeningBal;
    private String Amount;
    private String ClosingBal;
    private String Commission;
    /**
     * This is a separate field from Status, and setting one never changes the other.
     */
    private String sStatus;

    public String getI() {
        return I;
    }

    public void setI(String i) {
        this.I = i;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        // The field name starts with a capital letter, so the lower-case parameter does not hide
        // it and no this. is needed.
        RechargeId = rechargeId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public String getPersonalSurcharge() {
        return PersonalSurcharge;
    }

    public void setPersonalSurcharge(String personalSurcharge) {
        PersonalSurcharge = personalSurcharge;
    }

    public String getIncentive() {
        return Incentive;
    }

    public void setIncentive(String incentive) {
        Incentive = incentive;
    }

    public String getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(String openingBal) {
        OpeningBal = openingBal;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(String closingBal) {
        ClosingBal = closingBal;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    /**
     * The field name sStatus gives the accessor names getsStatus and setsStatus, and callers must
     * use those exact spellings.
     */
    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        // Here this. is needed because the parameter has the same name as the field and would
        // otherwise hide it.
        this.sStatus = sStatus;
    }
}
