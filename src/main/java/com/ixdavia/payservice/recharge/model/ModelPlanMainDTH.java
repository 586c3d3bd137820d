/*
 * Groups DTH plans under one category name. The plan list is kept and handed back by reference,
 * never copied, so the caller and this object share it.
 */
package com.ixdavia.payservice.recharge.model;

import java.util.List;

/**
 * One category of DTH plans with its plans.
 */
public class ModelPlanMainDTH {

    private String Category;
    /**
     * Null until setPlandetails runs; check it before iterating.
     */
    private List<ModelPlanSubDTH> Plandetails;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return Plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        Plandetails = plandetails;
    }
}
