/*
 * Implemented by BaseActivity and BaseFragment, so presenters can show feedback and bind streams
 * to the page lifecycle.
 */
package com.example.boleme.base;

import io.reactivex.FlowableTransformer;

/**
 * 所有View的公共方法
 */
public interface BaseView {

    void showLoading();

    void dismissLoading();

    void showToast(String msg);

    /**
     * 页面销毁后停止请求；类型参数只为调用处书写方便
     */
    <T> FlowableTransformer bindToLife();
}
