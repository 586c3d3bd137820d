/*
 * Holds one DTH scheme's name, amount and offer as three Strings with plain getters and setters
 * and no validation.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One DTH scheme: name, amount and offer.
 */
public class PlanListBean {

    private String Sname;
    /**
     * The amount is text; parse it before doing any arithmetic with it.
     */
    private String Samount;
    private String Soffer;

    public String getSname() {
        return Sname;
    }

    public void setSname(String sname) {
        Sname = sname;
    }

    public String getSamount() {
        return Samount;
    }

    public void setSamount(String samount) {
        Samount = samount;
    }

    public String getSoffer() {
        return Soffer;
    }

    public void setSoffer(String soffer) {
        Soffer = soffer;
    }
}
