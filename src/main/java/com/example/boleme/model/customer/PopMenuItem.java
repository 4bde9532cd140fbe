/*
 * One dropdown entry whose name and type are fixed by the constructor. Only the checked flag can
 * change afterwards, so a menu can toggle selection without rebuilding its items.
 */
package com.example.boleme.model.customer;

/**
 * 下拉菜单的一项：显示的名字、是否选中、选中后要用的type
 */
public class PopMenuItem {
    private String name;
    private boolean checked;
    private String type;

    public PopMenuItem(String name, boolean checked, String type) {
        this.name = name;
        this.checked = checked;
        this.type = type;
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

    public String getType() {
        return type;
    }
}
