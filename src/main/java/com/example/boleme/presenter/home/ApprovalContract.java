/*
 * Contract for submitting a scheme for approval, with or without one image; sendFilePoint uploads
 * first and then runs the same submit path as getData.
 */
package com.example.boleme.presenter.home;

import android.content.Context;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.home.SucessModel;

/**
 * 提交审批
 */
public interface ApprovalContract {

    interface ApprovalPresenter {
        /**
         * 提交审批：方案id、图片地址（无图为空）、审批说明
         */
        void getData(String planid, String img, String remark);

        /**
         * 先上传图片，成功后带图片地址提交审批
         */
        void sendFilePoint(String path, Context context, String planid, String remark);
    }

    /**
     * Both submit paths end in refreshData or onError.
     */
    interface ApprovalView extends BaseView {
        void refreshData(SucessModel sucessModel);

        void onError(String errorCode, String errorBody);
    }
}
