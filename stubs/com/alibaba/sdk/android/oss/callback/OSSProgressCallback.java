// Stand-in for the Alibaba OSS SDK's OSSProgressCallback (com.alibaba.sdk.android.oss.callback), which can't be had here.
package com.alibaba.sdk.android.oss.callback;

/**
 * 上传进度回调，在上传线程上调用
 */
public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
