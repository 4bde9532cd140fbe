// Stand-in for the Alibaba OSS SDK's OSSAsyncTask (com.alibaba.sdk.android.oss.internal), which can't be had here: an upload running on its own thread.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask {

    private final Thread thread;

    /**
     * Starts the work at once on a new thread.
     */
    public OSSAsyncTask(Runnable work) {
        thread = new Thread(work, "oss-upload");
        thread.start();
    }

    /**
     * Blocks until the upload and its completion callback are done.
     */
    public void waitUntilFinished() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
