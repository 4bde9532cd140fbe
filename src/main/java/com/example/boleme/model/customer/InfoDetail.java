/*
 * Models a lead record: basic fields, contacts and a list of locked field keys. Unlike DetailList,
 * every member here is read-only, with getters only, so a screen that edits a lead has to copy
 * values into its own objects rather than change this one. The outer class and CustomerBean
 * implement Serializable so the record can be written out together.
 */
package com.example.boleme.model.customer;

import com.example.boleme.model.request.AddCustomer.ContactsBean;
import java.io.Serializable;
import java.util.List;

/**
 * 线索的详细资料，通过Intent传给编辑线索和线索转客户页面
 */
public class InfoDetail implements Serializable {
    /**
     * Separate from DetailList.CustomerBean although the names match; the two types are not
     * assignable to each other.
     */
    private CustomerBean customer;
    private List<ContactsBean> contacts;
    private List<String> edit;//不能修改的字段

    public CustomerBean getCustomer() {
        return customer;
    }

    public List<ContactsBean> getContacts() {
        return contacts;
    }

    public List<String> getEdit() {
        return edit;
    }

    /**
     * 线索基本信息
     */
    public static class CustomerBean implements Serializable {
        private int id;
        /**
         * A String code even though it acts as a flag; compare with "0".equals(...) so a null
         * value gives false instead of throwing.
         */
        private String customerType;//"0"：不显示联系人
        /**
         * An int, so an unset status reads 0 and cannot be told apart from a status sent as 0.
         */
        private int status;//1：已转客户
        private String brand;
        private String province;
        private String provinceCode;
        private String area;
        private String areaCode;
        private String attribute;
        private int headquarters;//0：普通，1：总部
        private String customerCompany;
        private String industry;
        private String customerSummary;
        /**
         * Named customerAddress here but companyAddress in DetailList.CustomerBean, so copying
         * between the two beans needs an explicit mapping.
         */
        private String customerAddress;
        private String source;
        private String phone;
        private String userName;//负责人
        private String createTime;

        public int getId() {
            return id;
        }

        public String getCustomerType() {
            return customerType;
        }

        public int getStatus() {
            return status;
        }

        public String getBrand() {
            return brand;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getArea() {
            return area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAttribute() {
            return attribute;
        }

        public int getHeadquarters() {
            return headquarters;
        }

        public String getCustomerCompany() {
            return customerCompany;
        }

        public String getIndustry() {
            return industry;
        }

        public String getCustomerSummary() {
            return customerSummary;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public String getSource() {
            return source;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
