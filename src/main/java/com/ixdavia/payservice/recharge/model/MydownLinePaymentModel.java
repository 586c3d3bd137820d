/*
 * Carries one downline payment row as fourteen String fields, all filled through setters. The
 * layout matches the top-up row, except that DebitTypeName takes the place of CreditTypeName while
 * a CreditType field remains. I, PaymentTypeId, PayTrfId and CreditType are write-only here; the
 * other ten have getters, and the getter for DebitTypeName sits last in the class.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One row of the balance payments made to downline users, with its invoice.
 */
public class MydownLinePaymentModel {

    /**
     * Written by setI; this class has no getter for it.
     */
    private String I;
    private String PaymentTypeId;
    private String PayTrfId;
    /**
     * Kept under the CreditType name even though the type-name field here is DebitTypeName; the
     * two are separate fields.
     */
    private String CreditType;
    private String Amount;
    private String CurrentAmount;
    private String Remark;
    private String UserName;
    private String RechargeId;
    private String DebitTypeName;
    private String PaymentTypeName;
    /**
     * The date stays as unparsed text.
     */
    private String CreatedDate;
    /**
     * The invoice name and url are stored independently, with no check that they match or that the
     * url is well formed.
     */
    private String InvoiceName;
    private String InvoiceUrl;

    public void setI(String i) {
        I = i;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    public void setPayTrfId(String payTrfId) {
        PayTrfId = payTrfId;
    }

    public void setCreditType(String creditType) {
        CreditType = creditType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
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

    public String getInvoiceName() {
        return InvoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        InvoiceName = invoiceName;
    }

    public String getInvoiceUrl() {
        return InvoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        InvoiceUrl = invoiceUrl;
    }

    /**
     * Reads the value written by setDebitTypeName further up.
     */
    public String getDebitTypeName() {
        return DebitTypeName;
    }
}
