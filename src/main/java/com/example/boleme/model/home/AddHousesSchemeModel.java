/*
 * Serializable holder of counts for a scheme that picks buildings and their points, plus a string
 * payload and a failure count, read and written only through plain getters and setters.
 */
package com.example.boleme.model.home;

import java.io.Serializable;

public class AddHousesSchemeModel implements Serializable {

    private int selectPremiseNum;//已选择写字楼
    private int submitPremiseNum;//提交方案写字楼
    private int selectPointNum;//已选择楼盘的点位(在地图中选择的点位)
    /**
     * Every int field starts at 0, so a count that was never set cannot be told apart from a real
     * zero.
     */
    private int totalPremisesNum;
    private int totalPointNum;
    /**
     * Unlike the fields of the same name in MapDetailModel and SchemePointModel, values here is a
     * plain String, and it stays null until setValues is called.
     */
    private String values;
    private int failCount;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public int getSelectPremiseNum() {
        return selectPremiseNum;
    }

    public void setSelectPremiseNum(int selectPremiseNum) {
        this.selectPremiseNum = selectPremiseNum;
    }

    public int getSelectPointNum() {
        return selectPointNum;
    }

    public void setSelectPointNum(int selectPointNum) {
        this.selectPointNum = selectPointNum;
    }

    public int getTotalPremisesNum() {
        return totalPremisesNum;
    }

    public void setTotalPremisesNum(int totalPremisesNum) {
        this.totalPremisesNum = totalPremisesNum;
    }

    public int getTotalPointNum() {
        return totalPointNum;
    }

    public void setTotalPointNum(int totalPointNum) {
        this.totalPointNum = totalPointNum;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getSubmitPremiseNum() {
        return submitPremiseNum;
    }

    public void setSubmitPremiseNum(int submitPremiseNum) {
        this.submitPremiseNum = submitPremiseNum;
    }
}
