/*
 * Drives the customer form and its pickers through Robolectric against the test server of
 * ServerTest, then checks the record the server stored in its "customers" list. Each test signs in
 * as user 1203 first, and afterwards closes all screens and resets the fake location, geocoder
 * address and POI list. Forms are filled with helpers shared from CustomerDetailTest, required
 * fields are topped up with fillRest, and a picker's answer is handed back with returnResult
 * before the test asserts on the form's views or the stored JSON. The "type" extra chooses the
 * mode the form opens in: 1 for a new customer, 3 and 4 for a clue turned into a customer, and 5
 * for a pool entry.
 */
package com.example.boleme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.boleme.model.customer.BrandChoose;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.DetailList;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.model.home.IndustryModel;
import com.example.boleme.model.request.RobCustomerRequest;
import com.example.boleme.rx.ApiService;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.customer.AddCooperatorActivity;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.ui.activity.customer.BrandNameActivity;
import com.example.boleme.ui.activity.customer.ChooseAddressActivity;
import com.example.boleme.ui.activity.customer.CustomerActivity;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.EditProcessActivity;
import com.example.boleme.ui.activity.home.IndustryActivity;
import com.example.boleme.utils.ACache;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.example.boleme.CustomerDetailTest.click;
import static com.example.boleme.CustomerDetailTest.closeAll;
import static com.example.boleme.CustomerDetailTest.closeFinished;
import static com.example.boleme.CustomerDetailTest.copyOf;
import static com.example.boleme.CustomerDetailTest.find;
import static com.example.boleme.CustomerDetailTest.launch;
import static com.example.boleme.CustomerDetailTest.launchStarted;
import static com.example.boleme.CustomerDetailTest.openDetail;
import static com.example.boleme.CustomerDetailTest.pick;
import static com.example.boleme.CustomerDetailTest.row;
import static com.example.boleme.CustomerDetailTest.rows;
import static com.example.boleme.CustomerDetailTest.tab;
import static com.example.boleme.CustomerDetailTest.text;
import static com.example.boleme.CustomerDetailTest.type;
import static com.example.boleme.CustomerDetailTest.waitFinished;
import static com.example.boleme.CustomerDetailTest.waitFor;
import static com.example.boleme.CustomerDetailTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server field and signIn come from ServerTest, and the assertions read the server's stored
 * data through server.data.
 */
public class CustomerEditTest extends ServerTest {

    @Before
    public void signInAsOwner() {
        // User 1203 is the one the new form shows as duty person 张三, and saved customers carry
        // 1203 as their userId.
        signIn("1203");
    }

    @After
    public void closeScreens() {
        closeAll();
        // the device loses the place a test gave it
        LocationClient.clearTestLocation();
        GeoCoder.setTestAddress(null, null, null, null);
        PoiSearch.setTestPois(null);
    }

    /** The form as the customer list's "新增" opens it. */
    private static AddCustomerActivity newCustomerForm() throws Exception {
        // Type 1 is the mode whose title is "新增客户" and whose unsaved input is kept as a draft.
        return launch(new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class).putExtra("type", 1));
    }

    /** Fills what is still empty of the required fields, as a person would pick and type them. */
    private static void fillRest(Activity form) {
        // the area's code comes only from its picker
        if (text(form.findViewById(R.id.tv_area)).isEmpty()) {
            // The area is picked in two steps, province and then city; the form shows "四川省成都市"
            // while the stored record gets area "成都市" and code 510100.
            click(form.findViewById(R.id.tv_area));
            pick("四川省");
            pick("成都市");
        }
        // Each pair is a view id and the text for it; ids and strings share Object arrays, so each
        // entry is cast back when read.
        Object[][] fields = {
                {R.id.tv_brand_name, "蓝天矿泉水"}, {R.id.tv_attribute, "直客"}, {R.id.tv_NationalLaunch, "否"},
                {R.id.tv_full_name, "成都蓝天矿泉水有限公司"}, {R.id.tv_industry, "酒水饮料"},
                {R.id.et_describe, "瓶装水品牌，夏季集中投放"}, {R.id.et_address, "成都市高新区天府大道100号"},
                {R.id.tv_source, "陌拜"}, {R.id.tv_level, "B类（20-100万）"}, {R.id.et_money, "50"},
                {R.id.tv_follow_status, "初步接触"}, {R.id.tv_child_company, "成都分公司"}, {R.id.tv_attitude, "认可"},
                {R.id.tv_meet, "无"}, {R.id.tv_wechat, "无"}, {R.id.tv_dinner, "无"}, {R.id.tv_gift, "无"},
                {R.id.tv_office, "否"}, {R.id.tv_home, "无"}, {R.id.tv_advertise, "否"}, {R.id.tv_submit_plan, "否"},
                {R.id.tv_deal, "未合作"}, {R.id.tv_introduce, "否"},
                {R.id.et_contact1, "刘经理"}, {R.id.et_phone1, "13900000021"}, {R.id.tv_gender1, "男"},
                {R.id.et_department1, "市场部"}, {R.id.tv_duty1, "经理"}};
        for (Object[] field : fields) {
            TextView view = form.findViewById((Integer) field[0]);
            // Only empty views are set, so anything typed or picked earlier survives; the full
            // name typed before fillRest in the first test is the one stored. The executor's own
            // et_contact fields are not in the table, so fillRest fills only the first extra
            // contact.
            if (view.getText().length() == 0) {
                view.setText((String) field[1]);
            }
        }
    }

    /** Hands the picker's result back to the screen that asked for it, as the system does. */
    private static void returnResult(Activity caller, Activity picker) {
        // The caller's pending request supplies the intent; the picker must already have set its
        // result (through btnOther or an item click) before the code and data are delivered back.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker has finished by now, and closeFinished clears it away before the test goes on
        // with the caller.
        closeFinished();
    }

    private static JsonObject stored(String field, String value) {
        // Returns the stored customer record whose field holds the given value, as JSON, so a test
        // checks exactly what the save sent.
        return server.data.find("customers", field, value);
    }

    @Test
    public void newCustomerKeepsItsDraftAndIsSaved() throws Exception {
        AddCustomerActivity form = newCustomerForm();
        assertEquals("新增客户", text(form.findViewById(R.id.tvTitle)));
        assertEquals("张三", text(form.findViewById(R.id.tv_duty_person)));
        click(form.findViewById(R.id.tv_industry));
        pick("酒水饮料");
        click(form.findViewById(R.id.tv_area));
        pick("四川省");
        pick("成都市");
        click(form.findViewById(R.id.tv_meet));
        // The meet choice opens a dialog, and its option is found as the TextView reading "总经理"
        // inside the latest dialog's window.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "总经理"));
        type(form, R.id.et_contact1, "刘经理");
        // leaving keeps the form as a draft, and the next "新增" starts from it
        click(form.findViewById(R.id.btnBack));
        assertTrue(form.isFinishing());
        closeFinished();

        // A second "新增" reopens the form with the industry, area, meet choice and contact from the
        // form left by the back button.
        form = newCustomerForm();
        assertEquals("酒水饮料", text(form.findViewById(R.id.tv_industry)));
        assertEquals("四川省成都市", text(form.findViewById(R.id.tv_area)));
        assertEquals("总经理", text(form.findViewById(R.id.tv_meet)));
        assertEquals("刘经理", text(form.findViewById(R.id.et_contact1)));
        type(form, R.id.tv_full_name, "成都蓝天水业有限公司");
        fillRest(form);
        type(form, R.id.et_contact, "陈总");
        type(form, R.id.et_phone, "13900000020");
        type(form, R.id.et_department, "总经办");
        click(form.findViewById(R.id.tv_duty));
        pick("总经理");
        // Adds one more contact row under the form; it must show before its fields can be filled.
        click(form.findViewById(R.id.btn_add_customer));
        RecyclerView extra = form.findViewById(R.id.rv_new_customer);
        rows(extra, 1);
        ((TextView) row(extra, 0).findViewById(R.id.et_contact)).setText("孙助理");
        ((TextView) row(extra, 0).findViewById(R.id.et_phone)).setText("13900000022");
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);

        // After saving, the customer list screen is the next one started.
        assertEquals(CustomerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        JsonObject customer = stored("customerCompany", "成都蓝天水业有限公司");
        assertEquals("customer", customer.get("kind").getAsString());
        assertEquals("1203", customer.get("userId").getAsString());
        assertEquals("成都市", customer.get("area").getAsString());
        assertEquals("510100", customer.get("areaCode").getAsString());
        assertEquals("总经理", customer.getAsJsonObject("action").get("meet").getAsString());
        JsonArray contacts = customer.getAsJsonArray("contacts");
        // Three contacts in this order: the executor typed into et_contact with role 1, the
        // restored first contact, and the added row.
        assertEquals(3, contacts.size());
        assertEquals("陈总", contacts.get(0).getAsJsonObject().get("contactName").getAsString());
        assertEquals(1, contacts.get(0).getAsJsonObject().get("role").getAsInt());
        // Department and job are joined with a space so both are checked in one assertion.
        assertEquals("总经办 总经理", contacts.get(0).getAsJsonObject().get("department").getAsString() + " "
                + contacts.get(0).getAsJsonObject().get("job").getAsString());
        assertEquals("刘经理", contacts.get(1).getAsJsonObject().get("contactName").getAsString());
        assertEquals("孙助理", contacts.get(2).getAsJsonObject().get("contactName").getAsString());
        // the saved customer leaves no draft behind
        assertNull(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "customer"));
    }

    @Test
    public void requiredFieldsAndAServerRefusalKeepTheForm() throws Exception {
        AddCustomerActivity form = newCustomerForm();
        fillRest(form);
        type(form, R.id.tv_full_name, "成都蓝海饮品有限公司");
        // Clearing the description leaves one required field empty, which stops the save with the
        // "*" toast.
        type(form, R.id.et_describe, "");
        int customers = server.data.list("customers").size();
        click(form.findViewById(R.id.btn_save));
        assertEquals("\"*\"为必填项", ShadowToast.getTextOfLatestToast());
        fillRest(form);
        // Ten digits fail the phone check.
        type(form, R.id.et_phone1, "1390000002");
        click(form.findViewById(R.id.btn_save));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused save changed the number of stored customers.
        assertEquals(customers, server.data.list("customers").size());

        // the company name is taken: the server refuses, the form stays, and a corrected save goes
        // through with the contacts once
        type(form, R.id.et_phone1, "13900000021");
        click(form.findViewById(R.id.btn_save));
        waitToast("该客户全称已存在");
        assertFalse(form.isFinishing());
        type(form, R.id.tv_full_name, "蓝天饮用水（成都）有限公司");
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);
        // One contact is stored: only the first extra contact was filled, and the save refused by
        // the server left no contacts behind.
        assertEquals(1, stored("customerCompany", "蓝天饮用水（成都）有限公司").getAsJsonArray("contacts").size());
    }

    @Test
    public void editingFromTheDetailSavesAndReloadsIt() throws Exception {
        // The id is that of the record this test edits and later reads back from the server.
        String id = copyOf("1");
        CustomerDetailActivity detail = openDetail(id);
        // The second tab of the detail holds the customer's info, with its edit link and contact
        // rows.
        View page = tab(detail, 1);
        rows((RecyclerView) page.findViewById(R.id.rv_customer), 1);
        click(page.findViewById(R.id.tv_edit));
        AddCustomerActivity form = launchStarted(AddCustomerActivity.class);
        assertEquals("编辑客户", text(form.findViewById(R.id.tvTitle)));
        assertEquals("蓝海饮品", text(form.findViewById(R.id.tv_brand_name)));
        // For an existing customer the area field shows only the city, unlike the province and
        // city shown after picking.
        assertEquals("成都市", text(form.findViewById(R.id.tv_area)));
        assertEquals("王经理", text(form.findViewById(R.id.et_contact)));
        fillRest(form);
        // The new amount and level are the two values checked on the stored record and on the
        // detail header.
        type(form, R.id.et_money, "80");
        click(form.findViewById(R.id.tv_level));
        pick("A类（100万以上）");
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);

        JsonObject customer = stored("id", id);
        assertEquals("80", customer.get("expectMoney").getAsString());
        assertEquals("A类（100万以上）", customer.get("level").getAsString());
        // the executor keeps its id, the new contact gets one
        assertEquals(1, customer.getAsJsonArray("contacts").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(2, customer.getAsJsonArray("contacts").size());
        // the edit's events reload the detail tab and the header
        waitFor(detail, R.id.tv_money, "80");
        waitFor(detail, R.id.tv_address, "地址：成都市高新区天府大道100号");
    }

    @Test
    public void editingAPoolEntryPicksItsPool() throws Exception {
        // the pool detail hands the form the customer's details, as for a customer
        RobCustomerRequest request = new RobCustomerRequest();
        request.setCustomersId("4");
        // The form for a pool entry takes the DetailList fetched through the app's own ApiService
        // for customer 4, read synchronously with blockingFirst.
        DetailList details = new RetrofitUtils("http://crm.example/crm/api/").createService(ApiService.class)
                .getDetail(request).blockingFirst().getData();
        AddCustomerActivity form = launch(new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class)
                .putExtra("detail", details).putExtra("type", 5));
        // A pool entry has no duty person, so that row is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.rl_duty_person).getVisibility());
        assertEquals("成都公海", text(form.findViewById(R.id.tv_belong_ocean)));

        click(form.findViewById(R.id.rl_belong_ocean));
        BrandNameActivity pools = launchStarted(BrandNameActivity.class);
        RecyclerView list = pools.findViewById(R.id.rv_brand);
        // Two pools are listed; the second, "北京公海", is chosen and confirmed with btnOther.
        rows(list, 2);
        click(row(list, 1));
        click(pools.findViewById(R.id.btnOther));
        returnResult(form, pools);
        assertEquals("北京公海", text(form.findViewById(R.id.tv_belong_ocean)));

        fillRest(form);
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);
        JsonObject entry = stored("id", "4");
        assertEquals("北京公海", entry.get("belong").getAsString());
        assertEquals("ocean", entry.get("kind").getAsString());
        // A pool entry keeps no owner, so userId is stored as JSON null.
        assertTrue(entry.get("userId").isJsonNull());
    }

    @Test
    public void cluesBecomeCustomers() throws Exception {
        // from the clue detail (type 4) and from a clue of the list (type 3)
        InfoDetail clue = new Gson().fromJson("{\"customer\":{\"id\":7,\"brand\":\"飞驰电竞\",\"province\":\"广东省\","
                + "\"provinceCode\":\"440000\",\"area\":\"深圳市\",\"areaCode\":\"440300\",\"attribute\":\"直客\","
                + "\"headquarters\":0,\"customerCompany\":\"深圳飞驰电竞文化有限公司\",\"industry\":\"游戏\","
                + "\"customerSummary\":\"\",\"customerAddress\":\"\",\"source\":\"自主开发\",\"phone\":\"028-80000000\"},"
                + "\"contacts\":[]}", InfoDetail.class);
        // Type 4 reads an InfoDetail under "customer", the way the clue detail opens the form.
        AddCustomerActivity form = launch(new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class)
                .putExtra("type", 4).putExtra("customer", clue));
        assertEquals("线索转客户", text(form.findViewById(R.id.tvTitle)));
        // The clue's province and city are joined for display as "广东省深圳市".
        assertEquals("广东省深圳市", text(form.findViewById(R.id.tv_area)));
        fillRest(form);
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);
        assertEquals("customer", stored("id", "7").get("kind").getAsString());
        assertEquals("游戏", stored("id", "7").get("industry").getAsString());

        CustomerInfo.ListBean listed = new Gson().fromJson("{\"customerId\":6,\"brand\":\"甜心烘焙\",\"area\":\"成都市\","
                + "\"areaCode\":\"510100\",\"provinceCode\":\"510000\",\"attribute\":\"直客\",\"headquarters\":0,"
                + "\"customerCompany\":\"成都甜心烘焙坊\",\"level\":\"C类（20万以下）\",\"followStatus\":\"初步接触\"}",
                CustomerInfo.ListBean.class);
        // Type 3 reads a CustomerInfo.ListBean under "list", the way a clue in the list opens the
        // form.
        form = launch(new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class)
                .putExtra("type", 3).putExtra("list", listed));
        assertEquals("甜心烘焙", text(form.findViewById(R.id.tv_brand_name)));
        fillRest(form);
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);
        JsonObject converted = stored("id", "6");
        assertEquals("customer", converted.get("kind").getAsString());
        // The converted clue belongs to the signed-in user.
        assertEquals("1203", converted.get("userId").getAsString());
    }

    @Test
    public void brandCompanyAndColleaguePickersFillTheForm() throws Exception {
        AddCustomerActivity form = newCustomerForm();
        click(form.findViewById(R.id.tv_brand_name));
        // Brands are listed per industry, so the brand picker refuses to open until an industry is
        // chosen.
        assertEquals("请先选择行业", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.tv_industry));
        pick("酒水饮料");

        // brands of the industry holding the text
        click(form.findViewById(R.id.tv_brand_name));
        BrandNameActivity brands = launchStarted(BrandNameActivity.class);
        type(brands, R.id.et_search, "蓝");
        // Two brands of 酒水饮料 hold "蓝"; the second row is 蓝天矿泉水.
        List<?> found = rows((RecyclerView) brands.findViewById(R.id.rv_brand), 2);
        assertEquals("蓝天矿泉水", ((BrandChoose.ListBean) found.get(1)).getName());
        click(row((RecyclerView) brands.findViewById(R.id.rv_brand), 1));
        click(brands.findViewById(R.id.btnOther));
        returnResult(form, brands);
        assertEquals("蓝天矿泉水", text(form.findViewById(R.id.tv_brand_name)));

        click(form.findViewById(R.id.tv_full_name));
        BrandNameActivity companies = launchStarted(BrandNameActivity.class);
        type(companies, R.id.et_search, "成都");
        rows((RecyclerView) companies.findViewById(R.id.rv_brand), 2);
        click(row((RecyclerView) companies.findViewById(R.id.rv_brand), 1));
        click(companies.findViewById(R.id.btnOther));
        returnResult(form, companies);
        assertEquals("成都蓝天矿泉水有限公司", text(form.findViewById(R.id.tv_full_name)));

        click(form.findViewById(R.id.tv_duty_person));
        AddCooperatorActivity people = launchStarted(AddCooperatorActivity.class);
        type(people, R.id.et_search, "李");
        // One colleague matches "李": 李四 of 销售二部, who becomes duty person.
        rows((RecyclerView) people.findViewById(R.id.rv_customer), 1);
        click(row((RecyclerView) people.findViewById(R.id.rv_customer), 0));
        click(people.findViewById(R.id.btnOther));
        returnResult(form, people);
        assertEquals("李四", text(form.findViewById(R.id.tv_duty_person)));
        assertEquals("销售二部", text(form.findViewById(R.id.tv_duty_department)));

        click(form.findViewById(R.id.tv_child_company));
        // The branch list is waited for before its entry is picked.
        CustomerDetailTest.waitUntilShown();
        pick("北京分公司");
        assertEquals("北京分公司", text(form.findViewById(R.id.tv_child_company)));

        fillRest(form);
        click(form.findViewById(R.id.btn_save));
        waitFinished(form);
        JsonObject customer = stored("customerCompany", "成都蓝天矿泉水有限公司");
        // The chosen colleague's id 1204 replaces the signed-in user as owner.
        assertEquals("1204", customer.get("userId").getAsString());
        // The branch is stored under organizationId as the picked text.
        assertEquals("北京分公司", customer.get("organizationId").getAsString());
    }

    @Test
    public void brandSearchPagesOnWithItsTextAndIndustry() throws Exception {
        // 25 brands of the industry hold the text, and one of another industry does too
        for (int i = 0; i <= 25; i++) {
            JsonObject brand = new JsonObject();
            brand.addProperty("id", 100 + i);
            brand.addProperty("name", "鲸选" + i);
            brand.addProperty("industry", i < 25 ? "酒水饮料" : "房产");
            server.data.list("brands").add(brand);
        }
        BrandNameActivity brands = launch(new Intent(RuntimeEnvironment.getApplication(), BrandNameActivity.class)
                .putExtra("type", "0").putExtra("industry", "酒水饮料"));
        type(brands, R.id.et_search, "鲸");
        RecyclerView list = brands.findViewById(R.id.rv_brand);
        // The first page stops at 20 of the 25 matches.
        rows(list, 20);
        // shown to its end, the list asks for the rest of the same search
        row(list, 19);
        // The second page brings the total to exactly 25, ending with "鲸选24", so the 房产 brand
        // never arrived.
        List<?> found = rows(list, 25);
        assertEquals("鲸选24", ((BrandChoose.ListBean) found.get(24)).getName());
    }

    @Test
    public void customerPickerOpensAFollowUpOfTheChosenCustomer() throws Exception {
        // as the follow-up records screen opens it
        BrandNameActivity customers = launch(new Intent(RuntimeEnvironment.getApplication(), BrandNameActivity.class)
                .putExtra("type", "2"));
        click(customers.findViewById(R.id.btnOther));
        // Confirming with nothing chosen only shows a toast.
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        type(customers, R.id.et_search, "星河");
        RecyclerView list = customers.findViewById(R.id.rv_brand);
        rows(list, 1);
        click(row(list, 0));
        click(customers.findViewById(R.id.btnOther));
        assertTrue(customers.isFinishing());
        EditProcessActivity edit = launchStarted(EditProcessActivity.class);
        assertEquals("星河地产", text(edit.findViewById(R.id.tv_brand_name)));
        // The chosen customer's id travels as a string extra.
        assertEquals("2", edit.getIntent().getStringExtra("customerId"));
    }

    @Test
    public void addressPickerReturnsTheChosenPlace() throws Exception {
        // The fake fix sits at 30.55, 104.07 in 成都市 高新区, with the geocoder naming the same place.
        LocationClient.setTestLocation(30.55, 104.07, "四川省", "成都市", "510100", "高新区", "天府大道");
        GeoCoder.setTestAddress("四川省", "成都市", "高新区", "天府大道");
        PoiSearch.setTestPois(Arrays.asList(new PoiInfo("天府软件园", "天府大道中段1268号", "成都市", new LatLng(30.55, 104.07)),
                new PoiInfo("春熙路", "锦江区春熙路", "成都市", new LatLng(30.66, 104.08))));
        // The map screen needs fine location permission before it can use the fake fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddCustomerActivity form = newCustomerForm();
        click(form.findViewById(R.id.fl_location));
        ChooseAddressActivity map = launchStarted(ChooseAddressActivity.class);
        final ListView places = map.findViewById(R.id.lv_location_position);
        CustomerDetailTest.waitUntilCount(places, 2);
        // The first entry is the current place, named from the geocoder's district and street.
        assertEquals("高新区天府大道", ((java.util.Map<?, ?>) places.getItemAtPosition(0)).get("name"));
        // Position 1 is the first POI, 天府软件园, whose address and name are joined into the form's
        // address field: "天府大道中段1268号" plus "天府软件园".
        places.performItemClick(places, 1, 1);
        assertTrue(map.isFinishing());
        returnResult(form, map);
        assertEquals("天府大道中段1268号天府软件园", text(form.findViewById(R.id.et_address)));
    }

    @Test
    public void industryPickerReturnsTheChosenPair() throws Exception {
        IndustryActivity industries = launch(new Intent(RuntimeEnvironment.getApplication(), IndustryActivity.class)
                .putExtra("leftindex", 0).putExtra("rightindex", 0));
        RecyclerView left = industries.findViewById(R.id.industry_left);
        RecyclerView right = industries.findViewById(R.id.industry_right);
        rows(left, 4);
        rows(right, 2);
        // Choosing the second group reloads the right list; its second entry is 商业地产, code T0202.
        click(row(left, 1));
        rows(right, 2);
        assertEquals("商业地产", text(row(right, 1).findViewById(R.id.tv_name)));
        click(row(right, 1));
        assertTrue(industries.isFinishing());
        // The result carries both indexes, so the next opening can select the same pair.
        Intent result = shadowOf(industries).getResultIntent();
        assertEquals(1, result.getIntExtra("leftindex", -1));
        assertEquals(1, result.getIntExtra("rightindex", -1));
        assertEquals("T0202", result.getStringExtra("code"));
        assertEquals("商业地产", result.getStringExtra("name"));
        // kept for the next opening
        assertNotNull((IndustryModel) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("cacheindustry"));
    }
}
