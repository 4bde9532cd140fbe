/*
 * Extends OkHttpUtils' FileCallBack so that the response body's content length is handed to an
 * onTotalListener just before the parent saveFile writes the body to destFileDir/destFileName.
 */
package com.example.boleme.download;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

public abstract class MFileCallBack extends FileCallBack {

    private onTotalListener onTotalListener;

    public MFileCallBack(String destFileDir, String destFileName, onTotalListener onTotalListener) {
        super(destFileDir, destFileName);
        this.onTotalListener = onTotalListener;
    }

    @Override
    public File saveFile(final Response response) throws IOException {
        // Runs before super.saveFile, so the listener has the total before progress is reported
        // for this save.
        onTotalListener.ontotal(response.body().contentLength());
        return super.saveFile(response);
    }

    interface onTotalListener {
        void ontotal(long total);
    }
}
