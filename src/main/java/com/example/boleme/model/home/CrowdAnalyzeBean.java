/*
 * An immutable row: the constructor sets all three fields and there are no setters. percentValue
 * and percentText are stored separately; the caller passes both, and nothing here derives one from
 * the other.
 */
package com.example.boleme.model.home;

/**
 * 人群职业分析的一行：职业名、占比数值(画进度)和显示的占比文字
 */
public class CrowdAnalyzeBean {
    private String jobName;
    private float percentValue;
    private String percentText;

    public CrowdAnalyzeBean(String jobName, float percentValue, String percentText) {
        this.jobName = jobName;
        this.percentValue = percentValue;
        this.percentText = percentText;
    }

    public String getJobName() {
        return jobName;
    }

    public float getPercentValue() {
        return percentValue;
    }

    public String getPercentText() {
        return percentText;
    }
}
