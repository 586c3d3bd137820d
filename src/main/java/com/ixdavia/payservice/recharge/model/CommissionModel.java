/*
 * Holds one service's commission and surcharge with its recharge type, all stored as strings and
 * passed through getters and setters unchanged.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * Commission and surcharge of one service.
 */
public class CommissionModel {

    private String ServiceName;
    /**
     * Commission and SurCharge are text, so any calculation with them needs parsing first.
     */
    private String Commission;
    private String SurCharge;
    private String RechargeType;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getSurCharge() {
        return SurCharge;
    }

    public void setSurCharge(String surCharge) {
        SurCharge = surCharge;
    }

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        RechargeType = rechargeType;
    }
}
