/*
 * One selectable option: flag and describes are read-only, and checked is the only field a caller
 * can change, so toggling an option never alters what it identifies.
 */
package com.example.boleme.model.home;

import java.io.Serializable;

/**
 * 地图更多条件中的一个选项；选中的选项整个由 Gson 转成查询参数
 */
public class MapMoreChilde implements Serializable {
    private String flag;
    private String describes;
    private boolean checked;//是否选中

    public String getFlag() {
        return flag;
    }

    public String getDescribes() {
        return describes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
