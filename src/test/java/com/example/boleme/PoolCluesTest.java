/*
 * Drives the customer pool, clue, follow-up and spoken work report screens under Robolectric
 * against an in-memory server whose data each test seeds and then inspects. Each test signs in as
 * a user id, adds or edits records in server.data, builds an activity, and acts through clicks,
 * popups and confirm dialogs before checking both the views and the server records. Checks that
 * depend on a server reply are wrapped in a Callable and handed to waitUntil, and small factories
 * here build the list-size and finishing conditions. Detail screens are opened through helpers
 * that return only once the full name is shown, so later clicks act on loaded data.
 */
package com.example.boleme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.base.BaseActivity;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.ui.activity.customer.AddCooperatorActivity;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.ui.activity.customer.AddInfoActivity;
import com.example.boleme.ui.activity.customer.CustomerInfoActivity;
import com.example.boleme.ui.activity.customer.CustomerOceanActivity;
import com.example.boleme.ui.activity.customer.CustomerRecordActivity;
import com.example.boleme.presenter.customer.WorkReportPresenterImpl;
import com.example.boleme.ui.activity.customer.InfoDetailActivity;
import com.example.boleme.ui.activity.customer.WorkReportActivity;
import com.example.boleme.ui.activity.customer.OceanDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * server, signIn and the other helpers used unqualified in this class come from CrmListTest.
 */
public class PoolCluesTest extends CrmListTest {

    /**
     * Reads the brand name shown in the row at the given adapter position, through the layout's
     * tv_band_name id.
     */
    private static String brand(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_band_name)).getText().toString();
    }

    private static Callable<Boolean> first(final RecyclerView list, final String brand) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return brand.equals(brand(list, 0));
            }
        };
    }

    /**
     * Met once the adapter holds exactly size items, counting every page loaded so far rather than
     * only the visible rows.
     */
    private static Callable<Boolean> size(final RecyclerView list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == size;
            }
        };
    }

    /**
     * Met once the activity has called finish, which the detail and form screens here do after a
     * successful reply.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    @Test
    public void poolPagesSortsFiltersAndAClaimMakesACustomer() throws Exception {
        // 1203 is the user whose claims are checked against userId at the end.
        signIn("1203");
        // Eleven pool entries with ids 300 to 310 join the two already in the data, which gives
        // the total of 13 the count label must show.
        for (int i = 0; i < 11; i++) {
            addEntry(300 + i, "ocean", "公海品牌" + i, null).addProperty("belong", "北京公海");
        }
        CustomerOceanActivity activity = Robolectric.buildActivity(CustomerOceanActivity.class, new Intent()).setup().get();
        TextView count = activity.findViewById(R.id.tv_num);
        RecyclerView list = activity.findViewById(R.id.rv_customer_ocean);
        waitUntil(text(count, "共13条客户数据"));
        // The first page holds only ten rows; asking for row 10 goes past its end, so the next
        // page is fetched and the adapter grows to 13.
        assertEquals(10, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        row(list, 10);
        waitUntil(size(list, 13));

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // The first click on the creation-time sort puts the last added entry, 公海品牌10, on top; the
        // second click brings 绿野汽车 first. refreshed waits for the reload each click starts.
        activity.findViewById(R.id.rb_create).performClick();
        refreshed(refresh);
        assertEquals("公海品牌10", brand(list, 0));
        activity.findViewById(R.id.rb_create).performClick();
        refreshed(refresh);
        assertEquals("绿野汽车", brand(list, 0));

        // Filtering by the pool 成都公海 leaves two entries, because all eleven added ones belong to
        // 北京公海.
        activity.findViewById(R.id.rb_choose).performClick();
        waitForPopup(activity, R.id.rv_title);
        chooseFilter("所属公海", "成都公海");
        popup().findViewById(R.id.btn_sure).performClick();
        waitUntil(text(count, "共2条客户数据"));

        // Tapping the row's type icon claims that entry after the confirm dialog; the list reloads
        // with one entry left, and the claimed one, id 4, becomes a customer owned by 1203 on the
        // server.
        row(list, 0).findViewById(R.id.img_type).performClick();
        confirm();
        waitUntil(text(count, "共1条客户数据"));
        assertEquals("晨光家居", brand(list, 0));
        JsonObject claimed = server.data.find("customers", "id", "4");
        assertEquals("customer", claimed.get("kind").getAsString());
        assertEquals("1203", claimed.get("userId").getAsString());
    }

    /**
     * Opens the pool detail for a customer id and returns only once the full name text is filled,
     * so callers read loaded fields.
     */
    private static OceanDetailActivity oceanDetail(String id) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("customerId", id);
        final OceanDetailActivity activity = Robolectric.buildActivity(OceanDetailActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_full_name)).getText().length() > 0;
            }
        });
        return activity;
    }

    /** Opens the detail's "more" menu and waits for it. */
    private static View more(Activity activity) throws Exception {
        activity.findViewById(R.id.btnOther).performClick();
        // The cancel button being present marks the menu popup as shown, so popup() returns the
        // menu and not an older view.
        waitForPopup(activity, R.id.btn_cancel);
        return popup();
    }

    @Test
    public void poolEntryDetailShowsAndIsClaimedDeletedAndHandedOver() throws Exception {
        signIn("1203");
        // After the confirm dialog the detail finishes and the server owner of id 4 becomes the
        // signed-in user.
        OceanDetailActivity claim = oceanDetail("4");
        assertEquals("成都绿野汽车销售有限公司", ((TextView) claim.findViewById(R.id.tv_full_name)).getText().toString());
        assertEquals("绿野汽车（成都）", ((TextView) claim.findViewById(R.id.tv_brand_name)).getText().toString());
        claim.findViewById(R.id.btn_rob).performClick();
        confirm();
        waitUntil(finishing(claim));
        assertEquals("1203", owner("4"));

        OceanDetailActivity delete = oceanDetail("5");
        // For a pool entry the menu offers deletion but hides the return-to-pool button, since the
        // entry already sits in the pool.
        View menu = more(delete);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_del).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_ocean).getVisibility());
        menu.findViewById(R.id.btn_del).performClick();
        confirm();
        waitUntil(finishing(delete));
        assertNull(server.data.find("customers", "id", "5"));

        // The hand-over needs an entry of its own, id 400, because ids 4 and 5 were claimed and
        // deleted above.
        addEntry(400, "ocean", "交接品牌", null);
        OceanDetailActivity handOver = oceanDetail("400");
        more(handOver).findViewById(R.id.btn_other).performClick();
        // The hand-over button starts the cooperator picker for a result, passing the customer id
        // and type 5 for a pool entry; the clue detail passes 4.
        Intent pick = shadowOf(handOver).getNextStartedActivityForResult().intent;
        assertEquals(AddCooperatorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("400", pick.getStringExtra("customerId"));
        assertEquals(5, pick.getIntExtra("type", 0));
        Intent chosen = new Intent();
        chosen.putExtra("transferId", "1204");
        chosen.putExtra("transferName", "李四");
        // Returning a picked user as the picker's result opens a confirm dialog naming that user;
        // after confirming, the owner becomes 1204, the entry turns into a customer and a success
        // toast shows.
        shadowOf(handOver).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("确定要将该客户转移给李四？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        waitUntil(finishing(handOver));
        assertEquals("1204", owner("400"));
        assertEquals("customer", server.data.find("customers", "id", "400").get("kind").getAsString());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cluesPageByTypeSortAndFilterAndOneIsClaimed() throws Exception {
        signIn("1203");
        for (int i = 0; i < 10; i++) {
            // Ten clues of industry 教育 with ids 500 to 509 join two already present, hence the
            // count of 12; row 10 again pulls the second page.
            JsonObject clue = addEntry(500 + i, "clue", "线索品牌" + i, null);
            clue.addProperty("industry", "教育");
        }
        CustomerInfoActivity activity = Robolectric.buildActivity(CustomerInfoActivity.class, new Intent()).setup().get();
        TextView count = activity.findViewById(R.id.tv_num);
        final RecyclerView list = activity.findViewById(R.id.rv_customer_info);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // the clue pool's and the user's own
        waitUntil(text(count, "共12条客户数据"));
        row(list, 10);
        waitUntil(size(list, 12));

        // Switching the scope popup to the user's own clues leaves one, 飞驰电竞; switching back to
        // all clues restores 12.
        activity.findViewById(R.id.ll_all).performClick();
        waitForPopup(activity, R.id.rv_pop);
        tapInPopup(R.id.rv_pop, "我的线索");
        waitUntil(text(count, "共1条客户数据"));
        assertEquals("飞驰电竞", brand(list, 0));
        activity.findViewById(R.id.ll_all).performClick();
        tapInPopup(R.id.rv_pop, "全部线索");
        waitUntil(text(count, "共12条客户数据"));

        // Two clicks on creation time: the first puts the last added clue, 线索品牌9, on top, the
        // second makes 甜心烘焙 lead.
        activity.findViewById(R.id.ll_create_time).performClick();
        refreshed(refresh);
        assertEquals("线索品牌9", brand(list, 0));
        activity.findViewById(R.id.ll_create_time).performClick();
        refreshed(refresh);
        assertEquals("甜心烘焙", brand(list, 0));

        // Filtering by industry 餐饮 excludes all ten added 教育 clues and leaves exactly one.
        activity.findViewById(R.id.ll_choose).performClick();
        waitForPopup(activity, R.id.rv_title);
        chooseFilter("所属行业", "餐饮");
        popup().findViewById(R.id.btn_sure).performClick();
        waitUntil(text(count, "共1条客户数据"));

        // Claiming from the list first asks for confirmation with the clue message; the owner
        // check polls the server because the reply arrives later.
        row(list, 0).findViewById(R.id.img_type).performClick();
        assertEquals("确定要抢该线索？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1203".equals(owner("6"));
            }
        });
        // the answer reloads the list, where the clue is now the user's to convert
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "转".equals(((CustomerInfo.ListBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getState());
            }
        });
    }

    /**
     * Opens the clue detail with a state extra that decides the main button: 抢 makes it claim, 转
     * makes it convert to a customer. Like oceanDetail it waits for the full name before
     * returning.
     */
    private static InfoDetailActivity clueDetail(String id, String state) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("customerId", id);
        intent.putExtra("state", state);
        final InfoDetailActivity activity = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_full_name)).getText().length() > 0;
            }
        });
        return activity;
    }

    @Test
    public void clueDetailClaimsDeletesMovesHandsOverAndTurnsIntoACustomer() throws Exception {
        signIn("1203");
        // In state 抢 the button label is 抢 and clicking it, once confirmed, makes 1203 the owner
        // of id 6.
        InfoDetailActivity claim = clueDetail("6", "抢");
        assertEquals("抢", ((TextView) claim.findViewById(R.id.btn_rob)).getText().toString());
        claim.findViewById(R.id.btn_rob).performClick();
        confirm();
        waitUntil(finishing(claim));
        assertEquals("1203", owner("6"));

        // In state 转 the same button shows the owner line and converts: it starts
        // AddCustomerActivity at once, with no dialog, passing type 4 and the loaded InfoDetail
        // whose customer id is 7.
        InfoDetailActivity convert = clueDetail("7", "转");
        assertEquals("负责人：张三", ((TextView) convert.findViewById(R.id.tv_duty_person)).getText().toString());
        assertEquals("转为客户", ((TextView) convert.findViewById(R.id.btn_rob)).getText().toString());
        convert.findViewById(R.id.btn_rob).performClick();
        Intent add = shadowOf(convert).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(4, add.getIntExtra("type", 0));
        assertEquals(7, ((InfoDetail) add.getSerializableExtra("customer")).getCustomer().getId());

        // An owned clue's menu shows all four of edit, hand-over, return-to-pool and delete,
        // unlike a pool entry's; returning id 7 to the pool clears its owner.
        View menu = more(convert);
        for (int button : new int[]{R.id.btn_edit, R.id.btn_other, R.id.btn_ocean, R.id.btn_del}) {
            assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
        }
        menu.findViewById(R.id.btn_ocean).performClick();
        confirm();
        waitUntil(finishing(convert));
        assertNull(owner("7"));

        // Entries 600 and 601 are created already owned by 1203, so their details open in state 转
        // with the owner's menu.
        addEntry(600, "clue", "待删线索", "1203");
        InfoDetailActivity delete = clueDetail("600", "转");
        more(delete).findViewById(R.id.btn_del).performClick();
        confirm();
        waitUntil(finishing(delete));
        assertNull(server.data.find("customers", "id", "600"));

        addEntry(601, "clue", "交接线索", "1203");
        InfoDetailActivity handOver = clueDetail("601", "转");
        more(handOver).findViewById(R.id.btn_other).performClick();
        Intent pick = shadowOf(handOver).getNextStartedActivityForResult().intent;
        assertEquals(AddCooperatorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("601", pick.getStringExtra("customerId"));
        // The clue hand-over passes type 4 to the picker, where the pool detail passes 5.
        assertEquals(4, pick.getIntExtra("type", 0));
        Intent chosen = new Intent();
        chosen.putExtra("transferId", "1204");
        chosen.putExtra("transferName", "李四");
        shadowOf(handOver).receiveResult(pick, Activity.RESULT_OK, chosen);
        confirm();
        waitUntil(finishing(handOver));
        assertEquals("1204", owner("601"));
    }

    @Test
    public void aClueIsCheckedAddedShownAndEdited() throws Exception {
        signIn("1203");
        Intent intent = new Intent();
        // Type "0" opens the form for a new clue; the edit further down arrives with type "1".
        intent.putExtra("type", "0");
        final AddInfoActivity add = Robolectric.buildActivity(AddInfoActivity.class, intent).setup().get();
        // Saving an empty form only shows the required-fields toast, and the brand field refuses
        // to open its picker until an industry is chosen.
        tap(add, R.id.btn_save);
        assertEquals("\"*\"为必填项", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.tv_brand_name);
        assertEquals("请先选择行业", ShadowToast.getTextOfLatestToast());

        tap(add, R.id.tv_industry);
        // Index 4 in the industry picker yields 教育, which the brand picker then receives with type
        // "0".
        pick(4);
        tap(add, R.id.tv_brand_name);
        Intent brand = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("0", brand.getStringExtra("type"));
        assertEquals("教育", brand.getStringExtra("industry"));
        // With a brand returned as the picker's result, saving stops at the next check, the
        // missing area, so the checks run one field at a time.
        shadowOf(add).receiveResult(brand, Activity.RESULT_OK, new Intent().putExtra("brand", "启明教育"));
        tap(add, R.id.btn_save);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        // Province index 3 then city index 1 put 广东省深圳市 in the field, while the server later
        // stores just the city name plus its areaCode.
        tap(add, R.id.tv_area);
        pick(3);
        pick(1);
        assertEquals("广东省深圳市", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());
        tap(add, R.id.tv_attribute);
        pick(1);
        // The full-name picker is started with type "1" and returns the company name, which is
        // also the key used below to find the saved clue.
        tap(add, R.id.tv_full_name);
        Intent fullName = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("1", fullName.getStringExtra("type"));
        shadowOf(add).receiveResult(fullName, Activity.RESULT_OK, new Intent().putExtra("fullName", "深圳启明教育科技有限公司"));
        ((EditText) add.findViewById(R.id.et_describe)).setText("寒假招生投放");
        ((EditText) add.findViewById(R.id.et_address)).setText("南山区科技园");
        tap(add, R.id.tv_source);
        pick(0);
        ((EditText) add.findViewById(R.id.et_contact1)).setText("周老师");
        ((EditText) add.findViewById(R.id.et_phone1)).setText("13900000021");
        // A complete save finishes the form and starts the clue list; the stored clue has kind
        // clue, owner 1203, and the attribute, source and first contact chosen above.
        tap(add, R.id.btn_save);
        waitUntil(finishing(add));
        assertEquals(CustomerInfoActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        JsonObject clue = server.data.find("customers", "customerCompany", "深圳启明教育科技有限公司");
        assertEquals("clue", clue.get("kind").getAsString());
        assertEquals("1203", clue.get("userId").getAsString());
        assertEquals("深圳市", clue.get("area").getAsString());
        assertEquals("440300", clue.get("areaCode").getAsString());
        assertEquals("直客", clue.get("attribute").getAsString());
        assertEquals("个人资源", clue.get("source").getAsString());
        assertEquals("周老师", clue.getAsJsonArray("contacts").get(0).getAsJsonObject().get("contactName").getAsString());

        // The new clue raises the clue count to 3 and sits on top with brand 启明教育.
        CustomerInfoActivity clues = Robolectric.buildActivity(CustomerInfoActivity.class, new Intent()).setup().get();
        waitUntil(text((TextView) clues.findViewById(R.id.tv_num), "共3条客户数据"));
        assertEquals("启明教育", brand((RecyclerView) clues.findViewById(R.id.rv_customer_info), 0));

        // edited from the clue's detail
        InfoDetailActivity detail = clueDetail(clue.get("id").getAsString(), "转");
        // Edit in the menu reopens AddInfoActivity with type "1"; building the form from that same
        // intent shows the saved contact already filled.
        more(detail).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("type"));
        final AddInfoActivity editing = Robolectric.buildActivity(AddInfoActivity.class, edit).setup().get();
        assertEquals("周老师", ((EditText) editing.findViewById(R.id.et_contact1)).getText().toString());
        ((EditText) editing.findViewById(R.id.et_describe)).setText("暑期招生投放");
        tap(editing, R.id.btn_save);
        waitUntil(finishing(editing));
        // Reloading by id shows the new summary while the single contact and the areaCode stay as
        // first saved, so an edit neither duplicates contacts nor drops the area.
        clue = server.data.find("customers", "id", clue.get("id").getAsString());
        assertEquals("暑期招生投放", clue.get("customerSummary").getAsString());
        assertEquals(1, clue.getAsJsonArray("contacts").size());
        assertEquals("440300", clue.get("areaCode").getAsString());
    }

    /**
     * Builds a follow-up record by deep-copying record 1 so that template keeps its own fields;
     * creatorId is stored as a number, and userName comes from the users table so rows and the
     * person filter match the creator.
     */
    private static JsonObject record(int id, String creatorId, String trackType, String createTime) {
        JsonObject record = server.data.find("records", "id", "1").deepCopy();
        record.addProperty("id", id);
        record.addProperty("creatorId", Integer.parseInt(creatorId));
        record.addProperty("userName", server.data.find("users", "id", creatorId).get("username").getAsString());
        record.addProperty("trackType", trackType);
        record.addProperty("createTime", createTime);
        return record;
    }

    @Test
    public void followUpsOfTheTeamAreFilteredByTimeTypePersonAndDepartment() throws Exception {
        // 1200 is signed in so the screen shows the person filter, which is checked visible below.
        signIn("1200");
        JsonArray records = new JsonArray();
        // Of the four records, 1 and 4 are 面访; 1, 2 and 4 are by 1203 and 3 by 1204; only record 4
        // carries the current time, so the today filter keeps it alone.
        records.add(record(1, "1203", "面访", "2026-12-01 15:00"));
        records.add(record(2, "1203", "非面访", "2026-12-03 11:00"));
        records.add(record(3, "1204", "非面访", "2026-12-04 16:00"));
        records.add(record(4, "1203", "面访", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        // The new list replaces the records only after all four are built, since record copies its
        // template from the existing record 1.
        server.data.root.add("records", records);
        CustomerRecordActivity activity = Robolectric.buildActivity(CustomerRecordActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_record);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_person).getVisibility());
        waitUntil(size(list, 4));

        // Each popup choice reloads the list; choosing 不限 clears that filter and brings all four
        // back.
        tap(activity, R.id.ll_time);
        tapInPopup(R.id.rv_pop, "今天");
        waitUntil(size(list, 1));
        assertEquals("今天", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        tap(activity, R.id.ll_time);
        tapInPopup(R.id.rv_pop, "不限");
        waitUntil(size(list, 4));

        // The type 面访 keeps records 1 and 4.
        tap(activity, R.id.ll_type);
        tapInPopup(R.id.rv_pop, "面访");
        waitUntil(size(list, 2));
        tap(activity, R.id.ll_type);
        tapInPopup(R.id.rv_pop, "不限");
        waitUntil(size(list, 4));

        tap(activity, R.id.ll_person);
        waitForPopup(activity, R.id.rv_title);
        // Person 李四 keeps only record 3, created by 1204, whose name the row shows.
        chooseFilter("人员", "李四");
        popup().findViewById(R.id.btn_sure).performClick();
        waitUntil(size(list, 1));
        assertEquals("李四", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        tap(activity, R.id.ll_person);
        waitForPopup(activity, R.id.rv_title);
        // Clearing the person and picking department 销售一部 keeps three records, those created by
        // 1203.
        chooseFilter("人员", "不限");
        chooseFilter("部门", "销售一部");
        popup().findViewById(R.id.btn_sure).performClick();
        waitUntil(size(list, 3));
    }

    @Test
    public void cluesRefuseWhatTheUserMayNotDo() throws Exception {
        // without the right to read clues, no detail opens
        signIn("1204");
        // User 1204 sees one clue; tapping its row only shows the no-permission toast and starts
        // no activity.
        CustomerInfoActivity plain = Robolectric.buildActivity(CustomerInfoActivity.class, new Intent()).setup().get();
        waitUntil(text((TextView) plain.findViewById(R.id.tv_num), "共1条客户数据"));
        row((RecyclerView) plain.findViewById(R.id.rv_customer_info), 0).performClick();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plain).getNextStartedActivity());

        // a clue someone else claimed first stays theirs
        signIn("1203");
        CustomerInfoActivity activity = Robolectric.buildActivity(CustomerInfoActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_customer_info);
        waitUntil(text((TextView) activity.findViewById(R.id.tv_num), "共2条客户数据"));
        // Once the list has loaded, id 6 is given to 1204 on the server, so the claim on row 1
        // fails: the reply's toast names 李四 and the owner stays 1204.
        server.data.find("customers", "id", "6").addProperty("userId", "1204");
        row(list, 1).findViewById(R.id.img_type).performClick();
        confirm();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该线索已被李四抢走".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("1204", owner("6"));
    }

    /**
     * Robolectric's MediaRecorder writes no file: the sound a microphone would give is written at
     * the recorder's path.
     */
    private static File speak(WorkReportActivity activity, byte[] sound) throws Exception {
        // Reaches the presenter held in BaseActivity.mPresenter through reflection and reads its
        // mCurrentFilePath field, the file the current recording targets.
        Field presenter = BaseActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        Field path = WorkReportPresenterImpl.class.getDeclaredField("mCurrentFilePath");
        path.setAccessible(true);
        File file = new File((String) path.get(presenter.get(activity)));
        // Writes the bytes at that path, replacing any content; each caller taps record before
        // calling this.
        Files.write(file.toPath(), sound);
        return file;
    }

    @Test
    public void aSpokenReportIsRecordedAndUploadedOrCancelled() throws Exception {
        signIn("1203");
        // Recording and storage permissions are granted before the first tap so the record button
        // can start recording in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as a journal message opens it
        WorkReportActivity activity = Robolectric.buildActivity(WorkReportActivity.class, new Intent()
                .putExtra("url", "http://app.example/report/journal_1.html")).setup().get();
        TextView record = activity.findViewById(R.id.btn_record);
        // The first tap starts recording and relabels the button to end-and-upload.
        tap(activity, R.id.btn_record);
        assertEquals("结束并上传", record.getText().toString());
        byte[] sound = "RIFF....WAVEfmt 今天拜访了三家客户".getBytes(StandardCharsets.UTF_8);
        speak(activity, sound);
        // Idling the main looper three seconds moves the clock past the one-second minimum tested
        // at the end, so the next tap uploads instead of rejecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(activity, R.id.btn_record);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("开始录音", record.getText().toString());
        // The uploaded voice record carries the user id, and its url serves exactly the bytes
        // written by speak.
        JsonObject voice = server.data.list("voices").get(0).getAsJsonObject();
        assertEquals("1203", voice.get("userId").getAsString());
        assertArrayEquals(sound, server.file(voice.get("url").getAsString()));
        // the report page reloads and lists the sent report
        WebView page = activity.findViewById(R.id.web_report);
        // One reload of the report WebView follows the upload, and fetching its last URL returns a
        // page that contains the new voice url.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertTrue(http(shadowOf(page).getLastLoadedUrl(), null).contains(voice.get("url").getAsString()));

        // Cancelling a started recording deletes the file at the recorder path and hides the
        // cancel button again.
        tap(activity, R.id.btn_record);
        File dropped = speak(activity, sound);
        tap(activity, R.id.btn_cancel);
        assertEquals("已取消录音", ShadowToast.getTextOfLatestToast());
        assertFalse(dropped.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancel).getVisibility());

        // shorter than a second is not sent
        tap(activity, R.id.btn_record);
        // With no idling, the second tap comes under a second after the first, so only the
        // too-short toast appears and the voice count stays at 1.
        speak(activity, sound);
        tap(activity, R.id.btn_record);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data.list("voices").size());
    }
}
