/*
 * Holds one beneficiary record as plain string properties, each read and written through its own
 * getter and setter with no checks or conversion.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One money-transfer beneficiary.
 */
public class BencbyBean {

    /**
     * Is_verified and Validated are strings, not booleans, so any flag value is kept as whatever
     * text was set.
     */
    private String Is_verified;
    private String Recipient_id;
    private String Recipient_mobile;
    private String Recipient_name;
    /**
     * Account, Bank and Ifsc are independent fields; nothing here ties an Ifsc to a Bank.
     */
    private String Account;
    private String Bank;
    private String Ifsc;
    private String Validated;

    /**
     * Setters store values exactly as given, null included, and getters return them unchanged.
     */
    public String getIs_verified() {
        return Is_verified;
    }

    public void setIs_verified(String is_verified) {
        Is_verified = is_verified;
    }

    public String getRecipient_id() {
        return Recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        Recipient_id = recipient_id;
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

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getIfsc() {
        return Ifsc;
    }

    public void setIfsc(String ifsc) {
        Ifsc = ifsc;
    }

    public String getValidated() {
        return Validated;
    }

    public void setValidated(String validated) {
        Validated = validated;
    }
}
