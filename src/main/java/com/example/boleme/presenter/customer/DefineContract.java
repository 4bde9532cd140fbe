/*
 * Contract for custom filter setup: refresh loads the chosen and unchosen items for customers or
 * the open sea, and save sends both lists back with a tag.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.DefineList;

import java.util.List;

/**
 * 自定义筛选条件
 */
public interface DefineContract {

    interface DefineView extends BaseView {

        void refreshData(DefineList list);

        void onSaveResult(BaseEntity entity);

        void onError(String errorCode, String errorMsg);
    }

    interface DefinePresenter {

        /**
         * isOcean：0客户，1公海
         */
        void refresh(String isOcean);

        /**
         * Both the unused and the used lists are passed in on each call.
         */
        void save(List<DefineList.UnChosedListBean> unUseList, List<DefineList.ChoseListBean> useList, String tag);
    }
}
