/*
 * Callbacks a download reports to: start, byte progress, failure and finished path.
 */
package com.example.boleme.download;

public interface ProgressListener {
    void onStartDown();
    void onProgress(long read, long total, boolean done);

    void onDownonFail(String msg);

    void onDownloadFinished(String path);
}
