/*
 * Base for every screen. onCreate runs in a fixed order: it inflates the subclass layout, binds
 * its views, builds the loading dialog and colors the status bar. It then creates the presenter
 * and calls init, so init can already use views, mPresenter and showLoading. The class also serves
 * presenters as their BaseView, offering toasts, the dialog and a bindToLife transformer whose
 * streams end when the activity is destroyed. onDestroy tears the same pieces down: it stops
 * streams, closes the dialog, drops any EventBus registration, detaches the presenter, unbinds
 * views and removes the activity from AppManager.
 */
package com.example.boleme.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.boleme.R;
import com.example.boleme.ui.widget.CustomDialog;
import com.example.boleme.utils.AppManager;
import com.example.boleme.utils.StatusBarUtils;
import com.example.utils.ToastUtils;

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
 * Activity基类：布局、ButterKnife绑定、Presenter、状态栏、提示和加载框
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    protected P mPresenter;
    protected Context mContext;
    private Unbinder unbinder;
    protected CustomDialog mLoadingDialog;
    /**
     * Fires once, in onDestroy. A PublishSubject replays nothing, so only streams subscribed
     * before that moment are cut off.
     */
    private final PublishSubject<Object> destroyEvent = PublishSubject.create();

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.addActivity(this);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mLoadingDialog = new CustomDialog.Builder(this).setMessage(getString(R.string.loading)).create();
        setStatusBarColor();
        // The presenter is created after view binding and the dialog but before init, so init may
        // use it and it may call back into showLoading.
        mPresenter = createPresenter();
        init();
    }

    /**
     * 状态栏颜色，子类可改
     */
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * 标题栏文字；isBack为true时返回键关闭页面，为false时由页面自己处理返回
     */
    public void setTitle(String title, boolean isBack) {
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        // The layout must contain tvTitle and btnBack, or findViewById returns null and this
        // throws. With isBack false, btnBack keeps whatever listener it already had.
        if (isBack) {
            findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 显示标题栏右侧按钮
     */
    public void setTitleRightBtn(String text, View.OnClickListener listener) {
        TextView btnOther = findViewById(R.id.btnOther);
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setText(text);
        btnOther.setOnClickListener(listener);
    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开拨号界面
     */
    public void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, e.g. "123" becomes tel:123;
        // the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showLoading() {
        // Skipped while the activity is finishing, and a no-op while the dialog is already up.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public <T> FlowableTransformer bindToLife() {
        return new FlowableTransformer<Object, Object>() {
            @Override
            public Publisher<Object> apply(Flowable<Object> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(destroyEvent.toFlowable(BackpressureStrategy.LATEST));
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Signalled first, so streams from bindToLife stop before the presenter is detached and
        // the views are unbound.
        destroyEvent.onNext(this);
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
