/*
 * Five read-only string codes for photo requirements. There are no setters or constructor, so they
 * are filled from outside the class by field access.
 */
package com.example.boleme.model.home;

/**
 * 方案报告的拍照要求等编码
 */
public class SchemeReportModel {
    private String photoRequire;
    private String photoReport;
    private String photoPack;
    private String photoUp;
    private String photoDown;

    public String getPhotoRequire() {
        return photoRequire;
    }

    public String getPhotoReport() {
        return photoReport;
    }

    public String getPhotoPack() {
        return photoPack;
    }

    public String getPhotoUp() {
        return photoUp;
    }

    public String getPhotoDown() {
        return photoDown;
    }
}
