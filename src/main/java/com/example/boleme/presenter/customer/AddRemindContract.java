/*
 * Contract for creating a reminder: the presenter takes its values as varargs, and the view gets
 * either the result entity or an error code and message.
 */
package com.example.boleme.presenter.customer;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;

/**
 * 新增提醒
 */
public interface AddRemindContract {

    interface AddRemindView extends BaseView {

        void onRemindResult(BaseEntity baseEntity);

        void onError(String errorCode, String errorMsg);
    }

    interface AddRemindPresenter {

        /**
         * msg: 品牌名、客户id、提醒内容、提醒时间
         */
        void submitRemindInfo(String... msg);
    }
}
