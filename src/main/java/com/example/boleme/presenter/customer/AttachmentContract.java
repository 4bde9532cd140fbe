/*
 * Pairs the attachment screen's view callbacks with the presenter actions behind them: a
 * permission check, paged listing, image upload, adding an attachment with an explanation, and
 * deletion.
 */
package com.example.boleme.presenter.customer;

import android.app.Activity;
import android.content.Context;

import com.example.boleme.base.BaseView;
import com.example.boleme.model.BaseEntity;
import com.example.boleme.model.customer.Attachment;

import java.util.List;

public interface AttachmentContract {

    interface AttachmentView extends BaseView {
        void onError(String errorCode, String errorMsg);

        void refreshData(Attachment attachment, boolean isFloor);

        void onPermissionResult();//Activity申请权限

        void onUpLoadResult(String message);

        void onOSSError(String msg);

        void addResult(BaseEntity baseEntity);

        void onDelResult(BaseEntity baseEntity);
    }

    /**
     * checkPermission takes an Activity rather than a plain Context, while upLoadImg accepts any
     * Context with a list of file paths as strings.
     */
    interface AttachmentPresenter {

        void checkPermission(Activity context);

        void refresh(String id, int page, int rows, boolean isRefresh);

        void upLoadImg(Context context, List<String> file, String id);

        void addAttachment(String id, String explain);

        void del(String id);
    }
}
