/*
 * Carries one refunded recharge as twenty-one String fields, all written through setters. Only
 * RechargeId, ServiceName, MobileNo, Amount, CreatedDate, RechargeType, OpeningBal and ClosingBal
 * can be read back through getters. Every money value, balances included, is a String, so
 * OpeningBal minus ClosingBal needs both parsed first.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One refunded recharge; the same fields as TranscationModel.
 */
public class RefundModel {

    private String I;
    private String RechargeId;
    private String ServiceName;
    private String MobileNo;
    private String Amount;
    /**
     * One of two status fields; sStatus below is a separate value, and setting one leaves the
     * other untouched.
     */
    private String Status;
    private String Circle;
    private String IPAddress;
    private String OperatorId;
    private String CreatedDate;
    private String Surcharge;
    private String PersonalSurcharge;
    private String Incentive;
    private String Source;
    private String Reason;
    private String RechargeType;
    private String GateWayName;
    /**
     * Balance text: "100.00" and "100" differ as Strings but are equal as numbers, so compare only
     * after parsing.
     */
    private String OpeningBal;
    private String ClosingBal;
    private String Commission;
    /**
     * Set through setsStatus, independent of Status.
     */
    private String sStatus;

    public void setI(String i) {
        I = i;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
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

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public void setIPAddress(String ipAddress) {
        IPAddress = ipAddress;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    public void setPersonalSurcharge(String personalSurcharge) {
        PersonalSurcharge = personalSurcharge;
    }

    public void setIncentive(String incentive) {
        Incentive = incentive;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        RechargeType = rechargeType;
    }

    public void setGateWayName(String gateWayName) {
        GateWayName = gateWayName;
    }

    public String getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(String openingBal) {
        OpeningBal = openingBal;
    }

    public String getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(String closingBal) {
        ClosingBal = closingBal;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    /**
     * This is the one setter whose parameter has the same name as its field, so it needs this. to
     * reach the field; the others differ only in letter case.
     */
    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }
}
