/*
 * Holds one full recharge transaction record as plain text, with a getter and a setter for each
 * field. It repeats every field of SearchNumberModel and adds the circle, IP address, operator id,
 * source, reason, recharge type and gateway name. Every value is a String, so numbers and dates
 * are stored exactly as supplied and a caller must parse them before using them. A field stays
 * null until its setter is called, and no setter checks or converts its input.
 */
package com.ixdavia.payservice.recharge.model;

public class TranscationModel {

    private String I;
    private String RechargeId;
    private String ServiceName;
    private String MobileNo;
    private String Amount;
    private String Status;
    /**
     * The seven fields from here on exist only in this model and have no counterpart in
     * SearchNumberModel.
     */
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
    private String OpeningBal;
    private String ClosingBal;
    private String Commission;
    /**
     * This field is independent of Status, so the two can hold different values at the same time.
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
        // A capitalised field and a lower-case parameter do not clash, so this plain assignment
        // reaches the field.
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        // this. is required here because the parameter is spelled exactly like the field.
        this.IPAddress = IPAddress;
    }

    public String getOperatorId() {
        return OperatorId;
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

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getReason() {
        return Reason;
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

    public String getGateWayName() {
        return GateWayName;
    }

    /**
     * The accessor keeps the capital W of the field name, so callers must use getGateWayName and
     * setGateWayName.
     */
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

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        // this. is required because the parameter hides the field of the same name.
        this.sStatus = sStatus;
    }
}
