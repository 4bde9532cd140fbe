/*
 * One page of follow-up records. Each record is a list item whose view type comes from its type
 * string, and also a Serializable object passed by Intent to the detail, edit and image pages. The
 * names and ids of notified people travel as two ";"-joined strings, and image addresses as a
 * list.
 */
package com.example.boleme.model.customer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 跟进记录（分页）
 */
public class CustomerRecord {
    private List<ListBean> list;
    private int totalPage;//总页数

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 一条跟进记录，通过Intent传给详情、编辑和看图页面
     */
    public static class ListBean implements MultiItemEntity, Serializable {
        private int id;
        private int customerId;
        private int creatorId;
        /**
         * type is stored as a String but read as a number by getItemType, so it must hold a
         * numeric string.
         */
        private String type;//"0"：普通记录，"1"：跟进，"2"：旧版跟进
        private String userName;
        private String customerName;
        private String createTime;
        private String remark;
        private String visit;//拜访人
        private String rank;//部门职务
        private String trackType;//跟进方式
        private String content;
        private String result;
        private String time;//实际跟进时间
        private String status;//跟进状态
        private String notifier;//通知的人，用";"分隔
        /**
         * Split both strings on ";" and pair them by index: notifier "A;B" with notifierId "3;7"
         * gives A → 3 and B → 7.
         */
        private String notifierId;//通知的人的id，用";"分隔
        private String isEdit;//"1"：可编辑
        /**
         * url is null when a response leaves it out.
         */
        private List<String> url;//图片地址

        public int getId() {
            return id;
        }

        public int getCustomerId() {
            return customerId;
        }

        public int getCreatorId() {
            return creatorId;
        }

        public String getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getVisit() {
            return visit;
        }

        public String getRank() {
            return rank;
        }

        public String getTrackType() {
            return trackType;
        }

        public String getContent() {
            return content;
        }

        public String getResult() {
            return result;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public String getNotifier() {
            return notifier;
        }

        public String getNotifierId() {
            return notifierId;
        }

        public String getIsEdit() {
            return isEdit;
        }

        public List<String> getUrl() {
            return url;
        }

        /**
         * 列表的条目类型就是记录的type：0、1、2
         */
        @Override
        public int getItemType() {
            // "2" gives item type 2; a null or non-numeric type makes Integer.parseInt throw
            // NumberFormatException.
            return Integer.parseInt(type);
        }
    }
}
