// Stand-in for the Alibaba OSS SDK's OSSCompletedCallback (com.alibaba.sdk.android.oss.callback), which can't be had here.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * 任务完成回调，在上传线程上调用。失败时两个异常中只有一个不为 null
 */
public interface OSSCompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
