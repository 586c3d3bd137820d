package com.ixdavia.payservice.recharge.model;

/**
 * One bank for the money-transfer bank spinner: its name and IFSC short code.
 */
public class BankBean {

    /**
     * Both values are stored as given, with no checks. Each is null until its setter runs.
     */
    private String BankName;
    private String ShortCode;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String shortCode) {
        ShortCode = shortCode;
    }
}
