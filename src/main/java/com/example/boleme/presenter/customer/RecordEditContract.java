/*
 * Contract for adding or editing a follow-up record with image upload: the presenter checks
 * permissions, uploads pictures and sends the record fields. The view gets the loaded data, the
 * add result and the image addresses, with separate errors for the server and for the OSS upload.
 */
package com.example.boleme.presenter.customer;

import android.app.Activity;
import android.content.Context;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;

import java.util.List;

/**
 * 新增/编辑跟进记录
 */
public interface RecordEditContract {

    interface RecordEditView extends BaseView {

        void refreshData(BaseEntity entity);

        void onAddResult(BaseEntity entity);

        void onPermissionResult();

        /**
         * 上传后的图片地址
         */
        void onUpLoadResult(List<String> result);

        void onError(String errorCode, String errorMsg);

        void onOSSError(String errorMsg);
    }

    interface RecordEditPresenter {

        /**
         * refresh and addRecord take the same thirteen strings in the same order; keep them
         * aligned with RecordEditRequest's fields.
         */
        void refresh(String id, String customersId, String visit, String rank, String trackType, String content, String result, String url,
                     String time, String status, String notifierId, String notifier, String creator);

        void addRecord(String id, String customersId, String visit, String rank, String trackType, String content, String result, String url,
                       String time, String status, String notifierId, String notifier, String creator);

        void checkPermission(Activity activity);

        void upLoadImg(Context context, List<String> imgList, int num);
    }
}
