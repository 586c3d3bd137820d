/*
 * Holds one transfer record as strings plus one boolean. Seven fields (Id, MobileNo, Failreason,
 * RecipientId, MDSName, DistName and CreateByUserName) have setters only, so values set there
 * cannot be read back through this class; the rest have matching getters.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One money-transfer transaction; Printyesno marks it for the printed receipt.
 */
public class DMTTransBean {

    private String Id;
    private String MobileNo;
    private String Failreason;
    /**
     * RecipientId is separate from Recipient_mobile and Recipient_name, so setting one does not
     * fill the others.
     */
    private String RecipientId;
    private String Recipient_mobile;
    private String Recipient_name;
    private String Accountno;
    private String BankName;
    private String Ifsc;
    /**
     * Amount is a string, so it must be parsed before any arithmetic.
     */
    private String Amount;
    private String ServiceName;
    private String MDSName;
    private String DistName;
    private String CreateByUserName;
    private String CreatedDate;
    /**
     * RechargeId, TransactionId and BankRefrenceNo are three independent strings with their own
     * accessors; none is derived from another.
     */
    private String RechargeId;
    private String TransactionId;
    private String BankRefrenceNo;
    /**
     * TransactionStatus is free text; no set of allowed values is enforced here.
     */
    private String TransactionStatus;
    /**
     * A primitive boolean, so it is false until set, unlike the String fields, which start as
     * null.
     */
    private boolean Printyesno;

    public void setId(String id) {
        Id = id;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setFailreason(String failreason) {
        Failreason = failreason;
    }

    public void setRecipientId(String recipientId) {
        RecipientId = recipientId;
    }

    public String getRecipient_mobile() {
        return Recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        Recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return Recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        Recipient_name = recipient_name;
    }

    public String getAccountno() {
        return Accountno;
    }

    public void setAccountno(String accountno) {
        Accountno = accountno;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getIfsc() {
        return Ifsc;
    }

    public void setIfsc(String ifsc) {
        Ifsc = ifsc;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setMDSName(String mdsName) {
        MDSName = mdsName;
    }

    public void setDistName(String distName) {
        DistName = distName;
    }

    public void setCreateByUserName(String createByUserName) {
        CreateByUserName = createByUserName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getBankRefrenceNo() {
        return BankRefrenceNo;
    }

    public void setBankRefrenceNo(String bankRefrenceNo) {
        BankRefrenceNo = bankRefrenceNo;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    /**
     * Uses the is prefix, as is usual for a boolean property getter.
     */
    public boolean isPrintyesno() {
        return Printyesno;
    }

    public void setPrintyesno(boolean printyesno) {
        Printyesno = printyesno;
    }
}
