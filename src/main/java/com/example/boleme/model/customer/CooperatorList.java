/*
 * One page of collaborators for a customer, with total pages and a total collaborator count.
 * totalCooperate covers all pages, while list holds only the current one.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 客户的协作人（分页）
 */
public class CooperatorList {
    private List<ListBean> list;
    private int totalPage;//总页数
    private int totalCooperate;//协作人总数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCooperate() {
        return totalCooperate;
    }

    /**
     * 一个协作人
     */
    public static class ListBean {
        /**
         * There are three separate ids: id, customers_id for the customer and cooperate_id for the
         * person. The underscored names differ from the camelCase fields below.
         */
        private int id;
        private int customers_id;//客户id
        private int cooperate_id;//协作人的人员id
        private String name;
        private String deptName;
        private String photoUrl;//头像

        public int getId() {
            return id;
        }

        public int getCustomers_id() {
            return customers_id;
        }

        public int getCooperate_id() {
            return cooperate_id;
        }

        public String getName() {
            return name;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
