/*
 * Exercises the signed-in user's screens against the local server: DingTalk sign-in, profile,
 * settings, messages, about and web pages, fullscreen video, and push notifications. Sign-in comes
 * either through dingTalkSignIn, which replays the login pages' steps over HTTP and calls the
 * screen's JavaScript interface by reflection, or through ServerTest.signIn, which writes the
 * login straight to preferences. Tests start activities with start(), read started intents from
 * activity shadows, and wait on server answers with waitUntil and its wrappers, which drain the
 * main looper between checks. Several tests then check the server's own records in server.data
 * after the UI has acted.
 */
package com.example.boleme;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.MessageModel;
import com.example.boleme.ui.activity.MainActivity;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.RedLineActivity;
import com.example.boleme.ui.activity.customer.WorkReportActivity;
import com.example.boleme.ui.activity.home.DingDingActivity;
import com.example.boleme.ui.activity.home.NoJurisdictionActivity;
import com.example.boleme.ui.activity.home.SignInActivity;
import com.example.boleme.ui.activity.user.AboutMeActivity;
import com.example.boleme.ui.activity.user.CallMeActivity;
import com.example.boleme.ui.activity.user.MessageActivity;
import com.example.boleme.ui.activity.user.MyInfoActivity;
import com.example.boleme.ui.activity.user.MyMessageActivity;
import com.example.boleme.ui.activity.user.ReportActivity;
import com.example.boleme.ui.activity.user.SettingActivity;
import com.example.boleme.ui.activity.user.WebViewActivity;
import com.example.boleme.ui.widget.FullscreenHolder;
import com.example.utils.PreferencesUtils;
import com.example.utils.TimeUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends ServerTest {

    /**
     * Sets the intent's component to the given class and runs create, start and resume. An intent
     * captured from another screen can be passed in as it is, because only its component is
     * replaced here.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Casts without checking, so the id must name a TextView or one of its subclasses; an id
     * missing from the layout gives a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent from the activity's shadow, so each call uses up one intent;
     * when nothing was started, reading the component throws on the null intent.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Polls until the view's text equals the expected one, with the looper drained between checks;
     * after 10 s the AssertionError from waitUntil fails the test.
     */
    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    /**
     * Matches only the latest toast, so a later toast with other text hides an earlier match.
     */
    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Takes the most recently shown dialog, asserts that it is still showing, and clicks the view
     * with the given id inside it, such as dialog_positive to confirm.
     */
    private static void clickDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
    }

    /**
     * Signs in on the DingTalk screen as the person with the phone does on its pages: the login
     * page gets a code for the account, the app's redirect page sends it to the server and calls
     * the app's "bolemo" interface with the answer (Robolectric's WebView runs no JavaScript).
     */
    private static DingDingActivity dingTalkSignIn(String phone) throws Exception {
        // On start the screen loads the local server's login page into its WebView, and the
        // assertions below read that URL back.
        DingDingActivity activity = start(DingDingActivity.class, new Intent());
        WebView web = activity.findViewById(R.id.webviews);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith(server.url() + "/login/index.htm?goto="));
        // the login page hands the code on to the app's redirect page over https only
        assertTrue(page, page.contains("redirect_uri%3Dhttps%3A%2F%2F"));
        // http() asserts status 200 and an HTML content type for this GET, and the page text must
        // contain the login heading.
        assertTrue(http(page, null).contains("钉钉登录"));

        // Posts the phone number to the server's login endpoint, whose JSON answer holds the
        // one-time code under data.code. That code is then exchanged at /User/dingLogin, as the
        // redirect page does.
        JsonObject code = JsonParser.parseString(http(server.url() + "/dingtalk/login", "phone=" + phone)).getAsJsonObject();
        JsonObject login = JsonParser.parseString(http(server.url() + "/User/dingLogin",
                "code=" + code.getAsJsonObject("data").get("code").getAsString())).getAsJsonObject();
        // The screen must have registered an object named bolemo on the WebView. Its class is not
        // known to the test at compile time, so its methods are looked up by name on the runtime
        // class, and setAccessible lets the call through when that class is not public.
        Object bolemo = shadowOf(web).getJavascriptInterface("bolemo");
        // Code 000 hands the answer's data object, as a JSON string, to returnDDLogin; code 100009
        // calls notPermissions; any other code calls neither, leaving the screen as it is.
        if (login.get("code").getAsString().equals("000")) {
            Method returnDDLogin = bolemo.getClass().getMethod("returnDDLogin", String.class);
            returnDDLogin.setAccessible(true);
            returnDDLogin.invoke(bolemo, login.get("data").toString());
        } else if (login.get("code").getAsString().equals("100009")) {
            Method notPermissions = bolemo.getClass().getMethod("notPermissions");
            notPermissions.setAccessible(true);
            notPermissions.invoke(bolemo);
        }
        return activity;
    }

    @Test
    public void dingTalkUserWithRightsIsSignedIn() throws Exception {
        // This phone belongs to seeded user 1203, who has rights, so the server answers 000 and
        // the screen goes on to MainActivity.
        DingDingActivity activity = dingTalkSignIn("13800000001");
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertEquals("1203", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "uid", ""));
        assertEquals(Constant.token, PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        // The saved token maps back to user 1203 on the server, and the DingTalk id from the
        // answer is kept in Constant.dingId.
        assertEquals("1203", server.data.userOf(Constant.token, null).get("id").getAsString());
        assertEquals("ding1203", Constant.dingId);
    }

    @Test
    public void dingTalkUserWithoutRightsSeesNoJurisdiction() throws Exception {
        // The second seeded phone gets code 100009, so notPermissions runs, the screen finishes,
        // and no login is saved.
        DingDingActivity activity = dingTalkSignIn("13800000002");
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoJurisdictionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "login", ""));
        // The captured intent is started for real to check that the screen it names shows its
        // title.
        assertEquals("权限受限", text(start(NoJurisdictionActivity.class, next), R.id.tvTitle));
    }

    @Test
    public void myInfoShowsTheSavedProfile() throws Exception {
        // Signing in through DingTalk instead of signIn checks that the profile fields saved from
        // that answer are the ones MyInfoActivity reads back.
        dingTalkSignIn("13800000001");
        MyInfoActivity activity = start(MyInfoActivity.class, new Intent());
        assertEquals("个人信息", text(activity, R.id.tvTitle));
        assertEquals("张三", text(activity, R.id.tv_name));
        assertEquals("销售经理", text(activity, R.id.tv_job));
        assertEquals("销售一部", text(activity, R.id.tv_destemp));
        assertEquals("A001", text(activity, R.id.tv_gonghao));
        assertEquals("13800000001", text(activity, R.id.tv_phone));
        assertEquals("zhangsan@example.com", text(activity, R.id.tv_email));
    }

    @Test
    public void pushSettingIsShownAndChangedOnTheServer() throws Exception {
        signIn("1203");
        SettingActivity activity = start(SettingActivity.class, new Intent());
        // The switch state comes from the server's answer, so its text is awaited; seeded user
        // 1203 starts with push turned on.
        waitForText(activity, R.id.tv_notice, "已开启");
        activity.findViewById(R.id.ll_notice).performClick();
        // Turning push off needs confirmation in a dialog; the server's answer then brings the
        // success toast and the new label.
        clickDialog(R.id.dialog_positive);
        waitForToast("设置成功！");
        assertEquals("已关闭", text(activity, R.id.tv_notice));
        // The change reaches the server's user record as pushStatus 0.
        assertEquals(0, server.data.find("users", "id", "1203").get("pushStatus").getAsInt());
    }

    @Test
    public void versionCheckSaysUpToDate() throws Exception {
        signIn("1203");
        SettingActivity activity = start(SettingActivity.class, new Intent());
        assertEquals("V1.0.0", text(activity, R.id.version));
        activity.findViewById(R.id.versionlayout).performClick();
        // The check asks the server, whose answer leads to the up-to-date toast;
        // Constant.mIsNeedCheckVersion was set false before the test.
        waitForToast("当前已是最新版本哦");
    }

    @Test
    public void signOutClearsTheLoginAndOpensSignIn() throws Exception {
        signIn("1203");
        SettingActivity activity = start(SettingActivity.class, new Intent());
        activity.findViewById(R.id.btn_exit).performClick();
        // Confirming sign-out starts the sign-in screen, finishes this one, and empties the login
        // and token preferences as well as Constant.token.
        clickDialog(R.id.dialog_positive);
        assertEquals(SignInActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "login", ""));
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        assertEquals("", Constant.token);
    }

    @Test
    public void myMessagesShowUnreadCountsPerKind() throws Exception {
        signIn("1203");
        MyMessageActivity activity = start(MyMessageActivity.class, new Intent());
        // Unread counts come from the server, so the work-notice count of 2 is awaited before the
        // other fields are read right after it.
        waitForText(activity, R.id.tv_worknumber, "2");
        assertEquals("李四为星河地产添加了跟进记录", text(activity, R.id.tv_workcontent));
        assertEquals("1", text(activity, R.id.tv_dailynumber));
        // The expected time uses the same TimeUtils call and format on the seeded timestamp, so it
        // matches whatever that formatter gives on this machine.
        assertEquals(TimeUtils.getTime(1796205600L, TimeUtils.DATE_FORMAT_DATE_TIME), text(activity, R.id.tv_dailytime));
        // the other user's unread plan message is not counted
        assertEquals(View.GONE, activity.findViewById(R.id.tv_messagenumber).getVisibility());
        assertEquals("暂无未读消息", text(activity, R.id.tv_messcontent));

        // Clicking the journal row starts MessageActivity with its title and type 0 as extras, the
        // same extras the next test starts it with.
        activity.findViewById(R.id.rl_daily).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("工作日报", list.getStringExtra("title"));
        assertEquals(0, list.getIntExtra("type", -1));
    }

    /**
     * Waits until the adapter holds count items and the list has laid out as many child views, so
     * rows can be reached with getChildAt(i); this needs every row to fit on the screen.
     */
    private static RecyclerView messageList(final MessageActivity activity, final int count) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        return list;
    }

    @Test
    public void openingAJournalMessageOpensTheReportAndMarksItRead() throws Exception {
        signIn("1203");
        MessageActivity activity = start(MessageActivity.class, new Intent().putExtra("title", "工作日报").putExtra("type", 0));
        assertEquals("工作日报", text(activity, R.id.tvTitle));
        // The journal list of user 1203 holds two messages.
        RecyclerView list = messageList(activity, 2);
        // newest first, unread marked
        assertEquals("张三提交了12月2日的工作日报", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The unread row shows its marker, while the read row keeps the marker's space as
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.view_unread).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.view_unread).getVisibility());

        // Clicking a journal message starts WorkReportActivity with the report's URL and also
        // tells the server that the message was read.
        list.getChildAt(0).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("http://app.example/report/journal_1.html", report.getStringExtra("url"));
        // The locally served report page holds the same text as the message row.
        assertTrue(http(server.url() + "/report/journal_1.html", null).contains("张三提交了12月2日的工作日报"));
        // The adapter's own model for row 0 is polled until its state turns 0, which happens when
        // the read answer returns; the server's record is checked afterwards.
        final MessageModel.ListBean first = ((MessageModel.ListBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getState() == 0;
            }
        });
        assertEquals(0, server.data.find("messages", "id", "1").get("state").getAsInt());
    }

    @Test
    public void crmMessageOpensTheCustomerAndAllCanBeMarkedRead() throws Exception {
        signIn("1203");
        MessageActivity activity = start(MessageActivity.class, new Intent().putExtra("title", "工作通知").putExtra("type", 1));
        RecyclerView list = messageList(activity, 2);
        // message 4: a follow-up record added to customer 2
        list.getChildAt(0).performClick();
        // A customer message opens the customer detail screen, with the customer id passed as a
        // string extra.
        Intent customer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("2", customer.getStringExtra("customerId"));

        // btnOther marks the whole list read. Messages 3 and 4 belong to user 1203 and turn 0,
        // while message 6 belongs to another user and stays 1.
        activity.findViewById(R.id.btnOther).performClick();
        waitForToast("全部已读");
        assertEquals(0, server.data.find("messages", "id", "3").get("state").getAsInt());
        assertEquals(0, server.data.find("messages", "id", "4").get("state").getAsInt());
        // other users' messages stay unread
        assertEquals(1, server.data.find("messages", "id", "6").get("state").getAsInt());
    }

    @Test
    public void aboutOpensTheAgreementPageAndContact() throws Exception {
        // The about, agreement and contact screens are opened without signing in; each later
        // screen is started from the intent its click left on the about screen's shadow.
        AboutMeActivity about = start(AboutMeActivity.class, new Intent());
        assertEquals("关于我们", text(about, R.id.tvTitle));
        assertEquals("1.0.0", text(about, R.id.version));

        about.findViewById(R.id.ll_xieyi).performClick();
        WebViewActivity page = start(WebViewActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals("用户服务协议", text(page, R.id.tvTitle));
        String url = shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl();
        // The agreement is loaded from the server at a URL whose m and a query parameters select
        // the page.
        assertEquals(server.url() + "/api.php?m=User&a=agreement", url);
        assertTrue(http(url, null).contains("用户服务协议"));

        about.findViewById(R.id.ll_callme).performClick();
        assertEquals("联系我们", text(start(CallMeActivity.class, shadowOf(about).getNextStartedActivity()), R.id.tvTitle));
    }

    @Test
    public void redLineAndReportPagesOpenWithTheirTitles() throws Exception {
        RedLineActivity redLine = start(RedLineActivity.class, new Intent());
        assertEquals("红线客户", text(redLine, R.id.tvTitle));
        String url = shadowOf((WebView) redLine.findViewById(R.id.wv_report)).getLastLoadedUrl();
        // The red-line page is loaded from the server's ding.php URL, with m and a choosing the
        // page.
        assertEquals(server.url() + "/ding.php?m=redline&a=index", url);
        assertTrue(http(url, null).contains("红线客户"));
        // the page lists the red-line customers it asks for
        assertTrue(http(server.url() + "/redline/index", "").contains("星河地产"));

        // The report screen only needs its title checked here.
        assertEquals("投放报告", text(start(ReportActivity.class, new Intent()), R.id.tvTitle));
    }

    @Test
    public void fullscreenVideoCoversTheScreenUntilBack() {
        // The page is opened directly with title and url extras, without going through another
        // screen.
        WebViewActivity page = start(WebViewActivity.class, new Intent()
                .putExtra("title", "媒体介绍").putExtra("url", server.url() + "/html/mediaHtml.html"));
        WebView web = page.findViewById(R.id.webviews);
        FrameLayout decor = (FrameLayout) page.getWindow().getDecorView();
        final boolean[] hidden = {false};
        View video = new View(page);
        // Calls the WebChromeClient the screen set on its WebView, as the WebView does when a
        // video goes fullscreen; the callback records whether the screen hides the video again.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        // The video is wrapped in a FullscreenHolder added straight to the decor FrameLayout, and
        // the WebView is set to GONE under it.
        ViewGroup holder = (ViewGroup) video.getParent();
        assertTrue(holder instanceof FullscreenHolder);
        assertEquals(decor, holder.getParent());
        assertEquals(View.GONE, web.getVisibility());

        // Back while the video shows only closes the video: the callback fires, the holder leaves
        // the decor, the WebView becomes VISIBLE again, and the activity does not finish.
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(hidden[0]);
        assertEquals(null, holder.getParent());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void pushedNotificationIsShownAndOpensTheScreenItNames() throws Exception {
        // Builds a push payload from message 3. Its fields go into an inner JSON object, which is
        // then stored as a string under extras, so the payload is JSON nested inside a JSON
        // string.
        JsonObject message = server.data.find("messages", "id", "3");
        JsonObject extras = new JsonObject();
        extras.addProperty("customerId", message.get("customerId").getAsString());
        extras.addProperty("msg_title", message.get("type").getAsString());
        extras.addProperty("turnPage", message.get("turnpage").getAsString());
        extras.addProperty("userId", message.get("userId").getAsString());
        extras.addProperty("id", message.get("id").getAsInt());
        JsonObject extra = new JsonObject();
        extra.addProperty("extras", extras.toString());

        Context app = RuntimeEnvironment.getApplication();
        // The call returns the id under which the notification was posted, and that id looks it up
        // in the NotificationManager shadow.
        int id = JPushInterface.deliverNotification(app, null, message.get("content").getAsString(), extra.toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals("蓝海饮品 3天后将掉入公海", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts the screen asynchronously, so the application shadow
        // is polled with peek, which leaves the intent in place for getNextStartedActivity.
        notification.contentIntent.send();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The customer id and the message id arrive as string extras, the latter under the key
        // messagId.
        assertEquals("1", opened.getStringExtra("customerId"));
        assertEquals("3", opened.getStringExtra("messagId"));
        // no one is signed in, and the screen and its tabs open all the same
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, opened).setup().get();
        // Opens each tab of the pager in turn, and answered() waits for the server to go quiet so
        // that one tab's answers are in before the next tab opens.
        for (int i = 0; i < ((ViewPager) detail.findViewById(R.id.vp_customer)).getAdapter().getCount(); i++) {
            CustomerDetailTest.tab(detail, i);
            answered();
        }
        // the screen has read the message; it stays unread for the other tests
        message.addProperty("state", 1);
    }
}
