/*
 * Reuses PlanModel.PlanBean as its element type instead of defining its own.
 */
package com.example.boleme.model.home;

import java.util.List;

/**
 * 方案已排斥的其他方案
 */
public class ExclusionModel {
    private List<PlanModel.PlanBean> values;

    public List<PlanModel.PlanBean> getValues() {
        return values;
    }
}
