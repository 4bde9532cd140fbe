package com.example.boleme;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.constant.Constant;
import com.example.boleme.ui.activity.home.AKeyPointActivity;
import com.example.boleme.ui.activity.home.AdoptApprovalMapActivity;
import com.example.boleme.ui.activity.home.ApprovalActivity;
import com.example.boleme.model.home.MapMarkerModel;
import com.example.boleme.ui.activity.home.FeedbackRecordActivity;
import com.example.boleme.ui.activity.home.IndustryActivity;
import com.example.boleme.ui.activity.home.MapCityActivity;
import com.example.boleme.ui.activity.home.NewSchemeActivity;
import com.example.boleme.ui.activity.home.ProgramDetailsActivity;
import com.example.boleme.ui.activity.home.SchemeExclusionActivity;
import com.example.boleme.ui.activity.home.SchemeMapCircleDetailActivity;
import com.example.boleme.ui.activity.home.SchemeMapViewActivity;
import com.example.boleme.ui.activity.home.SearchActivity;
import com.example.boleme.ui.activity.home.SchemePointActivity;
import com.example.boleme.ui.activity.home.SchemeReportActivity;
import com.example.boleme.ui.activity.home.SelectionSchemeActivity;
import com.example.boleme.ui.activity.home.UpDownScreenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ad plans: the seed's plan 1 (customer agreed, two buildings) and plan 2 (not sent yet, one
 * building), both of user 1203.
 */
public class PlanTest extends ServerTest {

    private static JsonArray seedPlans;

    @BeforeClass
    public static void keepSeedPlans() {
        seedPlans = server.data.list("plans").deepCopy();
    }

    /** Each test starts from the seed's plans, signed in as their salesperson. */
    @Before
    public void seedPlansAndSignIn() {
        server.data.root.add("plans", seedPlans.deepCopy());
        signIn("1203");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent planid(int planid) {
        return new Intent().putExtra("planid", planid);
    }

    private static JsonObject plan(int id) {
        return server.data.find("plans", "id", String.valueOf(id));
    }

    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list, laid out once the server's answer has given it count rows. */
    private static RecyclerView rows(Activity activity, int id, final int count) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Turns the open picker to the option and confirms it. */
    private static void pick(String option) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class, null);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        find(picker, TextView.class, "确定").performClick();
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void planPointsChangeAndDeleteOnServer() throws Exception {
        SchemePointActivity activity = start(SchemePointActivity.class, planid(2));
        View row = rows(activity, R.id.recycleview, 1).getChildAt(0);
        assertEquals("可售:20", text(row, R.id.tv_salepoint));
        assertEquals("5", text(row, R.id.tv_number));

        row.findViewById(R.id.img_numberjia).performClick();
        row.findViewById(R.id.img_numberjia).performClick();
        click(activity, R.id.tv_savepoint);
        waitForToast("保存成功");
        assertEquals("已选         楼盘1        点位7", text(activity, R.id.tv_pointinfo));
        assertEquals(7, plan(2).getAsJsonArray("points").get(0).getAsJsonObject().get("number").getAsInt());

        row = rows(activity, R.id.recycleview, 1).getChildAt(0);
        row.findViewById(R.id.item_contact_delete).performClick();
        waitForToast("删除成功");
        rows(activity, R.id.recycleview, 0);
        assertEquals(0, plan(2).getAsJsonArray("points").size());
    }

    @Test
    public void keptPointsListIsReadOnly() throws Exception {
        SchemePointActivity activity = start(SchemePointActivity.class, planid(1).putExtra("isshow", true));
        RecyclerView list = rows(activity, R.id.recycleview, 2);
        assertEquals("已选         楼盘2        点位14", text(activity, R.id.tv_pointinfo));
        assertEquals("10", text(list.getChildAt(0), R.id.tv_number));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_numberjia).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnOther).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_savepoint).getVisibility());
    }

    @Test
    public void excludedPlanIsPickedAndSaved() throws Exception {
        SchemeExclusionActivity activity = start(SchemeExclusionActivity.class, planid(2));
        click(activity, R.id.ll_addschemee);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionSchemeActivity.class.getName(), opened.getComponent().getClassName());

        // The list of plans to exclude, newest first; tapping one hands it back.
        SelectionSchemeActivity selection = start(SelectionSchemeActivity.class, new Intent());
        RecyclerView plans = rows(selection, R.id.recycleview, 2);
        assertEquals("蓝海饮品方案1", text(plans.getChildAt(1), R.id.tv_name));
        assertEquals("销售：张三", text(plans.getChildAt(1), R.id.tv_saleuser));
        plans.getChildAt(1).performClick();
        assertTrue(selection.isFinishing());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        assertEquals("蓝海饮品方案1", text(rows(activity, R.id.recycleview, 1).getChildAt(0), R.id.tv_name));

        click(activity, R.id.btnBack);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存所选排斥方案", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_positive).performClick();
        waitForToast("保存成功");
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("size", 0));
        JsonArray exclude = plan(2).getAsJsonArray("exclude");
        assertEquals(1, exclude.size());
        assertEquals(1, exclude.get(0).getAsJsonObject().get("planId").getAsInt());
        assertEquals(1, exclude.get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void reportFieldsLoadAndSave() throws Exception {
        final SchemeReportActivity activity = start(SchemeReportActivity.class, planid(1));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "近景".equals(text(activity, R.id.tv_requirements));
            }
        });
        assertEquals("按楼盘打包", text(activity, R.id.tv_pack));
        assertEquals("抽拍", text(activity, R.id.tv_mode));
        assertEquals("带报", text(activity, R.id.tv_report));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottomreport).getVisibility());

        click(activity, R.id.ll_pack);
        pick("不打包");
        click(activity, R.id.ll_mode);
        pick("全拍");
        click(activity, R.id.btn_yes);
        waitForToast("保存成功");
        assertTrue(activity.isFinishing());
        JsonObject report = plan(1).getAsJsonObject("report");
        assertEquals("0", report.get("photoPack").getAsString());
        assertEquals("2", report.get("photoReport").getAsString());

        // opened again, the screen shows what was saved
        final SchemeReportActivity again = start(SchemeReportActivity.class, planid(1));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "不打包".equals(text(again, R.id.tv_pack));
            }
        });
        assertEquals("全拍", text(again, R.id.tv_mode));
    }

    @Test
    public void feedbackRecordsComeFromServer() throws Exception {
        FeedbackRecordActivity activity = start(FeedbackRecordActivity.class, planid(1));
        RecyclerView list = rows(activity, R.id.recyclerview, 2);
        assertEquals("王经理", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("客户已同意", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("同意投放，请尽快安排上刊", text(list.getChildAt(0), R.id.tv_info));
        assertEquals("等待确认", text(list.getChildAt(1), R.id.tv_status));
    }

    @Test
    public void approvalGoesWithCommentAndImage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSelector.setPickFiles(image.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ApprovalActivity activity = start(ApprovalActivity.class, planid(1));
        click(activity, R.id.img_approval);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_deletcarme).getVisibility());
        ((EditText) activity.findViewById(R.id.ed_info)).setText("合同已签，请审批");
        click(activity, R.id.btn_yes);
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());

        JsonObject plan = plan(1);
        assertEquals("005", plan.get("status").getAsString());
        JsonObject approval = plan.getAsJsonArray("approvals").get(0).getAsJsonObject();
        assertEquals("合同已签，请审批", approval.get("remarks").getAsString());
        // the image went to the OSS stand-in, and the approval names it at the local server
        String url = approval.get("imgs").getAsString();
        assertTrue(url, url.startsWith(server.url() + "//approval/") && url.endsWith("/contract.png"));
        assertArrayEquals(Files.readAllBytes(image.toPath()),
                server.file("/oss/" + Constant.bucketName + url.substring(server.url().length() + 1)));
    }

    @Test
    public void newPlanWithoutScreenTypeIsRefused() {
        NewSchemeActivity activity = start(NewSchemeActivity.class, new Intent().putExtra("orderid", 1)
                .putExtra("name", "蓝海饮品成都合同订单").putExtra("ordernum", "DD202611150001")
                .putExtra("createtime", 1794724200).putExtra("isedit", false));
        click(activity, R.id.ll_city);
        Intent city = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapCityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(activity).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("citycode", "510100")
                .putExtra("cityname", "成都市").putExtra("lat", 30.657).putExtra("lng", 104.08));
        assertEquals("成都市", text(activity, R.id.tv_city));

        click(activity, R.id.btnOther);
        assertEquals("请选择屏幕类型", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.data.list("plans").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void approvalNeedsCommentAndCustomersConsent() throws Exception {
        ApprovalActivity activity = start(ApprovalActivity.class, planid(2));
        click(activity, R.id.btn_yes);
        assertEquals("请输入提交内容", ShadowToast.getTextOfLatestToast());

        // plan 2 has not been agreed by the customer: the server refuses it
        ((EditText) activity.findViewById(R.id.ed_info)).setText("请审批");
        click(activity, R.id.btn_yes);
        waitForToast("客户同意后才能提交审批");
        assertFalse(activity.isFinishing());
        assertEquals("001", plan(2).get("status").getAsString());
    }

    @Test
    public void detailSendsToCustomerByShareAndRevokes() throws Exception {
        ProgramDetailsActivity activity = start(ProgramDetailsActivity.class, planid(2));
        waitForText(activity, R.id.tv_programmestatues, "未提交");
        click(activity, R.id.btnOther);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSchemeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("planId", 0));
        assertTrue(edit.getBooleanExtra("isedit", false));

        assertEquals("分享给客户", text(activity, R.id.tv_btn));
        click(activity, R.id.tv_btn);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.tv_wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        waitForText(activity, R.id.tv_programmestatues, "等待确认");
        assertEquals("002", plan(2).get("status").getAsString());
        assertEquals("【等待确认】", text(activity, R.id.tv_statues));

        // taken back from the customer, the plan can change again
        assertEquals("撤销确认", text(activity, R.id.tv_btn));
        click(activity, R.id.tv_btn);
        waitForText(activity, R.id.tv_programmestatues, "未提交");
        assertEquals("001", plan(2).get("status").getAsString());
    }
}
