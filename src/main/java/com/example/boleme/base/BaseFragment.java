/*
 * Fragment counterpart of the activity base: onCreateView inflates the layout, binds views, then
 * creates the presenter and calls init. Toasts and the loading dialog are handed to the host
 * activity, so the host must be a BaseActivity and its fragments share its one dialog. Streams
 * from bindToLife and the presenter link both end in onDestroyView, so each new view gets a fresh
 * presenter.
 */
package com.example.boleme.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

/**
 * Fragment基类：布局、ButterKnife绑定、Presenter；提示、加载框和生命周期交给所在的BaseActivity
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    private Unbinder unbinder;
    private final PublishSubject<Object> destroyViewEvent = PublishSubject.create();

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        mPresenter = createPresenter();
        init();
        return view;
    }

    private BaseActivity activity() {
        // Throws ClassCastException if the host is not a BaseActivity, and returns null once the
        // fragment is detached.
        return (BaseActivity) getActivity();
    }

    @Override
    public void showToast(String msg) {
        activity().showToast(msg);
    }

    @Override
    public void showLoading() {
        activity().showLoading();
    }

    @Override
    public void dismissLoading() {
        activity().dismissLoading();
    }

    @Override
    public <T> FlowableTransformer bindToLife() {
        // A page's requests end with its view, when its presenter lets go of it. The answer is
        // checked on the main thread, where the view goes, so none comes after it.
        return new FlowableTransformer<Object, Object>() {
            @Override
            public Publisher<Object> apply(Flowable<Object> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(destroyViewEvent.toFlowable(BackpressureStrategy.LATEST));
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Emitted before anything else, so streams bound to this view finish first.
        destroyViewEvent.onNext(this);
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // unbinder is set in onCreateView, which runs before onDestroyView for the same view.
        unbinder.unbind();
    }
}
