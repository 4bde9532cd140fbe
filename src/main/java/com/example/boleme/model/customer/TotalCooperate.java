/*
 * Models one page of staff members plus the total page count. Each member is read-only except for
 * a check flag, which lets a picker list mark choices on the same objects it displays.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 公司的人员（分页），用来选协作人、负责人或转移对象
 */
public class TotalCooperate {
    private List<ListBean> list;
    private int totalPage;//总页数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 一个人员
     */
    public static class ListBean {
        /**
         * id and deptId are ints, so a missing value reads 0; name and deptName carry the display
         * text.
         */
        private int id;
        private String name;
        private int deptId;
        private String deptName;
        private String photoUrl;//头像
        private boolean check;//列表中是否选中，只在本地用

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getDeptId() {
            return deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
