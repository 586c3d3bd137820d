/*
 * Keeps one complaint's id, its linked recharge id, its status, and the dates and remarks for
 * raising and resolving it, all as strings with plain getters and setters.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One complaint and its resolution.
 */
public class ComplaintListModel {

    private String Id;
    private String RechargeId;
    private String Status;
    /**
     * Dates are stored as strings exactly as set; no parsing or ordering is applied here.
     */
    private String ComplainDate;
    private String ComplainRemark;
    /**
     * The resolve fields are separate from the complain fields, so a record can hold a complaint
     * while its resolve values are still null.
     */
    private String ResolveRemark;
    private String ResolveDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getComplainDate() {
        return ComplainDate;
    }

    public void setComplainDate(String complainDate) {
        ComplainDate = complainDate;
    }

    public String getComplainRemark() {
        return ComplainRemark;
    }

    public void setComplainRemark(String complainRemark) {
        ComplainRemark = complainRemark;
    }

    public String getResolveRemark() {
        return ResolveRemark;
    }

    public void setResolveRemark(String resolveRemark) {
        ResolveRemark = resolveRemark;
    }

    public String getResolveDate() {
        return ResolveDate;
    }

    public void setResolveDate(String resolveDate) {
        ResolveDate = resolveDate;
    }
}
