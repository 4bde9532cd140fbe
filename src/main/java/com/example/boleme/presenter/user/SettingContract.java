/*
 * Declares the presenter and view for settings: the presenter declares only getData, and the view
 * has two SucessModel callbacks (refreshData and refreshSetPushData) plus an error callback with
 * code and body.
 */
package com.example.boleme.presenter.user;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.SucessModel;

/**
 * 设置
 */
public interface SettingContract {

    interface SettingPresenter {
        /**
         * 读取推送状态
         */
        void getData();
    }

    interface SettingView extends BaseView {
        void refreshData(SucessModel entity);

        void refreshSetPushData(SucessModel entity);

        void error(String errorCode, String errorBody);
    }
}
