/*
 * Ignores start and progress and shows only the outcome, as a toast on the given activity.
 */
package com.example.boleme.download;

import android.app.Activity;

import com.example.utils.ToastUtils;

/**
 * 导出文件的下载结果：成功或失败都在发起导出的页面上提示。回调可能在后台线程，提示转到主线程
 */
public class ExportDownloadListener implements ProgressListener {

    /**
     * The activity that started the export; every toast goes to it.
     */
    private final Activity activity;

    public ExportDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartDown() {
    }

    @Override
    public void onProgress(long read, long total, boolean done) {
    }

    @Override
    public void onDownonFail(String msg) {
        show(msg);
    }

    @Override
    public void onDownloadFinished(String path) {
        show("下载成功,文件保存在SD卡boleme文件夹下");
    }

    private void show(final String msg) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it there
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(activity, msg);
            }
        });
    }
}
