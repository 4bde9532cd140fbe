/*
 * Robolectric tests that drive the ad-plan screens against the local server inherited from
 * ServerTest, then check both what the screens show and what the server's JSON data holds
 * afterwards. Before any test runs, the seed plans are copied once; before each test they are put
 * back and salesperson 1203 is signed in, so edits made by one test never reach another. Each test
 * starts a screen with the extras its caller would send and drives it through shared helpers: taps
 * that let the main looper run, picker and calendar choices, faked results from child screens, and
 * laid-out lists. It then waits for a toast or a text and reads the plan records through plan().
 */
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
import com.example.boleme.ui.activity.home.FeedbackRecordActivity;
import com.example.boleme.ui.activity.home.IndustryActivity;
import com.example.boleme.ui.activity.home.MapCityActivity;
import com.example.boleme.ui.activity.home.NewSchemeActivity;
import com.example.boleme.ui.activity.home.ProgramDetailsActivity;
import com.example.boleme.ui.activity.home.SchemeExclusionActivity;
import com.example.boleme.ui.activity.home.SchemeMapCircleDetailActivity;
import com.example.boleme.ui.activity.home.SchemeMapViewActivity;
import com.example.boleme.ui.activity.home.SchemePointActivity;
import com.example.boleme.ui.activity.home.SchemeReportActivity;
import com.example.boleme.ui.activity.home.SearchActivity;
import com.example.boleme.ui.activity.home.SelectionSchemeActivity;
import com.example.boleme.ui.activity.home.UpDownScreenActivity;
import com.example.utils.FileUtils;
import com.example.utils.TimeUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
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

    /**
     * Pristine copy of the server's plans, filled once per class and copied again for each test,
     * so its own contents are never changed.
     */
    private static JsonArray seedPlans;

    @BeforeClass
    public static void keepSeedPlans() {
        // Runs once, after the inherited server is set up and before any test changes the plans;
        // deepCopy keeps this snapshot apart from the live list.
        seedPlans = server.data.list("plans").deepCopy();
    }

    /** Each test starts from the seed's plans, signed in as their salesperson. */
    @Before
    public void seedPlansAndSignIn() {
        // Gson's JsonObject.add replaces an existing member, so this swaps in a fresh copy of the
        // seed plans, undoing whatever the previous test created, edited or deleted.
        server.data.root.add("plans", seedPlans.deepCopy());
        // Signing in after the reset means every screen's requests run as the plans' own
        // salesperson.
        signIn("1203");
    }

    /**
     * setup() runs the activity through create, start and resume, so views and the first requests
     * exist once this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The lower-case "planid" key is what the map, points, exclusion, report, detail, feedback and
     * approval screens are started with here; the edit screen reads "planId" instead.
     */
    private static Intent planid(int planid) {
        return new Intent().putExtra("planid", planid);
    }

    /**
     * Looks the plan up in the server data by its id as a string; the delete test shows it returns
     * null once the plan is gone.
     */
    private static JsonObject plan(int id) {
        return server.data.find("plans", "id", String.valueOf(id));
    }

    /**
     * Waits until the latest toast has exactly this text, which lets a server reply arrive on
     * another thread; an older toast with the same text also satisfies it, so repeat submissions
     * reset toasts first.
     */
    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String equality on the latest toast, which is null before any toast is shown, so
                // the comparison must start from text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits for a TextView to show the exact text, which is how tests know a server reply has been
     * bound to the screen.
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
     * The view must be a TextView or subclass such as EditText; otherwise the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup scoped to a single list row or popup, so ids repeated in every row resolve to
     * that row's view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void click(Activity activity, int id) {
        // performClick runs the listener at once; anything it posts to the main thread waits for
        // the idle below.
        activity.findViewById(id).performClick();
        // Idling runs the posted work, such as a dialog showing or a result being bound, before
        // the test's next step or the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list, laid out once the server's answer has given it count rows. */
    private static RecyclerView rows(Activity activity, int id, final int count) throws Exception {
        // The adapter is cast to BaseQuickAdapter, so this helper only fits lists built on it.
        final RecyclerView list = activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the adapter's data count, not its child views, so a reply that empties
                // the list is caught with count 0.
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == count;
            }
        });
        // Robolectric gives the list no real size, and a RecyclerView with no layout has no child
        // views, so getChildAt would return null; a 1080 by 1920 pass makes the rows exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Turns the open picker to the option and confirms it. */
    private static void pick(String option) {
        // Reads the newest dialog's view tree, so the picker must already be showing when this is
        // called.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Takes the first NumberPicker found depth-first; the picker dialogs here each hold one
        // wheel.
        NumberPicker wheel = find(picker, NumberPicker.class, null);
        // The option's position among the wheel's labels becomes its value; the option has to be
        // one of the labels shown.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        // The confirm button is found by its label 确定, as it has no id looked up here.
        find(picker, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match; a
     * null text matches any view of the type, otherwise the view's TextView text must be equal.
     */
    private static <V extends View> V find(View view, Class<V> type, String text) {
        // The text check casts to TextView, so a text is only given when the type is a TextView or
        // subclass.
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
        // Reached when neither the view nor any descendant matches, so callers test for null.
        return null;
    }

    /** What an order's screen hands the plan screen to add a plan to order 1. */
    private static Intent newPlanOfOrder1() {
        // createtime is given in seconds, as the server's plan times are; isedit false makes the
        // screen create a plan rather than load one.
        return new Intent().putExtra("orderid", 1).putExtra("name", "蓝海饮品成都合同订单")
                .putExtra("ordernum", "DD202611150001").putExtra("createtime", 1794724200).putExtra("isedit", false);
    }

    /** Opens the screen for a result and hands back what it would. */
    private static void answer(Activity activity, int row, Class<?> screen, Intent result) {
        // The tap makes the screen call startActivityForResult; the helper takes that intent
        // rather than running the child screen.
        click(activity, row);
        // getNextStartedActivity removes the intent from the queue, so each tap's intent is read
        // once.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Checks the row opened the expected child screen before faking its answer.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // Delivers RESULT_OK with the given extras to the screen's onActivityResult, as if the
        // child screen had finished.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, result);
    }

    /** Taps the day of next month (always after today) in the date popup and confirms it. */
    private static Calendar pickDay(Activity activity, int row, int day) {
        // The date row opens a popup window with a vertical calendar instead of a dialog.
        click(activity, row);
        // Robolectric records the latest popup window; its content is measured and laid out by
        // hand, as with lists, so the month rows get children.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
        // The first RecyclerView inside the calendar view holds one row per month.
        RecyclerView months = find(popup.findViewById(R.id.mnCalendarVertical), RecyclerView.class, null);
        // Takes the second month row and its second child as the day grid; the helper's comment
        // relies on that month being next month, every day of which is after today.
        View month = ((ViewGroup) months.getChildAt(1)).getChildAt(1);
        // Builds the first day of next month to find which weekday column the month starts in.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, 1);
        // Cells count from a Sunday-first grid: a month starting on Wednesday (DAY_OF_WEEK 4,
        // SUNDAY 1) puts day 15 in cell 3 + 15 - 1 = 17, so column 17 % 7 = 3 and row 17 / 7 = 2.
        int cell = date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // Centre of the cell's column: for cell 17 on a 1080-wide grid, (3 + 0.5) * 1080 / 7 is
        // about 540.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        // The row height divides the grid by its number of weeks; the Wednesday start with 30 days
        // gives (3 + 30 + 6) / 7 = 5 rows, and the tap lands at the middle of row 2.
        float y = (cell / 7 + 0.5f) * month.getHeight() / ((date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
                + date.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        // A down and an up at the same point, 50 ms apart, count as a tap on the grid's own touch
        // handling.
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The popup's confirm button writes the picked day into the screen's row.
        popup.findViewById(R.id.popu_yes).performClick();
        // Returns the day it meant to tap, so the test can compare it with what the screen sent.
        date.set(Calendar.DAY_OF_MONTH, day);
        return date;
    }

    /**
     * Walks the whole create flow for order 1, then checks the new plan's fields as stored by the
     * server.
     */
    @Test
    public void newPlanIsCreatedOnServer() throws Exception {
        // The screen starts from order 1's extras, so its order name row already shows the order.
        NewSchemeActivity activity = start(NewSchemeActivity.class, newPlanOfOrder1());
        assertEquals("蓝海饮品成都合同订单", text(activity, R.id.ll_ordername));
        // Fakes the city screen's answer: code 510100 and a coordinate, the same extras the map
        // test is given.
        answer(activity, R.id.ll_city, MapCityActivity.class, new Intent().putExtra("citycode", "510100")
                .putExtra("cityname", "成都市").putExtra("lat", 30.657).putExtra("lng", 104.08));
        answer(activity, R.id.ll_screentype, UpDownScreenActivity.class, new Intent()
                .putExtra("screentypeid", "001").putExtra("screentypename", "上屏"));
        // The sales-type choice comes from a local picker, so pick can run right after the tap.
        click(activity, R.id.ll_salestype);
        pick("配送");
        answer(activity, R.id.ll_industry, IndustryActivity.class, new Intent().putExtra("code", "T0101")
                .putExtra("name", "饮料"));
        // Day 1 and day 15 of next month are 14 days apart, shown as 2 weeks.
        Calendar begin = pickDay(activity, R.id.rl_timestart, 1);
        pickDay(activity, R.id.rl_timeend, 15);
        assertEquals("共2周", text(activity, R.id.tv_alldata));
        // seconds and frequency are the server's options
        click(activity, R.id.ll_timelong);
        // The seconds picker only appears once the server's options arrive, so the test waits for
        // a showing dialog that holds a wheel.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null) != null;
            }
        });
        pick("15秒");
        click(activity, R.id.ll_deliveryfrequency);
        // Both conditions are checked because a dialog can already be the newest while its wheel
        // lacks the option.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the latest dialog is the loading one until the options arrive
                NumberPicker wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null);
                return wheel != null && Arrays.asList(wheel.getDisplayedValues()).contains("600次/天");
            }
        });
        pick("600次/天");
        click(activity, R.id.ll_deliverymode);
        pick("独占");
        ((EditText) activity.findViewById(R.id.ed_singleprice)).setText("120");
        ((EditText) activity.findViewById(R.id.ed_productionprice)).setText("800");
        ((EditText) activity.findViewById(R.id.ed_remarks)).setText("春节档");
        // Submitting gives the success toast and then opens the new plan's detail.
        click(activity, R.id.btnOther);
        waitForToast("新增方案成功");

        // The detail intent carries the id the server gave the new plan.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), detail.getComponent().getClassName());
        JsonObject plan = plan(detail.getIntExtra("planid", 0));
        // The name ends in 2 because order 1 already has plan 1.
        assertEquals("蓝海饮品方案2", plan.get("name").getAsString());
        assertEquals(1, plan.get("orderId").getAsInt());
        assertEquals("001", plan.get("status").getAsString());
        // Each chosen label was sent as its code; the codes are joined into one string so a single
        // assertion shows every field.
        assertEquals("510100 001 002 T0101 003 002 002 120 800 春节档", plan.get("city").getAsString() + " "
                + plan.get("type").getAsString() + " " + plan.get("saleType").getAsString() + " "
                + plan.get("trade").getAsString() + " " + plan.get("seconds").getAsString() + " "
                + plan.get("numbers").getAsString() + " " + plan.get("deliveryMode").getAsString() + " "
                + plan.get("singlePrice").getAsString() + " " + plan.get("productPrice").getAsString() + " "
                + plan.get("remark").getAsString());
        // the picked days, sent in seconds
        assertEquals(new SimpleDateFormat(TimeUtils.DATE_FORMAT_DATE, Locale.CHINA).format(begin.getTime()),
                TimeUtils.getTime(plan.get("beginTime").getAsLong(), TimeUtils.DATE_FORMAT_DATE));
        // Divides the seconds apart by 86400 and rounds, so 1,209,600 s gives exactly 14 days;
        // rounding also absorbs an hour lost or gained to daylight saving.
        assertEquals(14, Math.round((plan.get("endTime").getAsLong() - plan.get("beginTime").getAsLong()) / 86400.0));
    }

    /**
     * Confirming the date popup without tapping a day must leave the shown start date as it was.
     */
    @Test
    public void dateConfirmedWithoutAPickKeepsItsDay() {
        NewSchemeActivity activity = start(NewSchemeActivity.class, newPlanOfOrder1());
        // Reads the default start text before opening the popup, to compare after confirming.
        String shown = text(activity, R.id.tv_timestart);
        click(activity, R.id.rl_timestart);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_yes).performClick();
        assertEquals(shown, text(activity, R.id.tv_timestart));
    }

    /**
     * Opens plan 2 the way its detail does, changes only the single price and checks that the
     * other stored fields survive the save.
     */
    @Test
    public void editedPlanKeepsWhatWasNotChanged() throws Exception {
        // as the plan's detail opens it
        NewSchemeActivity activity = start(NewSchemeActivity.class, new Intent().putExtra("orderid", 2)
                .putExtra("name", "星河地产").putExtra("ordernum", "DD202605200002").putExtra("createtime", 1779242400)
                .putExtra("planId", 2).putExtra("isedit", true));
        // The name appears only after the plan has loaded from the server, so waiting on it means
        // every field is bound.
        waitForText(activity, R.id.tv_advertisementname, "星河地产方案1");
        assertEquals("成都市", text(activity, R.id.tv_city));
        assertEquals("上下屏联动", text(activity, R.id.tv_screentype));
        assertEquals("住宅地产", text(activity, R.id.tv_industry));
        assertEquals("10秒", text(activity, R.id.tv_timelong));
        assertEquals("2027年01月10日", text(activity, R.id.tv_timestart));
        // The stored times differ by 1,802,145,600 - 1,799,553,600 = 2,592,000 s, which is 30
        // days, shown as 4 weeks and 2 days.
        assertEquals("共4周2天", text(activity, R.id.tv_alldata));

        ((EditText) activity.findViewById(R.id.ed_singleprice)).setText("160");
        // submitting goes on to the plan's map in its city
        click(activity, R.id.tv_gopoint);
        // Editing reports its own toast and then opens the map for the plan's city instead of the
        // detail.
        waitForToast("编辑方案成功");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemeMapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("成都市", map.getStringExtra("city"));
        JsonObject plan = plan(2);
        assertEquals("160", plan.get("singlePrice").getAsString());
        assertEquals("T0201", plan.get("trade").getAsString());
        assertEquals("002", plan.get("seconds").getAsString());
        assertEquals("003", plan.get("type").getAsString());
        // The times are expected to come back unchanged in seconds, as loaded.
        assertEquals(1799553600, plan.get("beginTime").getAsLong());
        assertEquals(1802145600, plan.get("endTime").getAsLong());
        // Still two plans: editing updated plan 2 instead of adding one.
        assertEquals(2, server.data.list("plans").size());
    }

    /**
     * Only the city is chosen; the screen refuses the submit before any request, with the toast
     * naming the missing screen type.
     */
    @Test
    public void newPlanWithoutScreenTypeIsRefused() {
        NewSchemeActivity activity = start(NewSchemeActivity.class, newPlanOfOrder1());
        answer(activity, R.id.ll_city, MapCityActivity.class, new Intent().putExtra("citycode", "510100")
                .putExtra("cityname", "成都市").putExtra("lat", 30.657).putExtra("lng", 104.08));
        assertEquals("成都市", text(activity, R.id.tv_city));

        click(activity, R.id.btnOther);
        // Read straight after the click, with no wait, since the check is local.
        assertEquals("请选择屏幕类型", ShadowToast.getTextOfLatestToast());
        // The seed's two plans remain, so nothing reached the server.
        assertEquals(2, server.data.list("plans").size());
        assertFalse(activity.isFinishing());
    }

    /**
     * Drives the plan map: existing markers, a drawn loop selecting one building, the circle
     * detail adding its slots, the export, and the search and one-key entries.
     */
    @Test
    public void planMapShowsPlanAndSellablePointsAndCircleSelects() throws Exception {
        // as a new plan of Chengdu opens its map
        SchemeMapViewActivity activity = start(SchemeMapViewActivity.class, planid(2).putExtra("citycode", "510100")
                .putExtra("city", "成都市").putExtra("lat", 30.657).putExtra("lng", 104.08));
        // The count line shows plan 2's one building and five slots once its points load.
        waitForText(activity, R.id.tv_selectnumber, "已选            楼盘1           点位5");
        MapView mapView = activity.findViewById(R.id.mapview);
        List<String> markers = new ArrayList<>();
        for (Overlay overlay : mapView.getMap().getOverlays()) {
            // Only titled overlays are kept; the titles are the building ids of the sellable
            // points.
            if (((Marker) overlay).getTitle() != null) {
                markers.add(((Marker) overlay).getTitle());
            }
        }
        assertEquals(Arrays.asList("1", "2"), markers);

        // a loop drawn around 锦江花园 alone
        click(activity, R.id.img_drawcircle);
        // Screen positions of the two buildings from the map's projection, so the loop can be
        // sized in pixels.
        Point garden = mapView.getMap().getProjection().toScreenLocation(new LatLng(30.6545, 104.0790));
        Point tower = mapView.getMap().getProjection().toScreenLocation(new LatLng(30.6580, 104.0820));
        // Half the larger pixel gap between the two buildings, at least 2, so a square of that
        // half-width around the garden stops short of the tower.
        int r = Math.max(2, Math.max(Math.abs(tower.x - garden.x), Math.abs(tower.y - garden.y)) / 2);
        // The stroke visits the square's four corners and ends one pixel below where it began,
        // closing the loop near its start.
        float[][] stroke = {{garden.x - r, garden.y - r}, {garden.x + r, garden.y - r}, {garden.x + r, garden.y + r},
                {garden.x - r, garden.y + r}, {garden.x - r, garden.y - r + 1}};
        View path = activity.findViewById(R.id.pathview);
        long now = SystemClock.uptimeMillis();
        // The first point is the down, the last the up and the rest moves, all with one timestamp.
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            path.dispatchTouchEvent(MotionEvent.obtain(now, now, action, stroke[i][0], stroke[i][1], 0));
        }
        // Runs what the lifted stroke posted, which counts the buildings inside the loop.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("画圈区域类共为您找到1个楼盘", text(activity, R.id.tv_numbercrtl));
        // Tapping the count opens the circle detail for the same plan id.
        click(activity, R.id.ll_circleNumberLayout);
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemeMapCircleDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(2, circle.getIntExtra("planid", 0));

        // the circled building with the slots plan 2 can have (plan 1 holds 4 of its 14) joins the plan
        SchemeMapCircleDetailActivity detail = Robolectric.buildActivity(SchemeMapCircleDetailActivity.class, circle).setup().get();
        assertEquals("区域内共1个楼盘", text(detail, R.id.tvTitle));
        // Opens the list and then taps the select-all control before reading the row.
        click(detail, R.id.img_listexpansion);
        click(detail, R.id.tv_listselectpointall);
        // One circled building gives one row; rows lays the list out so the row exists.
        View row = rows(detail, R.id.mapview_recyclerview, 1).getChildAt(0);
        assertEquals("锦江花园", text(row, R.id.tv_name));
        // 14 slots less the 4 plan 1 holds over the same days leaves 10 for sale.
        assertEquals("可售 10", text(row, R.id.tv_salenumber));
        click(detail, R.id.img_choose);
        click(detail, R.id.tv_addallyes);
        // The add is confirmed by toast before the count and the server are read.
        waitForToast("加入楼盘成功");
        assertEquals("已选            楼盘2           点位0", text(detail, R.id.tv_selectlistnumber));
        // Index 1 because plan 2 already had one point at index 0.
        JsonObject added = plan(2).getAsJsonArray("points").get(1).getAsJsonObject();
        assertEquals("2", added.get("pointId").getAsString());
        assertEquals(10, added.get("number").getAsInt());
        // its points for sale export to a file saved on the SD card
        click(detail, R.id.tv_listexportpoint);
        waitForToast("下载成功,文件保存在SD卡boleme文件夹下");
        assertTrue(new File(FileUtils.getFilePath("boleme", "/FA202612102-sale.csv")).isFile());

        // the one-key and search entries go on with this plan
        click(activity, R.id.img_close);
        click(activity, R.id.tv_akeypoint);
        Intent akey = shadowOf(activity).getNextStartedActivity();
        assertEquals(AKeyPointActivity.class.getName(), akey.getComponent().getClassName());
        assertEquals(2, akey.getIntExtra("planid", 0));
        click(activity, R.id.editSerch);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("planid", 0));
    }

    @Test
    public void planPointsChangeAndDeleteOnServer() throws Exception {
        // Plan 2's points list is editable by default; its one building shows 20 for sale and 5
        // taken.
        SchemePointActivity activity = start(SchemePointActivity.class, planid(2));
        View row = rows(activity, R.id.recycleview, 1).getChildAt(0);
        assertEquals("可售:20", text(row, R.id.tv_salepoint));
        assertEquals("5", text(row, R.id.tv_number));

        // Two taps on plus raise the count from 5 to 7 locally; nothing is sent until save.
        row.findViewById(R.id.img_numberjia).performClick();
        row.findViewById(R.id.img_numberjia).performClick();
        click(activity, R.id.tv_savepoint);
        waitForToast("保存成功");
        // After saving, the summary and the server both show 7.
        assertEquals("已选         楼盘1        点位7", text(activity, R.id.tv_pointinfo));
        assertEquals(7, plan(2).getAsJsonArray("points").get(0).getAsJsonObject().get("number").getAsInt());

        // The list is laid out again, since the save reloads it and the old row may no longer be
        // attached.
        row = rows(activity, R.id.recycleview, 1).getChildAt(0);
        row.findViewById(R.id.item_contact_delete).performClick();
        waitForToast("删除成功");
        // Waiting for 0 rows confirms the reload after the delete.
        rows(activity, R.id.recycleview, 0);
        assertEquals(0, plan(2).getAsJsonArray("points").size());
    }

    @Test
    public void keptPointsListIsReadOnly() throws Exception {
        // isshow true opens plan 1's points for viewing only.
        SchemePointActivity activity = start(SchemePointActivity.class, planid(1).putExtra("isshow", true));
        RecyclerView list = rows(activity, R.id.recycleview, 2);
        // Two buildings holding 10 and 4 give the 14 in the summary.
        assertEquals("已选         楼盘2        点位14", text(activity, R.id.tv_pointinfo));
        assertEquals("10", text(list.getChildAt(0), R.id.tv_number));
        // The plus button is hidden but still takes layout space, unlike the save button below,
        // which is gone.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_numberjia).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnOther).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_savepoint).getVisibility());
    }

    @Test
    public void excludedPlanIsPickedAndSaved() throws Exception {
        // Opens plan 2's exclusion list, then the screen that picks plans to exclude.
        SchemeExclusionActivity activity = start(SchemeExclusionActivity.class, planid(2));
        click(activity, R.id.ll_addschemee);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionSchemeActivity.class.getName(), opened.getComponent().getClassName());

        // The list of plans to exclude, newest first; tapping one hands it back.
        SelectionSchemeActivity selection = start(SelectionSchemeActivity.class, new Intent());
        RecyclerView plans = rows(selection, R.id.recycleview, 2);
        // Newest first, so plan 1 is the second row.
        assertEquals("蓝海饮品方案1", text(plans.getChildAt(1), R.id.tv_name));
        assertEquals("销售：张三", text(plans.getChildAt(1), R.id.tv_saleuser));
        // Tapping a row finishes the picker with its result, which is then handed to the waiting
        // screen.
        plans.getChildAt(1).performClick();
        assertTrue(selection.isFinishing());
        // Gives the exclusion screen the picker's real result intent rather than hand-made extras.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        assertEquals("蓝海饮品方案1", text(rows(activity, R.id.recycleview, 1).getChildAt(0), R.id.tv_name));

        // Back with unsaved choices asks whether to save before leaving.
        click(activity, R.id.btnBack);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存所选排斥方案", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_positive).performClick();
        waitForToast("保存成功");
        assertTrue(activity.isFinishing());
        // The screen returns the number of excluded plans under "size".
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("size", 0));
        JsonArray exclude = plan(2).getAsJsonArray("exclude");
        assertEquals(1, exclude.size());
        assertEquals(1, exclude.get(0).getAsJsonObject().get("planId").getAsInt());
        // The saved entry names plan 1 with type 1.
        assertEquals(1, exclude.get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void reportFieldsLoadAndSave() throws Exception {
        // The report screen fills its rows from plan 1's saved report, so the test waits for one
        // field to load.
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
        // The bottom report row stays gone for plan 1's settings.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottomreport).getVisibility());

        click(activity, R.id.ll_pack);
        // Both changes are local picks, sent together when the screen is confirmed.
        pick("不打包");
        click(activity, R.id.ll_mode);
        pick("全拍");
        click(activity, R.id.btn_yes);
        waitForToast("保存成功");
        assertTrue(activity.isFinishing());
        JsonObject report = plan(1).getAsJsonObject("report");
        // The server stores codes rather than the picked labels; these are the ones these picks
        // are expected to produce.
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
    public void detailShowsOrderStepsAndMap() throws Exception {
        // Plan 1 is the agreed plan; the detail shows its numbers and the map of its buildings.
        ProgramDetailsActivity activity = start(ProgramDetailsActivity.class, planid(1));
        waitForText(activity, R.id.tv_programmestatues, "客户已同意");
        assertEquals("方案编号：FA202612081", text(activity, R.id.tv_programmenumber));
        assertEquals("2027-01-01--2027-01-31(成都市)", text(activity, R.id.tv_programmetime));
        assertEquals("时长：5秒", text(activity, R.id.tv_programmetimelong));
        assertEquals("订单编号：DD202611150001", text(activity, R.id.tv_ordernumber));
        assertEquals("客户名称：蓝海饮品", text(activity, R.id.tv_customer_name));
        assertEquals("方案数：1", text(activity, R.id.tv_prgramnumber));
        // 14 is the sum of plan 1's 10 and 4 slots.
        assertEquals("已选：14", text(activity, R.id.tv_selectednumber));
        assertEquals("【客户已同意】", text(activity, R.id.tv_statues));
        // the plan's buildings are marked on the map
        List<String> markers = new ArrayList<>();
        // Every overlay here is cast to Marker, so the map must hold markers only.
        for (Overlay overlay : ((TextureMapView) activity.findViewById(R.id.mapview)).getMap().getOverlays()) {
            markers.add(((Marker) overlay).getTitle());
        }
        assertEquals(Arrays.asList("1", "2"), markers);

        // the customer agreed: next is the approval
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_btn).getVisibility());
        assertEquals("提交审批", text(activity, R.id.tv_btn));
        click(activity, R.id.tv_btn);
        Intent approval = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals(1, approval.getIntExtra("planid", 0));
    }

    @Test
    public void detailSendsToCustomerByShareAndRevokes() throws Exception {
        // Plan 2 has not been sent yet, so its detail offers editing, sharing and deletion.
        ProgramDetailsActivity activity = start(ProgramDetailsActivity.class, planid(2));
        waitForText(activity, R.id.tv_programmestatues, "未提交");
        // The edit button opens the create screen in edit mode with the "planId" key.
        click(activity, R.id.btnOther);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSchemeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("planId", 0));
        assertTrue(edit.getBooleanExtra("isedit", false));

        assertEquals("分享给客户", text(activity, R.id.tv_btn));
        click(activity, R.id.tv_btn);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sharing through the chosen platform also sends the plan to the customer, moving it from
        // status 001 to 002.
        share.getContentView().findViewById(R.id.tv_wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        waitForText(activity, R.id.tv_programmestatues, "等待确认");
        assertEquals("002", plan(2).get("status").getAsString());
        assertEquals("【等待确认】", text(activity, R.id.tv_statues));

        // taken back from the customer, the plan can change again
        assertEquals("撤销确认", text(activity, R.id.tv_btn));
        // The same button now revokes the confirmation, returning the plan to 001.
        click(activity, R.id.tv_btn);
        waitForText(activity, R.id.tv_programmestatues, "未提交");
        assertEquals("001", plan(2).get("status").getAsString());
    }

    @Test
    public void detailExportsPointsForSaleAndDeletes() throws Exception {
        // Reading storage is granted first, as the export saves a file locally.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProgramDetailsActivity activity = start(ProgramDetailsActivity.class, planid(2));
        waitForText(activity, R.id.tv_programmestatues, "未提交");
        click(activity, R.id.tv_looksale);
        // the buildings of Chengdu with slots left over plan 2's days: plan 1 holds 10 and 4 of them
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_sale) != null;
            }
        });
        Dialog sale = ShadowDialog.getLatestDialog();
        // Two buildings with 20 + 10 slots left over plan 2's days give 30 points.
        assertEquals("2个        楼盘", ((TextView) sale.findViewById(R.id.tv_sale)).getText().toString());
        assertEquals("30个        点位", ((TextView) sale.findViewById(R.id.tv_point)).getText().toString());
        // Confirming asks the server for the CSV; the wait needs both the file and the dialog
        // closed.
        sale.findViewById(R.id.dialog_positive).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.file("/download/FA202612102-sale.csv") != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // One header and one line per building, with the same counts as the summary.
        assertEquals("楼盘,地址,可售点位\n天府国际金融中心,锦江区红星路三段1号,20\n锦江花园,锦江区东大街88号,10\n",
                new String(server.file("/download/FA202612102-sale.csv"), "UTF-8"));
        // and the file is saved in the app's folder on the SD card
        waitForToast("下载成功,文件保存在SD卡boleme文件夹下");
        // The saved copy must match the server's bytes exactly.
        assertArrayEquals(server.file("/download/FA202612102-sale.csv"),
                Files.readAllBytes(new File(FileUtils.getFilePath("boleme", "/FA202612102-sale.csv")).toPath()));

        assertEquals("删除方案", text(activity, R.id.tv_btnother));
        // The second button deletes the plan, then the screen closes.
        click(activity, R.id.tv_btnother);
        waitForToast("删除方案成功");
        assertTrue(activity.isFinishing());
        // plan() finds nothing once the server has removed plan 2.
        assertEquals(null, plan(2));
    }

    @Test
    public void feedbackRecordsComeFromServer() throws Exception {
        // Plan 1's feedback comes from the server, newest first: the agreement, then the wait.
        FeedbackRecordActivity activity = start(FeedbackRecordActivity.class, planid(1));
        RecyclerView list = rows(activity, R.id.recyclerview, 2);
        assertEquals("王经理", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("客户已同意", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("同意投放，请尽快安排上刊", text(list.getChildAt(0), R.id.tv_info));
        assertEquals("等待确认", text(list.getChildAt(1), R.id.tv_status));
    }

    @Test
    public void approvalGoesWithCommentAndImage() throws Exception {
        // A small PNG in the cache dir serves as the picked image.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tells PictureSelector which file the next pick returns, so the image tap needs no real
        // gallery.
        PictureSelector.setPickFiles(image.getPath());
        // Both storage permissions are granted so the screen can read and upload the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ApprovalActivity activity = start(ApprovalActivity.class, planid(1));
        click(activity, R.id.img_approval);
        // The delete icon appears once an image is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_deletcarme).getVisibility());
        ((EditText) activity.findViewById(R.id.ed_info)).setText("合同已签，请审批");
        click(activity, R.id.btn_yes);
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());

        JsonObject plan = plan(1);
        // Submitting moves plan 1 to status 005 and stores the approval with its remarks and image
        // URL.
        assertEquals("005", plan.get("status").getAsString());
        JsonObject approval = plan.getAsJsonArray("approvals").get(0).getAsJsonObject();
        assertEquals("合同已签，请审批", approval.get("remarks").getAsString());
        // the image went to the OSS stand-in, and the approval names it at the local server
        String url = approval.get("imgs").getAsString();
        // The URL starts with the server's address and a double slash, so dropping the address
        // plus one character leaves the object's path starting with one slash.
        assertTrue(url, url.startsWith(server.url() + "//approval/") && url.endsWith("/contract.png"));
        byte[] first = Files.readAllBytes(image.toPath());
        // The uploaded object sits under /oss/ and the bucket name at that path; its bytes must
        // equal the blue image.
        assertArrayEquals(first, server.file("/oss/" + Constant.bucketName + url.substring(server.url().length() + 1)));

        // sent back and submitted again the same day with another image of the same name, the first stays
        plan.addProperty("status", "006");
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSelector.setPickFiles(image.getPath());
        ApprovalActivity again = start(ApprovalActivity.class, planid(1));
        click(again, R.id.img_approval);
        // Clearing toasts makes waitForToast wait for the new submit's toast rather than match the
        // first one.
        ShadowToast.reset();
        click(again, R.id.btn_yes);
        waitForToast("提交成功");
        // The object at the first URL still holds the blue bytes after the red image is uploaded.
        assertArrayEquals(first, server.file("/oss/" + Constant.bucketName + url.substring(server.url().length() + 1)));
    }

    @Test
    public void approvalNeedsCommentAndCustomersConsent() throws Exception {
        // Plan 2 lacks the customer's agreement; the first submit with no comment is refused
        // locally.
        ApprovalActivity activity = start(ApprovalActivity.class, planid(2));
        click(activity, R.id.btn_yes);
        assertEquals("请输入提交内容", ShadowToast.getTextOfLatestToast());

        // plan 2 has not been agreed by the customer: the server refuses it
        ((EditText) activity.findViewById(R.id.ed_info)).setText("请审批");
        click(activity, R.id.btn_yes);
        // The second refusal comes from the server, so the screen stays open and the status stays
        // 001.
        waitForToast("客户同意后才能提交审批");
        assertFalse(activity.isFinishing());
        assertEquals("001", plan(2).get("status").getAsString());
    }

    @Test
    public void adoptedPlanMapShowsPointsAndDetail() throws Exception {
        // as the detail of plan 1 opens it
        AdoptApprovalMapActivity activity = start(AdoptApprovalMapActivity.class, planid(1).putExtra("title", "蓝海饮品方案1")
                .putExtra("citycode", "510100").putExtra("lat", 30.657).putExtra("lng", 104.08));
        // Two buildings and 14 points show once the plan loads.
        waitForText(activity, R.id.tv_selectnumber, "已选            楼盘2           点位14");
        MapView mapView = activity.findViewById(R.id.mapview);
        Marker tower = null;
        for (Overlay overlay : mapView.getMap().getOverlays()) {
            // Keeps the marker titled "1"; performMarkerClick then receives it.
            if ("1".equals(((Marker) overlay).getTitle())) {
                tower = (Marker) overlay;
            }
        }
        mapView.getMap().performMarkerClick(tower);
        // shownPopup is inherited; it returns the shown info window for the clicked building.
        View popup = shownPopup();
        assertEquals("天府国际金融中心", text(popup, R.id.tv_name));
        // The tower has 30 sellable points in 4 buildings.
        assertEquals("可售点位：30    楼栋数：4", text(popup, R.id.tv_point));

        // The count line opens plan 1's points list read-only, with isshow true.
        click(activity, R.id.tv_selectnumber);
        Intent points = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemePointActivity.class.getName(), points.getComponent().getClassName());
        assertTrue(points.getBooleanExtra("isshow", false));
    }
}
