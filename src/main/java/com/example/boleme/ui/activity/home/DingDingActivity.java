/*
 * Runs a third-party login page inside a WebView and turns the page's result into a signed-in app
 * session. init shows the loading dialog and loads the login address through RetrofitUtils.server.
 * setWebView configures the view, registers a JavaScript bridge named "bolemo", loads the page,
 * and installs a client that shows and hides the dialog for each page. The page ends the flow by
 * calling the bridge. returnDDLogin stores the user's fields in preferences and static fields,
 * starts push, opens the main screen and closes the sign-in screen, while notPermissions leaves
 * for the no-permission screen.
 */
package com.example.boleme.ui.activity.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.boleme.R;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.base.BasePresenter;
import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.DinDinModel;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.MainActivity;
import com.example.boleme.utils.AppManager;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

public class DingDingActivity extends BaseActivity {

    @BindView(R.id.webviews)
    WebView webviews;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingding;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen deals only with the web page.
        return null;
    }

    @Override
    protected void init() {
        // The dialog opened here is closed by onPageFinished or by an SSL error.
        showLoading();
        tvTitle.setText("钉钉登录");
        //发布版本
         setWebView(webviews,RetrofitUtils.server("https://login.dingtalk.com/login/index.htm?goto=https%3A%2F%2Foapi.dingtalk.com%2Fconnect%2Foauth2%2Fsns_authorize%3Fappid%3DYOUR_APP_ID%26response_type%3Dcode%26scope%3Dsnsapi_login%26state%3DSTATE%26redirect_uri%3Dhttps%3A%2F%2Fapp.example%2FgetDingData.php"));
    }

    /**
     * Enables JavaScript, which the bridge needs, and makes long presses do nothing. The bridge is
     * attached before loadUrl, so the first page can already call it.
     */
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
    private void setWebView(WebView webview, String url) {
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDefaultFontSize(15);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Uses a cached copy of a resource when one exists, even a stale one, and goes to the
        // network only when there is none.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        setWebViewJava(webview);
        webview.loadUrl(url);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An SSL error cancels that load instead of going on, and the dialog is closed
                // here.
                handler.cancel();
                dismissLoading();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app; returning true marks the navigation as handled.
                showLoading();
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skipped while the activity is finishing, for example after the bridge has
                // already called finish.
                if (!DingDingActivity.this.isFinishing()) {
                    dismissLoading();
                }


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                // Each new page shows the dialog again, paired with the dismiss in onPageFinished.
                showLoading();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }
        });
    }

    private void setWebViewJava(WebView webViewJava) {
        // Methods marked @JavascriptInterface can be called from page scripts as
        // bolemo.returnDDLogin and bolemo.notPermissions; the WebView makes these calls on its own
        // background thread, not the UI thread.
        webViewJava.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void returnDDLogin(String json) {//钉钉登录
                // Null or empty JSON stops the login: a toast is shown and the screen closes.
                if ( null == json || json.equals("")) {
                    showToast("登录数据出现错误，请重新登录");
                    finish();
                    return;
                }
                // From here the user can no longer dismiss the dialog while the session is being
                // set up.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                // The whole model is saved as JSON under "login", then field by field; "" + turns
                // each value into a string, so a null field is stored as "null".
                DinDinModel dinDinModel = new Gson().fromJson(json, DinDinModel.class);
                PreferencesUtils.putString(getApplicationContext(), "login", new Gson().toJson(dinDinModel));
                PreferencesUtils.putString(getApplicationContext(), "uid", "" + dinDinModel.getId());
                PreferencesUtils.putString(getApplicationContext(), "token", "" + dinDinModel.getToken());
                PreferencesUtils.putString(getApplicationContext(), "name", "" + dinDinModel.getUsername());
                PreferencesUtils.putString(getApplicationContext(), "department", "" + dinDinModel.getDepartment());
                PreferencesUtils.putString(getApplicationContext(), "phone", "" + dinDinModel.getPhone());
                PreferencesUtils.putString(getApplicationContext(), "email", "" + dinDinModel.getEmail());
                PreferencesUtils.putString(getApplicationContext(), "jobSn", "" + dinDinModel.getJobnumber());
                PreferencesUtils.putString(getApplicationContext(), "dingId", "" + dinDinModel.getUnionid());
                PreferencesUtils.putString(getApplicationContext(), "position", "" + dinDinModel.getPosition());
                // Token, user model and dingId are also held in static fields; Constant.dingId
                // comes from getDingId, while the "dingId" preference above comes from getUnionid.
                Constant.token = dinDinModel.getToken();
                MyApplication.userData = dinDinModel;
                Constant.dingId = dinDinModel.getDingId();
                JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
                // Push starts only after sign-in; the registration id is saved under the
                // jpush_registerid string key, and the alias ties push messages to this user's id.
                JPushInterface.init(DingDingActivity.this);  // 初始化 JPush
                String mRegistrationID = JPushInterface.getRegistrationID(DingDingActivity.this);
                Logger.d("JpushReceiver RegisterId:" + mRegistrationID);
                PreferencesUtils.putString(DingDingActivity.this, getResources().getString(R.string.jpush_registerid), mRegistrationID);
                JPushInterface.resumePush(MyApplication.AppContext);
                JPushInterface.setAlias(MyApplication.AppContext, 0, MyApplication.userData.getId());
                // Opens the main screen and closes this one, then also closes the sign-in screen.
                AppManager.jumpAndFinish(MainActivity.class);
                AppManager.finishTargetActivity(SignInActivity.class);
            }
            @JavascriptInterface
            public void notPermissions(){
                finish();
                AppManager.jump(NoJurisdictionActivity.class);
            }

        }, "bolemo");
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }


}
