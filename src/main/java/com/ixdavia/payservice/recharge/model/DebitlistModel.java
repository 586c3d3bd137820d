/*
 * Holds one debit entry as strings. Five fields (I, ClientId, PaymentTypeId, PayTrfId and
 * DebitType) have setters only and cannot be read back, while the amounts, names, remark, recharge
 * id and date also have getters.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One row of the debit (balance sent) report.
 */
public class DebitlistModel {

    /**
     * Written through setI only, with no getter.
     */
    private String I;
    private String ClientId;
    private String PaymentTypeId;
    private String PayTrfId;
    private String DebitType;
    /**
     * Amount and CurrentAmount are text, so they must be parsed before comparing or adding.
     */
    private String Amount;
    private String UserName;
    private String CurrentAmount;
    private String Remark;
    private String RechargeId;
    /**
     * DebitTypeName and PaymentTypeName are separate from the write-only DebitType and
     * PaymentTypeId, so setting one leaves the other unchanged.
     */
    private String DebitTypeName;
    private String PaymentTypeName;
    private String CreatedDate;
    /**
     * CreditUserName is kept apart from UserName, and each has its own accessors.
     */
    private String CreditUserName;

    public void setI(String i) {
        I = i;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    public void setPayTrfId(String payTrfId) {
        PayTrfId = payTrfId;
    }

    public void setDebitType(String debitType) {
        DebitType = debitType;
    }

    /**
     * Getters return the stored string as it is, or null if it was never set.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCurrentAmount() {
        return CurrentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        CurrentAmount = currentAmount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getDebitTypeName() {
        return DebitTypeName;
    }

    public void setDebitTypeName(String debitTypeName) {
        DebitTypeName = debitTypeName;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        PaymentTypeName = paymentTypeName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreditUserName() {
        return CreditUserName;
    }

    public void setCreditUserName(String creditUserName) {
        CreditUserName = creditUserName;
    }
}
