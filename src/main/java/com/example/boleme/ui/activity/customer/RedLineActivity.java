/*
 * Shows a web page in a WebView, with the URL produced by RetrofitUtils.server from a fixed
 * address. A progress bar tracks loading, and back handling walks the page history before closing.
 * There is no presenter. init configures the view settings, loads the page and installs the client
 * objects, and onDestroy tears the WebView down.
 */
package com.example.boleme.ui.activity.customer;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.rx.RetrofitUtils;

public class RedLineActivity extends BaseActivity {


    @BindView(R.id.wv_report)
    WebView wvReport;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;

    @BindView(R.id.btnBack)
    ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_line;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        setTitle("红线客户",false);

        //支持HTML字符集
        wvReport.getSettings().setDefaultTextEncodingName("UTF-8");
        //自适应屏幕
        wvReport.getSettings().setLoadWithOverviewMode(true);
        wvReport.getSettings().setUseWideViewPort(true);
        //隐藏缩放按钮
        wvReport.getSettings().setBuiltInZoomControls(false);
        // 设置支持JavaScript
        wvReport.getSettings().setJavaScriptEnabled(true);
        //隐藏滚动条
        wvReport.setVerticalScrollBarEnabled(false);
        wvReport.setHorizontalScrollBarEnabled(false);

        wvReport.loadUrl(RetrofitUtils.server("http://redline.example/ding.php?m=redline&a=index"));

        wvReport.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 26 every link is loaded into this same WebView and reported as
                // handled. From 26 on, returning false lets the WebView load the link itself,
                // which also keeps navigation inside it.
                if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(url);
                } else {
                    return false;
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // 加载显示进度
        wvReport.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pbProgress != null) {
                    // Values below 100 only move the bar forward; reaching 100 hides it.
                    if (newProgress == 100) {
                        pbProgress.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        pbProgress.setProgress(newProgress);//设置进度值
                    }

                }
            }

        });


    }



    /**
     * The toolbar back button and the system back key follow the same rule: step back in page
     * history while that is possible, otherwise close the screen.
     */
    @OnClick(R.id.btnBack)
    public void back() {
        if (wvReport.canGoBack()) {
            wvReport.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        if (wvReport.canGoBack()) {
            wvReport.goBack();
        } else {
            finish();
        }
    }

    /**
     * The WebView is detached from its parent before destroy is called, and super.onDestroy runs
     * last.
     */
    @Override
    protected void onDestroy() {
        ((ViewGroup) wvReport.getParent()).removeView(wvReport);
        wvReport.destroy();
        super.onDestroy();
    }
}
