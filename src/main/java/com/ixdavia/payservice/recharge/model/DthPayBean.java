/*
 * Holds one DTH operator's id and display name as two mutable String fields, both null until their
 * setters run.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One DTH operator of the scheme booking spinner.
 */
public class DthPayBean {

    private String Dpid;
    private String Dpname;

    public String getDpid() {
        return Dpid;
    }

    public void setDpid(String dpid) {
        Dpid = dpid;
    }

    public String getDpname() {
        return Dpname;
    }

    public void setDpname(String dpname) {
        Dpname = dpname;
    }
}
