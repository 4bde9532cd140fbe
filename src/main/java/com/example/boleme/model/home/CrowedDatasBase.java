/*
 * One selectable option with a read-only code and name and a writable checked flag. All six groups
 * in CrowedAnlyzModel share this type.
 */
package com.example.boleme.model.home;

import java.io.Serializable;

/**
 * 人群条件中的一个选项；第一个选项表示不限
 */
public class CrowedDatasBase implements Serializable {
    private String code;
    private String name;
    private boolean checked;//是否选中，本地使用

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
