/*
 * Holds the view from construction until detachView sets it to null; callers check isViewAttached
 * before using mView.
 */
package com.example.boleme.base;

/**
 * Presenter基类，持有View
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public void detachView() {
        mView = null;
    }
}
