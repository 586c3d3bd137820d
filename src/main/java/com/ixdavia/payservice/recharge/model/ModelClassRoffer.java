package com.ixdavia.payservice.recharge.model;

/**
 * One special offer of a number: amount and description.
 */
public class ModelClassRoffer {

    /**
     * Rs is text, so parse it before arithmetic or sorting: as text "99" sorts after "199".
     */
    private String Rs;
    private String Desc;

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
}
