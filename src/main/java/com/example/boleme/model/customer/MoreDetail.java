/*
 * Lists the operations offered in a detail page's More menu. Each item carries only a name and no
 * id, so the name is the only thing that tells operations apart.
 */
package com.example.boleme.model.customer;

import java.util.List;

/**
 * 详情页"更多"里当前用户能做的操作
 */
public class MoreDetail {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 操作名，如"编辑"、"删除"
     */
    public static class ListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
