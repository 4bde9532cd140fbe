/*
 * Shows a web page whose title and address come from the launching intent, with a share button and
 * support for full-screen video. setWebView configures the WebView, loads the address passed
 * through RetrofitUtils.server, and keeps link navigation inside the same view. When the page asks
 * for a custom view, enterFullScreen hides the WebView and covers the window with that view in
 * landscape. exitFullScreen undoes this, and currentView marks which state is active. Back first
 * leaves full screen, then steps back in page history, then closes the screen. The WebView is
 * paused, resumed and destroyed along with the activity.
 */
package com.example.boleme.ui.activity.user;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.presenter.home.uilayer.MapViewUILayer;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.widget.FullscreenHolder;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WebViewActivity extends BaseActivity {

    /**
     * Value stored in currentOrientation when full screen ends, as ORIENTAION_LANDSCAPE is when it
     * begins.
     */
    private static final int ORIENTATION_PORTRAIT = 1;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnIcon)
    ImageView ivShare;
    @BindView(R.id.webviews)
    WebView webviews;
    /**
     * Raw address from the intent, used both for loading and for sharing.
     */
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The intent must carry a title extra. Every title except 城市好楼盘 makes the share icon
        // visible.
        if (!getIntent().getStringExtra("title").equals("城市好楼盘")) {
             ivShare.setVisibility(View.VISIBLE);
        }
        ivShare.setImageResource(R.mipmap.icon_share);
        url = getIntent().getStringExtra("url");
        Logger.i("url:" + url);
        setWebView();


    }

    @OnClick({R.id.btnBack, R.id.btnIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                //返回上一页
                finish();
                break;
            case R.id.btnIcon:
                //分享
                share();

                break;
        }
    }

    private void setWebView() {
        webviews.getSettings().setSupportZoom(true);          //支持缩放
        webviews.getSettings().setBlockNetworkImage(false);   //允许加载网络图片
        webviews.getSettings().setUseWideViewPort(true);      //设置此属性，可任意比例缩放。大视图模式
        webviews.getSettings().setLoadWithOverviewMode(true);  //和setUseWideViewPort(true)一起解决网页自适应问题
        webviews.getSettings().setDefaultFontSize(15);        //默认设置 WebView 使用的字体大小。
        webviews.getSettings().setJavaScriptEnabled(true); //设置WebView是否允许执行JavaScript脚本。默认false
        webviews.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存。
        webviews.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   //使页面适应屏幕


        // Adds full-screen video handling: the page's request to show a custom view goes to
        // enterFullScreen, and its request to hide it goes to exitFullScreen.
        webviews.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty frame that fills its parent is returned as the loading view for video.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                enterFullScreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitFullScreen();
            }
        });

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webviews.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //拦截长按事件
                return true;
            }
        });
        // The intent's address is passed through RetrofitUtils.server before it is loaded.
        webviews.loadUrl(RetrofitUtils.server(url));
        webviews.setWebViewClient(new WebClient());
    }

    /**
     * 页面浏览
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so the navigation is not
            // handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

    /**
     * Makes the full-screen container fill the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private static final int ORIENTAION_LANDSCAPE = 2;
    /**
     * Custom view now shown full screen, or null when none is. enterFullScreen and the back key
     * both check it.
     */
    private View currentView;
    private int currentOrientation;
    private FrameLayout fullscreenContainer;
    /**
     * Callback of the custom view that was last shown. exitFullScreen uses it to tell the page
     * that the view is hidden.
     */
    private WebChromeClient.CustomViewCallback currentCallBack;

    /**
     * Moves the page's custom view into a container on top of the decor view. It then hides the
     * WebView, requests landscape, sets the full-screen window flag and hides the navigation bar.
     */
    private void enterFullScreen(View view, WebChromeClient.CustomViewCallback callback) {

        // A second custom view arriving while one is shown is dismissed through its own callback,
        // and the first view's callback is kept.
        if (currentView != null) {
            callback.onCustomViewHidden();
            return;
        }
        currentCallBack = callback;

        webviews.setVisibility(View.GONE);

        // The cast requires the window's decor view to be a FrameLayout.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        currentView = view;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        currentOrientation = ORIENTAION_LANDSCAPE;

    }

    /**
     * Reverses enterFullScreen. It notifies the page through the saved callback, removes the
     * container, gives orientation back to the user, shows the WebView again and clears the
     * full-screen flag.
     */
    private void exitFullScreen() {

        // The null check covers a call made before any custom view was shown.
        if (currentCallBack != null) {
            currentCallBack.onCustomViewHidden();
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        currentView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        webviews.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        currentOrientation = ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled in this order: leave full screen, else step back in page
                // history, else close the activity. The key is consumed in every case.
                if (currentView != null) {
                    exitFullScreen();
                } else {
                    if (webviews.canGoBack()) {
                        webviews.goBack();
                    } else {
                        finish();
                    }
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is destroyed. The field is nulled only
        // after the base class has finished.
        ViewGroup parent = (ViewGroup) webviews.getParent();
        if (parent != null) {
            parent.removeView(webviews);
        }
        webviews.destroy();
        super.onDestroy();
        webviews = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's work together with the activity, and onResume starts it again.
        webviews.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webviews.onResume();

    }

    /**
     * 分享
     */
    private void share() {
        // Shares the address from the intent, not any page the WebView has moved to since.
        // Success, failure and cancel each show a short toast, and start shows nothing.
        new MapViewUILayer().showSharePopu(this, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(WebViewActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(WebViewActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(WebViewActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();

            }
        }, "播了么Pro", url);
    }
}
