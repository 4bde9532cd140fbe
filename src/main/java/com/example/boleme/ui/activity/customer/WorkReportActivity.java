/*
 * Shows a work report page in a WebView and records a voice note that WorkReportPresenterImpl
 * uploads. A recording follows a fixed order. The record button asks for permission,
 * onPermissionResult prepares audio and starts the chronometer, and a second click calls
 * stopRecording. onStopRecordResult then starts the upload, and onUploadResult reloads the page.
 * isRecording guards every step; showIdle resets it together with the UI, while cancel and
 * onDestroy discard the audio through the presenter.
 */
package com.example.boleme.ui.activity.customer;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.customer.RecordResult;
import com.example.boleme.presenter.customer.WorkReportContract;
import com.example.boleme.presenter.customer.WorkReportPresenterImpl;
import com.example.boleme.rx.RetrofitUtils;

/**
 * 工作报告：带"url"时显示该报告页面；下方录音，点"开始录音"录，点"结束并上传"上传，"取消"丢弃录音。
 * 从消息进入时带"messagId"，进入即标记已读。
 */
public class WorkReportActivity extends BaseActivity<WorkReportPresenterImpl> implements WorkReportContract.WorkReportView {

    /**
     * 短于1秒的录音不上传
     */
    private static final long MIN_RECORD_TIME = 1000;

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.web_report)
    WebView webReport;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_record_state)
    TextView tvRecordState;
    @BindView(R.id.ch_time)
    Chronometer chTime;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_record)
    TextView btnRecord;

    /**
     * True from onPermissionResult until showIdle. The record and cancel buttons read it to decide
     * between start, stop and discard.
     */
    private boolean isRecording = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_workreport;
    }

    @Override
    protected WorkReportPresenterImpl createPresenter() {
        return new WorkReportPresenterImpl(this);
    }

    @Override
    protected void init() {
        tvTitle.setText("工作报告");
        String url = getIntent().getStringExtra("url");
        String messagId = getIntent().getStringExtra("messagId");
        if (!TextUtils.isEmpty(messagId)) {
            // Marks the message read whether or not a report page is shown.
            mPresenter.clear(messagId);
        }
        // With no report address, only the hint is shown.
        if (TextUtils.isEmpty(url)) {
            webReport.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
            webReport.setVisibility(View.VISIBLE);
            WebSettings settings = webReport.getSettings();
            settings.setJavaScriptEnabled(true);
            // Skipping the cache lets the reload after an upload fetch current content.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webReport.setWebViewClient(new WebViewClient());
            webReport.loadUrl(RetrofitUtils.server(url));
        }
        // Every entry starts in the idle state, with the chronometer hidden and no cancel button.
        showIdle();
    }

    @OnClick({R.id.btnBack, R.id.btn_record, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_record:
                if (isRecording) {
                    stopRecord();
                } else {
                    // 有权限后在onPermissionResult里开始录音
                    mPresenter.getPermission(this);
                }
                break;
            case R.id.btn_cancel:
                // Cancel does nothing unless a recording is running.
                if (isRecording) {
                    mPresenter.cancel();
                    showIdle();
                    showToast("已取消录音");
                }
                break;
        }
    }

    private void stopRecord() {
        // The base is set to elapsedRealtime when recording starts, so this is the recorded time
        // in ms. For example, base 10000 and now 10600 give 600, which is below 1000, so the audio
        // is discarded.
        long duration = SystemClock.elapsedRealtime() - chTime.getBase();
        if (duration < MIN_RECORD_TIME) {
            mPresenter.cancel();
            showIdle();
            showToast("录音时间太短");
            return;
        }
        // Runs before stopRecording so isRecording is already false and a quick second click
        // cannot stop twice.
        showIdle();
        // 停止成功后在onStopRecordResult里上传
        mPresenter.stopRecording(true);
    }

    /**
     * 未录音时的界面
     */
    private void showIdle() {
        isRecording = false;
        chTime.stop();
        chTime.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnRecord.setText("开始录音");
        tvRecordState.setText("点击开始录音，录完上传");
    }

    @Override
    public void onPermissionResult() {
        // 两项权限可能各回调一次，只开始一次
        if (isRecording) {
            return;
        }
        // Prepares audio before the flag is set. The guard above then makes any later permission
        // callback return early.
        mPresenter.prepareAudio(this);
        isRecording = true;
        // Resets the chronometer base so stopRecord measures only this recording.
        chTime.setBase(SystemClock.elapsedRealtime());
        chTime.setVisibility(View.VISIBLE);
        chTime.start();
        btnCancel.setVisibility(View.VISIBLE);
        btnRecord.setText("结束并上传");
        tvRecordState.setText("正在录音");
    }

    @Override
    public void onStopRecordResult() {
        // The loading dialog stays until onUploadResult or onError dismisses it.
        showLoading();
        mPresenter.uploadRecord();
    }

    @Override
    public void onUploadResult(RecordResult recordResult) {
        dismissLoading();
        showToast("上传成功");
        if (webReport.getVisibility() == View.VISIBLE) {
            // Reloads only when a report page is actually shown.
            webReport.reload();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // A failed stop or upload ends here. isRecording was already cleared before the stop, so
        // the screen stays idle.
        dismissLoading();
        showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        // 离开时丢弃未完成的录音
        if (isRecording) {
            // Discards an unfinished recording while the presenter is still in place, before
            // super.onDestroy.
            mPresenter.cancel();
        }
        ((ViewGroup) webReport.getParent()).removeView(webReport);
        webReport.destroy();
        super.onDestroy();
    }
}
