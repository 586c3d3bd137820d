/*
 * Groups mobile plans under one category name. The setter stores the list reference it is given
 * and the getter returns that same reference, so changes the caller makes to the list show
 * through.
 */
package com.ixdavia.payservice.recharge.model;

import java.util.List;

/**
 * One category of mobile plans with its plans.
 */
public class ModelPlanMain {

    private String Category;
    /**
     * Null until setPlandetails runs, so check it before iterating.
     */
    private List<ModelPlanSub> Plandetails;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public List<ModelPlanSub> getPlandetails() {
        return Plandetails;
    }

    public void setPlandetails(List<ModelPlanSub> plandetails) {
        Plandetails = plandetails;
    }
}
