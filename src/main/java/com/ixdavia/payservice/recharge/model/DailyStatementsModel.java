/*
 * Holds one day's opening balance, in and out totals for commission, booking, surcharge, payment,
 * revert and refund, and the closing balance. CreatedDate is the only String field.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One day of the daily statement; the amounts are Doubles.
 */
public class DailyStatementsModel {

    private String CreatedDate;
    /**
     * A boxed Double, so an unset amount is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double Openingbal;
    /**
     * Each in/out pair is kept as two separate fields; no net value is computed here.
     */
    private Double Compayin;
    private Double Compayout;
    /**
     * Bookingin has no matching out field, unlike the other categories.
     */
    private Double Bookingin;
    private Double Surchargein;
    private Double Surchargeout;
    private Double Paymentin;
    private Double Paymentout;
    private Double Revertin;
    private Double Revertout;
    private Double Refundin;
    private Double Refundout;
    /**
     * Closingbal is stored as set, not derived from Openingbal and the in/out fields, so its
     * consistency depends on whoever fills it.
     */
    private Double Closingbal;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * Every getter returns the boxed value, which may be null.
     */
    public Double getOpeningbal() {
        return Openingbal;
    }

    public void setOpeningbal(Double openingbal) {
        Openingbal = openingbal;
    }

    public Double getCompayin() {
        return Compayin;
    }

    public void setCompayin(Double compayin) {
        Compayin = compayin;
    }

    public Double getCompayout() {
        return Compayout;
    }

    public void setCompayout(Double compayout) {
        Compayout = compayout;
    }

    public Double getBookingin() {
        return Bookingin;
    }

    public void setBookingin(Double bookingin) {
        Bookingin = bookingin;
    }

    public Double getSurchargein() {
        return Surchargein;
    }

    public void setSurchargein(Double surchargein) {
        Surchargein = surchargein;
    }

    public Double getSurchargeout() {
        return Surchargeout;
    }

    public void setSurchargeout(Double surchargeout) {
        Surchargeout = surchargeout;
    }

    public Double getPaymentin() {
        return Paymentin;
    }

    public void setPaymentin(Double paymentin) {
        Paymentin = paymentin;
    }

    public Double getPaymentout() {
        return Paymentout;
    }

    public void setPaymentout(Double paymentout) {
        Paymentout = paymentout;
    }

    public Double getRevertin() {
        return Revertin;
    }

    public void setRevertin(Double revertin) {
        Revertin = revertin;
    }

    public Double getRevertout() {
        return Revertout;
    }

    public void setRevertout(Double revertout) {
        Revertout = revertout;
    }

    public Double getRefundin() {
        return Refundin;
    }

    public void setRefundin(Double refundin) {
        Refundin = refundin;
    }

    public Double getRefundout() {
        return Refundout;
    }

    public void setRefundout(Double refundout) {
        Refundout = refundout;
    }

    public Double getClosingbal() {
        return Closingbal;
    }

    public void setClosingbal(Double closingbal) {
        Closingbal = closingbal;
    }
}
