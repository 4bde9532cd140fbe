/*
 * Contract for recording and uploading work-report audio: permission comes first, then
 * prepareAudio, then stopRecording, then uploadRecord. onPermissionResult gates recording and
 * onStopRecordResult gates upload, while clear marks a message read.
 */
package com.example.boleme.presenter.customer;

import android.app.Activity;
import android.content.Context;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.customer.RecordResult;

/**
 * 工作报告：录音、上传
 */
public interface WorkReportContract {

    interface WorkReportView extends BaseView {

        /**
         * 已获得录音和读写权限
         */
        void onPermissionResult();

        /**
         * 录音已停止，可以上传
         */
        void onStopRecordResult();

        void onUploadResult(RecordResult recordResult);

        void onError(String errorCode, String errorMsg);
    }

    interface WorkReportPresenter {

        /**
         * Takes an Activity, not a plain Context, unlike prepareAudio.
         */
        void getPermission(Activity context);

        void prepareAudio(Context context);

        void stopRecording(boolean isUpload);

        void uploadRecord();

        /**
         * 标记消息已读
         */
        void clear(String id);
    }
}
