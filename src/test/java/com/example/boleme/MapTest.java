/*
 * Exercises the map screen and the screens it opens: city picker, conditions, search, point
 * detail, one-key selection and export. It also covers an offline-map screen, all against the
 * server fixture and the map library's test hooks. openMap() calls signIn, fakes a Beijing
 * location and its cached preferences, and waits for the first points. Each screen started for a
 * result is built separately, and its result is handed back by hand with receiveResult. Tests that
 * add plans record them in the static plans list. deviceForgets() removes those plans from the
 * server data and resets the location, geocoder, POI and offline-city hooks after each test.
 */
package com.example.boleme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.boleme.base.MyApplication;
import com.example.boleme.map.TestCacheMapViewActivity;
import com.example.boleme.model.home.CityModel;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.model.home.SearchModel;
import com.example.boleme.ui.activity.home.AKeyPointActivity;
import com.example.boleme.ui.activity.home.CrowdAnalyzeActivity;
import com.example.boleme.ui.activity.home.IndustryActivity;
import com.example.boleme.ui.activity.home.MapCircleDetailActivity;
import com.example.boleme.ui.activity.home.MapCityActivity;
import com.example.boleme.ui.activity.home.MapConditionsActivity;
import com.example.boleme.ui.activity.home.MapPointDetailActivity;
import com.example.boleme.ui.activity.home.MapViewActivity;
import com.example.boleme.ui.activity.home.NewSchemeActivity;
import com.example.boleme.ui.activity.home.QueryPointActivity;
import com.example.boleme.ui.activity.home.SchemePointActivity;
import com.example.boleme.ui.activity.home.SearchActivity;
import com.example.boleme.ui.activity.home.UpDownScreenActivity;
import com.example.boleme.ui.adapter.home.MapCityAdapter;
import com.example.boleme.ui.widget.PathView;
import com.example.boleme.ui.widget.SideBar;
import com.example.boleme.utils.ACache;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends ServerTest {

    /** Plans that a test added to the server, which the next test must not see. */
    private static final List<JsonObject> plans = new ArrayList<>();

    /**
     * Runs after every test, whether it passed or failed, so that added plans and fake positions
     * do not carry into the next test.
     */
    @After
    public void deviceForgets() {
        for (JsonObject plan : plans) {
            server.data.list("plans").remove(plan);
        }
        // The list is static and outlives each test instance, so it is emptied here.
        plans.clear();
        LocationClient.clearTestLocation();
        // Null arguments are how these hooks are reset here.
        GeoCoder.setTestAddress(null, null, null, null);
        PoiSearch.setTestPois(null);
        MKOfflineMap.clearTestCities();
    }

    /** The phone stands in Beijing's CBD, where the home dashboard has already located it. */
    private static void locatedInBeijing() {
        // Sets both the live location and the reverse-geocoded address. The same city, coordinates
        // and city code are then written into the preferences the screens read.
        LocationClient.setTestLocation(39.9087, 116.4605, "北京市", "北京市", "131", "朝阳区", "建国路");
        GeoCoder.setTestAddress("北京市", "北京市", "朝阳区", "建国路");
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "locationCity", "北京市");
        PreferencesUtils.putString(app, "cacheCity", "北京市");
        PreferencesUtils.putString(app, "cacheLat", "39.9087");
        PreferencesUtils.putString(app, "cacheLng", "116.4605");
        PreferencesUtils.putString(app, "cacheCode", "110100");
    }

    /** The map, once its first points have come: the 2 km around the phone by default. */
    private static MapViewActivity openMap() throws Exception {
        signIn("1203");
        locatedInBeijing();
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        // Waits for the summary instead of sleeping a fixed time. Four buildings with 93 points is
        // the count the default radius gives with the fixture's data.
        waitForText(map, R.id.tv_number, "共4个楼盘,可售93个点位");
        return map;
    }

    /**
     * The view is looked up again on every check, so the helper also works when the text changes
     * after the activity is built.
     */
    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /**
     * Reads a TextView under any root view, so the same helper works on decor views, popup
     * contents and list rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task already posted to the main looper. It is needed wherever a click posts its
     * work instead of doing it at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles (building ids) of the point markers on the map. */
    private static List<String> markers(MapViewActivity map) {
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getMap().getOverlays()) {
            // Keeps only markers that have a title and skips every other overlay. The order
            // follows the map's overlay list, which the tests compare exactly.
            if (overlay instanceof Marker && ((Marker) overlay).getTitle() != null) {
                titles.add(((Marker) overlay).getTitle());
            }
        }
        return titles;
    }

    /** Turns the picker wheel that is showing to the option and confirms it. */
    private static void pick(int option) {
        // Reads the most recent dialog, so it must be called right after the click that shows the
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Takes the first NumberPicker in the content as the wheel and sets the option index
        // directly. The confirm button is then found by its label.
        find(root, NumberPicker.class).setValue(option);
        clickText(root, "确定");
    }

    /**
     * Clicks the first TextView, in depth-first order, whose text matches exactly; Button
     * subclasses TextView, so buttons match too.
     */
    private static void clickText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Returns the first match in depth-first order; if nothing matches, get(0) throws
     * IndexOutOfBoundsException.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        return findAll(root, type).get(0);
    }

    /**
     * Pre-order walk: the root is added before its children, so a matching parent comes ahead of
     * any matching descendants.
     */
    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void clickRow(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Idles first so the list has laid out its rows. findViewHolderForAdapterPosition returns
        // null for rows that are not bound.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A plan of the user in Beijing over June 2027, not yet sent to the customer. */
    private static JsonObject newPlan() {
        // Takes a fresh id from newId(). Status 001 is the value the refusal test replaces with
        // 002, and the points, exclude and records arrays start empty.
        JsonObject plan = JsonParser.parseString("{\"id\":" + server.data.newId() + ",\"userId\":\"1203\",\"name\":\"测试方案\","
                + "\"status\":\"001\",\"city\":\"110100\",\"beginTime\":1811865600,\"endTime\":1814457600,"
                + "\"points\":[],\"exclude\":[],\"records\":[]}").getAsJsonObject();
        // The plan is added both to the server's plan list and to plans, so deviceForgets()
        // removes it after the test.
        server.data.list("plans").add(plan);
        plans.add(plan);
        return plan;
    }

    /** The one-key selection for the plan, as the plan's map opens it, once its lists have come. */
    private static AKeyPointActivity openOneKey(JsonObject plan) throws Exception {
        // Passes the city code, the city name and the plan's numeric id, read from the plan
        // object, as int extra planid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AKeyPointActivity.class)
                .putExtra("citycode", "110100").putExtra("city", "北京市").putExtra("planid", plan.get("id").getAsInt());
        AKeyPointActivity akey = Robolectric.buildActivity(AKeyPointActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three lists must be in the ACache before the screen is used, because the
                // test relies on each of them.
                ACache cache = ACache.get(MyApplication.AppContext);
                return cache.getAsObject("akeycachecityareadata") != null && cache.getAsObject("akeycachecitymoredata") != null
                        && cache.getAsObject("cachebuidingtypedata") != null;
            }
        });
        return akey;
    }

    /**
     * Chooses on the condition screen: the lower screen, the real-estate industry and 600 showings
     * a day (15 s stays), and hands the choice back to the map.
     */
    private static void chooseConditions(MapViewActivity map) throws Exception {
        map.findViewById(R.id.ll_more).performClick();
        // The recorded request keeps the intent that is needed later to hand the conditions result
        // back to the map.
        ShadowActivity.IntentForResult open = shadowOf(map).getNextStartedActivityForResult();
        final MapConditionsActivity conditions = Robolectric.buildActivity(MapConditionsActivity.class, open.intent).setup().get();
        // seconds and frequency are the server's options, the third and the first by default
        waitForText(conditions, R.id.tv_timelong, "15秒");
        waitForText(conditions, R.id.tv_deliveryfrequency, "300次/天");
        // Opens the frequency wheel, and picking index 1 changes 300 to 600 showings a day.
        conditions.findViewById(R.id.ll_deliveryfrequency).performClick();
        pick(1);
        // ButterKnife takes the next click once the main looper has run
        idle();

        // The screen-type screen is started for a result by the conditions activity, so its
        // request is taken from that activity and not from the map.
        conditions.findViewById(R.id.ll_screentype).performClick();
        ShadowActivity.IntentForResult screenOpen = shadowOf(conditions).getNextStartedActivityForResult();
        UpDownScreenActivity screen = Robolectric.buildActivity(UpDownScreenActivity.class, screenOpen.intent).setup().get();
        // the upper screen comes chosen; the lower one is added and the upper one dropped
        screen.findViewById(R.id.img_typebottom).performClick();
        idle();
        screen.findViewById(R.id.img_typetop).performClick();
        idle();
        // After the lower screen is added and the upper one dropped, the summary names only the
        // lower screen.
        assertEquals("已选屏幕：下屏", text(screen.getWindow().getDecorView(), R.id.tv_chooseinfo));
        screen.findViewById(R.id.btn_yes).performClick();
        // Delivers the screen activity's result intent to the conditions activity, as the system
        // would after that screen finished.
        shadowOf(conditions).receiveResult(screenOpen.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();

        // the industry list as the industry screen keeps it
        ACache.get(MyApplication.AppContext).put("cacheindustry", new Gson().fromJson("{\"values\":["
                + "{\"name\":\"快消\",\"child\":[{\"code\":\"T0101\",\"name\":\"饮料\"}]},"
                + "{\"name\":\"房地产\",\"child\":[{\"code\":\"T0201\",\"name\":\"住宅地产\"}]}]}", IndustryModel.class));
        conditions.findViewById(R.id.ll_industry).performClick();
        ShadowActivity.IntentForResult industryOpen = shadowOf(conditions).getNextStartedActivityForResult();
        IndustryActivity industry = Robolectric.buildActivity(IndustryActivity.class, industryOpen.intent).setup().get();
        // With the seeded list, left row 1 is the second group and right row 0 is its only child,
        // which gives 住宅地产.
        clickRow(industry, R.id.industry_left, 1);
        clickRow(industry, R.id.industry_right, 0);
        shadowOf(conditions).receiveResult(industryOpen.intent, Activity.RESULT_OK, shadowOf(industry).getResultIntent());

        assertEquals("下屏", text(conditions.getWindow().getDecorView(), R.id.tv_screentype));
        assertEquals("住宅地产", text(conditions.getWindow().getDecorView(), R.id.tv_industry));
        // Confirming finishes the conditions screen. Its result intent, with all the choices, is
        // then handed to the map.
        conditions.findViewById(R.id.btn_yes).performClick();
        assertTrue(conditions.isFinishing());
        shadowOf(map).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(conditions).getResultIntent());
    }

    @Test
    public void mapShowsNearbyPointsAsMarkersAndListAndSelectsByCircle() throws Exception {
        final MapViewActivity map = openMap();
        // 国贸大厦, 远洋天地 and 建外SOHO lie on the screen; 华贸中心, 1.4 km away, does not
        assertEquals(Arrays.asList("3", "8", "4"), markers(map));
        // The search box shows the district and street of the fake address set in
        // locatedInBeijing().
        assertEquals("朝阳区建国路", text(map.getWindow().getDecorView(), R.id.editSerch));

        // a marker shows its building, which opens the detail
        Marker marker = null;
        // Picks the marker titled 3, the building id of 国贸大厦; if several match, the loop keeps the
        // last one.
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getMap().getOverlays()) {
            if (overlay instanceof Marker && "3".equals(((Marker) overlay).getTitle())) {
                marker = (Marker) overlay;
            }
        }
        ((MapView) map.findViewById(R.id.mapview)).getMap().performMarkerClick(marker);
        View popup = shownPopup();
        assertEquals("国贸大厦", text(popup, R.id.tv_name));
        // The popup line joins the saleable point count and the building count, with the app's
        // spacing included.
        assertEquals("可售点位：41    楼栋数：3", text(popup, R.id.tv_point));
        popup.findViewById(R.id.ll_marker).performClick();
        // The detail screen is started with a plain intent that carries the building id as a
        // string extra.
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(MapPointDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));

        // the list holds the same buildings, nearest first
        map.findViewById(R.id.tv_list).performClick();
        // Toggling the list hides the map view and shows the list. The list holds 4 buildings
        // while only 3 markers are shown, because 华贸中心 is in range but off screen.
        idle();
        RecyclerView list = map.findViewById(R.id.mapview_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.mapview).getVisibility());
        assertEquals("国贸大厦", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("远洋天地", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        assertEquals(4, list.getAdapter().getItemCount());
        // A second click on the same toggle brings the map back, which the drawing below needs.
        map.findViewById(R.id.tv_list).performClick();
        idle();

        // a loop drawn around 国贸大厦 selects it alone
        map.findViewById(R.id.img_drawcircle).performClick();
        idle();
        MapView mapView = map.findViewById(R.id.mapview);
        // Projects a point beside 国贸大厦 to screen pixels, so the stroke is drawn around that
        // building at whatever zoom the map has.
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(39.9100, 116.4590));
        PathView path = map.findViewById(R.id.pathview);
        // Five points trace a 60-pixel square, and the last one lies near the first so that the
        // stroke closes on itself.
        float[][] stroke = {{p.x - 30, p.y - 30}, {p.x + 30, p.y - 30}, {p.x + 30, p.y + 30}, {p.x - 30, p.y + 30}, {p.x - 28, p.y - 28}};
        long t = SystemClock.uptimeMillis();
        // A down event, moves through the square and an up event at the last point imitate a
        // finger drawing one stroke.
        path.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stroke[0][0], stroke[0][1], 0));
        for (int i = 1; i < stroke.length; i++) {
            path.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, stroke[i][0], stroke[i][1], 0));
        }
        path.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, stroke[4][0], stroke[4][1], 0));
        idle();
        // Only the building inside the square is selected, so the count is 1.
        assertEquals("画圈区域内共为您找到1个楼宇", text(map.getWindow().getDecorView(), R.id.tv_numbercrtl));
        map.findViewById(R.id.ll_circleNumberLayout).performClick();
        Intent circle = shadowOf(map).getNextStartedActivity();
        // The circle detail is built from the started intent, which carries the selection it
        // shows.
        MapCircleDetailActivity circleDetail = Robolectric.buildActivity(MapCircleDetailActivity.class, circle).setup().get();
        assertEquals("区域内共1个楼盘", text(circleDetail.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("共1个楼盘，可售20 个点位", text(circleDetail.getWindow().getDecorView(), R.id.tv_number));
    }

    /**
     * Runs on a screen 240dp high, so few rows of the city list fit and jumping to a letter has to
     * scroll the list.
     */
    @Test
    @Config(qualifiers = "h240dp")
    public void cityPickerSortsByPinyinJumpsAndMovesTheMap() throws Exception {
        MapViewActivity map = openMap();
        map.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult open = shadowOf(map).getNextStartedActivityForResult();
        // The map passes its current city name to the picker.
        assertEquals("北京市", open.intent.getStringExtra("cityname"));
        // the picker asks for the cities when they are not kept yet, and keeps them
        ACache.get(MyApplication.AppContext).remove("cachecitydata");
        MapCityActivity picker = Robolectric.buildActivity(MapCityActivity.class, open.intent).setup().get();
        // The title counts the cities in the answer, four here.
        waitForText(picker, R.id.tvTitle, "选择城市（共 4 个城市）");
        assertTrue(ACache.get(MyApplication.AppContext).getAsObject("cachecitydata") != null);
        idle();
        RecyclerView list = picker.findViewById(R.id.recycleview);
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, which is the sorted order, instead of the rows shown on
        // screen.
        for (CityModel.ValueBean city : ((MapCityAdapter) list.getAdapter()).getData()) {
            names.add(city.getName());
        }
        // 重庆 is read CHONG by the city dictionary, so it joins 成都 under C
        assertEquals(Arrays.asList("北京市", "成都市", "重庆市", "上海市"), names);

        // touching C on the letter bar brings 成都 to the top, under its letter
        SideBar bar = picker.findViewById(R.id.sidebar);
        long t = SystemClock.uptimeMillis();
        // Touches the letter bar at x 5, halfway down its height, which on this bar lands on C.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        idle();
        // C starts at row 1, after 北京市 at row 0, so the jump scrolls row 1 to the top.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("C", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_letter));
        // Only the first city under a letter shows the letter. 重庆市 at row 2 shares C, so it hides
        // its letter view.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_letter).getVisibility());

        // Clicking 成都市 sets the result intent with its code, name and coordinates.
        clickRow(picker, R.id.recycleview, 1);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("510100", picked.getStringExtra("citycode"));
        assertEquals("成都市", picked.getStringExtra("cityname"));
        // The coordinates travel as double extras and are compared with a tolerance of 1e-9.
        assertEquals(30.657, picked.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(104.08, picked.getDoubleExtra("lng", 0), 1e-9);

        // the map moves to the city and loads its points with the conditions reset
        shadowOf(map).receiveResult(open.intent, Activity.RESULT_OK, picked);
        // The summary now counts only the new city's points, two buildings with 44 points.
        waitForText(map, R.id.tv_number, "共2个楼盘,可售44个点位");
        assertEquals("成都市", text(map.getWindow().getDecorView(), R.id.tv_city));
        assertEquals("2公里", text(map.getWindow().getDecorView(), R.id.tv_distance));
    }

    @Test
    public void conditionsReloadTheMapAndOpenAgainAsChosen() throws Exception {
        MapViewActivity map = openMap();
        chooseConditions(map);
        // 远洋天地 has no lower screen and 建外SOHO takes no real-estate ads
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(map.getWindow().getDecorView(), R.id.tv_number).startsWith("共2个楼盘");
            }
        });
        // Only building 3 is left as a marker; the other match, 华贸中心, is off screen as before.
        assertEquals(Arrays.asList("3"), markers(map));
        // The export button is expected to be visible once conditions have been chosen.
        assertEquals(View.VISIBLE, map.findViewById(R.id.img_export).getVisibility());

        // the crowd filter lists the server's conditions
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ACache.get(MyApplication.AppContext).getAsObject("cachecrowedanlayzedatas") != null;
            }
        });
        // The crowd popup is filled from the cached list, so it is opened only after the cache
        // holds that list.
        map.findViewById(R.id.ll_crowed).performClick();
        View crowd = shownPopup();
        idle();
        // Options are clicked by their labels, and clickText fails the test if a label is missing.
        clickText(crowd, "30-45岁");
        clickText(crowd, "男");

        map.findViewById(R.id.ll_more).performClick();
        // Opening the conditions again passes the earlier choices in the intent. The screen shows
        // each choice once its option list has arrived.
        Intent again = shadowOf(map).getNextStartedActivityForResult().intent;
        MapConditionsActivity conditions = Robolectric.buildActivity(MapConditionsActivity.class, again).setup().get();
        waitForText(conditions, R.id.tv_deliveryfrequency, "600次/天");
        // each option list arrives by its own request
        waitForText(conditions, R.id.tv_screentype, "下屏");
        waitForText(conditions, R.id.tv_industry, "住宅地产");
        waitForText(conditions, R.id.tv_timelong, "15秒");
    }

    @Test
    public void exportSavesTheShownPointsToAFile() throws Exception {
        MapViewActivity map = openMap();
        chooseConditions(map);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the export button and the filtered count, so the export covers
                // the two buildings left after the conditions.
                return map.findViewById(R.id.img_export).getVisibility() == View.VISIBLE
                        && text(map.getWindow().getDecorView(), R.id.tv_number).startsWith("共2个楼盘");
            }
        });
        map.findViewById(R.id.img_export).performClick();
        // Confirms the export dialog through its 确定 label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success is read from the toast text, which also names the boleme folder.
                return "下载成功,文件保存在SD卡boleme文件夹下".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Lists the boleme folder under external storage; the test expects exactly one file there.
        File[] files = new File(Environment.getExternalStorageDirectory(), "boleme").listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        // Three lines are expected. The first is not checked, and the next two start with the
        // names 国贸大厦 and 华贸中心, each followed by a comma.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).startsWith("国贸大厦,"));
        assertTrue(lines.get(2).startsWith("华贸中心,"));
    }

    @Test
    public void distanceTypeAndAreaFiltersReloadThePoints() throws Exception {
        MapViewActivity map = openMap();
        map.findViewById(R.id.ll_distance).performClick();
        // The distance filter opens as a PopupWindow, and its content view is read from the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(popup, "5公里");
        popup.findViewById(R.id.btn_yes).performClick();
        // Widening the radius to 5 km brings five buildings with 129 points.
        waitForText(map, R.id.tv_number, "共5个楼盘,可售129个点位");
        assertEquals("5公里", text(map.getWindow().getDecorView(), R.id.tv_distance));
        // Idled so that the updates from the popup and the list finish before the next filter
        // opens.
        idle();

        map.findViewById(R.id.ll_type).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks 综合体 as the building type, and the test then expects two buildings with 61 points.
        clickText(popup, "综合体");
        popup.findViewById(R.id.btn_yes).performClick();
        waitForText(map, R.id.tv_number, "共2个楼盘,可售61个点位");
        idle();

        // an area picked in place of the whole city
        map.findViewById(R.id.ll_distance).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing 区域 makes district names available in the popup, and 东城区 is then picked from
        // them.
        clickText(popup, "区域");
        clickText(popup, "东城区");
        popup.findViewById(R.id.btn_yes).performClick();
        waitForText(map, R.id.tv_number, "共1个楼盘,可售36个点位");
        // The distance label then shows the district name in place of a radius.
        assertEquals("东城区", text(map.getWindow().getDecorView(), R.id.tv_distance));
    }

    @Test
    public void pointDetailComesFromTheServerAndJoinsThePlan() throws Exception {
        signIn("1203");
        JsonObject plan = newPlan();
        // The detail screen is opened directly with building 3 and the new plan's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapPointDetailActivity.class)
                .putExtra("id", "3").putExtra("planid", plan.get("id").getAsInt());
        MapPointDetailActivity detail = Robolectric.buildActivity(MapPointDetailActivity.class, intent).setup().get();
        // Waits for the name and then reads the other fields, which the assertions expect from the
        // same server answer.
        waitForText(detail, R.id.name, "国贸大厦");
        View root = detail.getWindow().getDecorView();
        assertEquals("朝阳区建国门外大街1号", text(root, R.id.adressone));
        assertEquals("写字楼", text(root, R.id.info));
        assertEquals("41", text(root, R.id.dianwei));
        assertEquals("92%", text(root, R.id.inhours));
        assertEquals("30元/㎡/月", text(root, R.id.price));
        assertEquals("总入住企业数：560家", text(root, R.id.main));
        // The no-trade notice stays hidden for this building.
        assertEquals(View.GONE, root.findViewById(R.id.tv_no_trade).getVisibility());
        assertEquals("可售：41", text(root, R.id.tv_salenumber));

        detail.findViewById(R.id.addcard).performClick();
        waitForText(detail, R.id.addcard, "已加入方案");
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The server stores the very plan object newPlan() added, so the added points are read
        // back from that JsonObject.
        JsonArray points = plan.getAsJsonArray("points");
        assertEquals(1, points.size());
        assertEquals("3", points.get(0).getAsJsonObject().get("pointId").getAsString());
        // All 41 saleable points of the building are added.
        assertEquals(41, points.get(0).getAsJsonObject().get("number").getAsInt());
        idle();

        detail.findViewById(R.id.tv_more).performClick();
        Intent crowd = shadowOf(detail).getNextStartedActivity();
        CrowdAnalyzeActivity analyze = Robolectric.buildActivity(CrowdAnalyzeActivity.class, crowd).setup().get();
        // The crowd analysis opened from the detail screen lists ten workplace rows.
        assertEquals(10, ((RecyclerView) analyze.findViewById(R.id.rcy_workplace)).getAdapter().getItemCount());
    }

    @Test
    public void searchMergesBuildingsAndPlacesAndShowsWhenNothingIsFound() throws Exception {
        MapViewActivity map = openMap();
        // Two fake places are set, one in Beijing and one in Shanghai. Only the Beijing one should
        // be listed, because the map's city is Beijing.
        PoiSearch.setTestPois(Arrays.asList(
                new PoiInfo("国贸商城", "建国门外大街1号", "北京市", new LatLng(39.9095, 116.4600)),
                new PoiInfo("国贸饭店", "淮海中路1号", "上海市", new LatLng(31.2200, 121.4700))));
        map.findViewById(R.id.editSerch).performClick();
        ShadowActivity.IntentForResult open = shadowOf(map).getNextStartedActivityForResult();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open.intent).setup().get();
        EditText edit = search.findViewById(R.id.editSerch);
        edit.setText("国贸");
        // onEditorAction with the search action takes the same path as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = search.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows are expected, one server building and one place; the Shanghai place is
                // left out.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        idle();
        // the server's building first, then the place in the same city
        assertEquals("国贸大厦", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_serch_name));
        assertEquals("国贸商城", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_serch_name));

        // the building goes back to the map, which shows it
        clickRow(search, R.id.recyclerview, 0);
        Intent picked = shadowOf(search).getResultIntent();
        // A building row returns its id as pId.
        assertEquals("3", picked.getStringExtra("pId"));
        shadowOf(map).receiveResult(open.intent, Activity.RESULT_OK, picked);
        // The map answers by showing the building's popup, so the latest popup window is checked
        // for showing and for the name.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing()
                        && "国贸大厦".equals(text(popup.getContentView(), R.id.tv_name));
            }
        });

        // A second search screen is built from the same intent, as if the search were opened
        // again.
        final SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open.intent).setup().get();
        EditText word = again.findViewById(R.id.editSerch);
        word.setText("望京");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE;
            }
        });
        // With nothing found, the empty view shows and a toast reports that there is no result.
        assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());

        // a place picked in this later visit joins the history of the first
        word.setText("国贸");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView found = again.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter().getItemCount() == 2;
            }
        });
        idle();
        // Clicking row 1, the place, adds it to the search history kept under cacheserch.
        clickRow(again, R.id.recyclerview, 1);
        SearchModel history = (SearchModel) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cacheserch");
        // The history keeps the order of picking: first the building from the first visit, then
        // the place.
        assertEquals("国贸大厦", history.getValues().get(0).getPname());
        assertEquals("国贸商城", history.getValues().get(1).getPname());
    }

    @Test
    public void oneKeySelectionAddsMatchingPointsToThePlan() throws Exception {
        signIn("1203");
        JsonObject plan = newPlan();
        AKeyPointActivity akey = openOneKey(plan);
        // without the number of points nothing is sent
        akey.findViewById(R.id.tv_sumbit).performClick();
        assertEquals("请输入所选点位数", ShadowToast.getTextOfLatestToast());
        // Idled so that the refused submit has settled before the area wheel opens.
        idle();

        akey.findViewById(R.id.ll_area).performClick();
        // Index 2 of the area wheel is expected to be 朝阳区.
        pick(2);
        assertEquals("朝阳区", text(akey.getWindow().getDecorView(), R.id.tv_area));
        idle();
        ((EditText) akey.findViewById(R.id.tv_number)).setText("50");
        ((EditText) akey.findViewById(R.id.edit_onenumber)).setText("20");
        // Asks for 50 points in total, with at most 20 per building.
        akey.findViewById(R.id.tv_sumbit).performClick();
        final ShadowActivity shadow = shadowOf(akey);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so the next line can still
                // take it.
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent next = shadow.getNextStartedActivity();
        assertEquals(SchemePointActivity.class.getName(), next.getComponent().getClassName());
        // The plan screen opens for the same plan id.
        assertEquals(plan.get("id").getAsInt(), next.getIntExtra("planid", 0));
        // up to 20 a building, nearest first, until 50: 国贸大厦 20, 建外SOHO its 18, 华贸中心 12
        assertEquals("[{\"pointId\":\"3\",\"number\":20},{\"pointId\":\"4\",\"number\":18},{\"pointId\":\"5\",\"number\":12}]",
                plan.getAsJsonArray("points").toString());
    }

    @Test
    public void oneKeySelectionIsRefusedForAPlanSentToTheCustomer() throws Exception {
        signIn("1203");
        JsonObject plan = newPlan();
        // Status 002 marks the plan as sent to the customer, which the submit must refuse.
        plan.addProperty("status", "002");
        AKeyPointActivity akey = openOneKey(plan);
        ((EditText) akey.findViewById(R.id.tv_number)).setText("10");
        ((EditText) akey.findViewById(R.id.edit_onenumber)).setText("5");
        akey.findViewById(R.id.tv_sumbit).performClick();
        // The refusal arrives as a toast after the request, so the test waits for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "方案已发送客户，不能修改".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(akey).getNextStartedActivity());
        // The plan's points stay empty, so nothing was added.
        assertEquals(0, plan.getAsJsonArray("points").size());
    }

    @Test
    public void queryPointOpensANewPlan() {
        // Needs no server answer: the query button starts the new-plan screen right away.
        QueryPointActivity query = Robolectric.buildActivity(QueryPointActivity.class).setup().get();
        query.findViewById(R.id.btn_query).performClick();
        assertEquals(NewSchemeActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineMapListsItsCitiesAndFollowsTheDevice() {
        // Two fake offline cities with their sizes in bytes. The fourth argument is true only for
        // Beijing, the one city listed as hot below.
        MKOfflineMap.addTestCity(131, "北京市", 12 * 1024 * 1024 + 300 * 1024, true);
        MKOfflineMap.addTestCity(75, "成都市", 512 * 1024, false);
        // Starting city 75 puts Chengdu into the downloaded list, where it is later logged at
        // 100%.
        new MKOfflineMap().start(75);
        idle();
        LocationClient.setTestLocation(39.9087, 116.4605, "北京市", "北京市", "131", "朝阳区", "建国路");
        TestCacheMapViewActivity offline = Robolectric.buildActivity(TestCacheMapViewActivity.class).setup().get();
        idle();
        List<String> logs = new ArrayList<>();
        // The activity logs its lists under the tag TestCacheMapViewActivity, and the first three
        // lines are compared in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestCacheMapViewActivity")) {
            logs.add(item.msg);
        }
        // 12 MB plus 300 KB is 12.29 MB, which prints as 12.3M, and 512 KB prints as 512K.
        assertEquals(Arrays.asList("热门城市 : [北京市 ( 131 ) --12.3M]",
                "支持离线地图的城市 : [北京市 ( 131 ) --12.3M, 成都市 ( 75 ) --512K]",
                "已经下载过离线地图的城市 : [成都市(75) 100%]"), logs.subList(0, 3));
        assertEquals("当前定位省份:北京市", logs.get(3));
        // The offline map is expected to centre on the test location, to within 1e-9 degrees.
        LatLng centre = ((MapView) offline.findViewById(R.id.test_cache_mv)).getMap().getMapStatus().target;
        assertEquals(39.9087, centre.latitude, 1e-9);
        assertEquals(116.4605, centre.longitude, 1e-9);
    }
}
