package com.example.boleme.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.FlowableTransformer;
import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类：布局、ButterKnife绑定、Presenter；提示、加载框和生命周期交给所在的BaseActivity
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        mPresenter = createPresenter();
        init();
        return view;
    }

    private BaseActivity activity() {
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
        return activity().bindToLife();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        unbinder.unbind();
    }
}
