/*
 * Holds one mobile plan's price, description, validity and last update as four Strings, each read
 * and written through a plain getter and setter.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One mobile plan.
 */
public class ModelPlanSub {

    /**
     * The price is text, so it must be parsed before any arithmetic.
     */
    private String Rs;
    private String Desc;
    private String Validity;
    /**
     * The underscored name is kept in the accessors too: getLast_update and setLast_update.
     */
    private String Last_update;

    public String getRs() {
        return Rs;
    }

    public void setRs(String rs) {
        Rs = rs;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
    }

    public String getLast_update() {
        return Last_update;
    }

    public void setLast_update(String last_update) {
        Last_update = last_update;
    }
}
