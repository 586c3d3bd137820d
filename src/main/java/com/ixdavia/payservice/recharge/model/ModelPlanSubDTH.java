/*
 * Holds one DTH plan as eleven String fields: four pairs of a period label and its price, plus
 * description, plan name and last update. The pairs are independent, so any pair that is never set
 * stays null while the others are filled.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One DTH plan with its 1, 3, 6 and 12 month prices.
 */
public class ModelPlanSubDTH {

    /**
     * Pairs with Mnt1rs below; the 3, 6 and 12 fields follow the same label-and-price pattern.
     */
    private String Month1;
    /**
     * The price is text, so comparing prices across periods needs parsing first: as Strings, "200"
     * sorts before "99".
     */
    private String Mnt1rs;
    private String Month3;
    private String Mnt3rs;
    private String Month6;
    private String Mnt6rs;
    private String Month12;
    private String Mnt12rs;
    private String Desc;
    private String Planname;
    /**
     * Set and read through setLast_update and getLast_update, keeping the underscore.
     */
    private String Last_update;

    public String getMonth1() {
        return Month1;
    }

    public void setMonth1(String month1) {
        Month1 = month1;
    }

    public String getMnt1rs() {
        return Mnt1rs;
    }

    public void setMnt1rs(String mnt1rs) {
        Mnt1rs = mnt1rs;
    }

    public String getMonth3() {
        return Month3;
    }

    public void setMonth3(String month3) {
        Month3 = month3;
    }

    public String getMnt3rs() {
        return Mnt3rs;
    }

    public void setMnt3rs(String mnt3rs) {
        Mnt3rs = mnt3rs;
    }

    public String getMonth6() {
        return Month6;
    }

    public void setMonth6(String month6) {
        Month6 = month6;
    }

    public String getMnt6rs() {
        return Mnt6rs;
    }

    public void setMnt6rs(String mnt6rs) {
        Mnt6rs = mnt6rs;
    }

    public String getMonth12() {
        return Month12;
    }

    public void setMonth12(String month12) {
        Month12 = month12;
    }

    public String getMnt12rs() {
        return Mnt12rs;
    }

    public void setMnt12rs(String mnt12rs) {
        Mnt12rs = mnt12rs;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getPlanname() {
        return Planname;
    }

    public void setPlanname(String planname) {
        Planname = planname;
    }

    public String getLast_update() {
        return Last_update;
    }

    public void setLast_update(String last_update) {
        Last_update = last_update;
    }
}
