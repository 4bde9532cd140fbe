/*
 * The outer class has no fields; only the nested ValuesBean carries data, a plan id and an int
 * type, set through write-only setters.
 */
package com.example.boleme.model.home;

/**
 * 保存方案排斥时提交的内容
 */
public class SchemeExclusionModel {
    public static class ValuesBean {
        private int planId;
        private int type;

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
