/*
 * Carries one recharge report row as seventeen mutable fields, each with a matching getter and
 * setter and no logic between them. The money values mix types: Commission and PSurcharge are
 * Strings, so a caller adding them to the Double fields must parse them first. All numeric fields
 * are boxed, so any of them can be null; unboxing such a value, as in double a = row.getAmount()
 * on an unset row, throws NullPointerException.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One row of the recharge report; balances and charges are Doubles, Id and Status Integers.
 */
public class ModelClassRechargeReport {

    private String ServiceName;
    private String MobileNo;
    /**
     * A boxed Double, so it stays null when never set, unlike a primitive double, which would read
     * 0.0.
     */
    private Double OpeningBal;
    private Double Amount;
    private Double ClosingBal;
    /**
     * Text, not a Double like the money fields around it, so it must be parsed before any
     * arithmetic.
     */
    private String Commission;
    private Double Surcharge;
    /**
     * Also text, while the plain Surcharge field beside it is a Double.
     */
    private String PSurcharge;
    private Double Incentive;
    private String RechargeType;
    /**
     * Kept as a String; no date type or parsing is applied.
     */
    private String RequestDate;
    /**
     * A boxed Integer, so comparing two Ids with == compares references, not values; use equals.
     */
    private Integer Id;
    private String TransactionId;
    private String ClientTxid;
    private String Source;
    private String Circle;
    /**
     * A boxed Integer, so an unset Status is null, and a switch on getStatus() or unboxing it
     * throws NullPointerException.
     */
    private Integer Status;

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

    public Double getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(Double openingBal) {
        OpeningBal = openingBal;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public Double getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(Double closingBal) {
        ClosingBal = closingBal;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public Double getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(Double surcharge) {
        Surcharge = surcharge;
    }

    public String getPSurcharge() {
        return PSurcharge;
    }

    public void setPSurcharge(String pSurcharge) {
        PSurcharge = pSurcharge;
    }

    public Double getIncentive() {
        return Incentive;
    }

    public void setIncentive(Double incentive) {
        Incentive = incentive;
    }

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        RechargeType = rechargeType;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getClientTxid() {
        return ClientTxid;
    }

    public void setClientTxid(String clientTxid) {
        ClientTxid = clientTxid;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
