/*
 * A base Rx subscriber that turns every failure into a code and message pair: an ApiException
 * keeps its server code and message, and any other throwable becomes code "-1" with a generic
 * network-failure message.
 */
package com.example.boleme.rx;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 请求回调：失败统一转为错误码和错误信息
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {

    protected abstract void onError(String errorCode, String errorMsg);

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onError(((ApiException) e).getCode(), e.getMessage());
        } else {
            onError("-1", "网络连接失败，请稍后重试");
        }
    }

    /**
     * Left empty, so subclasses only need onNext and the two-string onError.
     */
    @Override
    public void onComplete() {
    }
}
