/*
 * Declares the feedback screen contract: the presenter loads feedback by plan id, and the view
 * receives a FeedBackModel or an error code and body.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.FeedBackModel;

/**
 * 客户反馈记录
 */
public interface FeedBackContract {

    interface FeedBackPresenter {
        void getData(String planId);
    }

    interface FeedBackView extends BaseView {
        void refreshData(FeedBackModel feedBackModel);

        void onError(String errorCode, String errorBody);
    }
}
