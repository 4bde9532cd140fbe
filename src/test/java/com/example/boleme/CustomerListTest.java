/*
 * Tests the customer list, its menus and filter panel, the saved filter sets, the search screen
 * and the duplicate check against the test server of CrmListTest. Each test signs in as user 1203
 * itself, builds its screen with Robolectric, and waits with waitUntil for server answers to reach
 * the views. Inherited helpers add entries, tap popup items, confirm dialogs and read an entry's
 * owner, and assertions then read counts, row texts, started intents or the server's stored
 * records. Claiming from the pool or taking a clue changes the stored kind and owner, which later
 * steps of the same test depend on.
 */
package com.example.boleme;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.model.customer.CustomerChoose;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.model.customer.CustomerInfo;
import com.example.boleme.model.customer.DefineList;
import com.example.boleme.model.customer.InfoDetail;
import com.example.boleme.ui.activity.customer.AddCustomerActivity;
import com.example.boleme.ui.activity.customer.CheckRepeatActivity;
import com.example.boleme.ui.activity.customer.CheckRepeatResultActivity;
import com.example.boleme.ui.activity.customer.CustomerActivity;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.CustomerOceanActivity;
import com.example.boleme.ui.activity.customer.CustomerSearchActivity;
import com.example.boleme.ui.activity.customer.DefineActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CustomerListTest extends CrmListTest {

    @SuppressWarnings("unchecked")
    private static List<CustomerList.ListBean> rows(RecyclerView list) {
        // Reads the adapter's data rather than laid-out views, so it counts every loaded item.
        return ((BaseQuickAdapter<CustomerList.ListBean, ?>) list.getAdapter()).getData();
    }

    @Test
    public void customersComePageByPageRefreshAndOpenTheDetail() throws Exception {
        signIn("1203");
        for (int i = 0; i < 12; i++) {
            addEntry(100 + i, "customer", "品牌" + i, "1203");
        }
        final CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class, new Intent()).setup().get();
        final TextView count = activity.findViewById(R.id.tv_num);
        final RecyclerView list = activity.findViewById(R.id.rv_customer);
        // own 1, 2 and the twelve, and 3 which the user works on with its owner
        waitUntil(text(count, "共15条客户数据"));
        // The first page holds 10 of the 15 entries.
        assertEquals(10, rows(list).size());

        // Showing row 9 and then row 10 makes the list fetch its next page, after which all 15 are
        // loaded.
        row(list, 9);
        row(list, 10);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() == 15;
            }
        });

        addEntry(200, "customer", "新到品牌", "1203");
        // Pulling down reloads from the first page, so the entry added after loading appears at
        // the top and the count becomes 16.
        pullDown(list);
        waitUntil(text(count, "共16条客户数据"));
        assertEquals("新到品牌", ((TextView) row(list, 0).findViewById(R.id.tv_band_name)).getText().toString());

        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the customer's id as a string extra.
        assertEquals("200", detail.getStringExtra("customerId"));
    }

    @Test
    public void theMenusAndTheFilterPanelChangeWhatTheServerSends() throws Exception {
        signIn("1203");
        // Expected deals of 500 for customer 1 and 100 for customer 2 make 蓝海饮品 first once sorted
        // by that amount.
        server.data.find("customers", "id", "1").addProperty("expectMoney", "500");
        server.data.find("customers", "id", "2").addProperty("expectMoney", "100");
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class, new Intent()).setup().get();
        TextView count = activity.findViewById(R.id.tv_num);
        RecyclerView list = activity.findViewById(R.id.rv_customer);
        waitUntil(text(count, "共3条客户数据"));

        activity.findViewById(R.id.ll_all).performClick();
        tapInPopup(R.id.rv_pop, "我协作的客户");
        waitUntil(text(count, "共1条客户数据"));
        // The menu's label shows a shortened form of the choice.
        assertEquals("我协作的", ((TextView) activity.findViewById(R.id.tv_all)).getText().toString());
        assertEquals("云端教育", ((TextView) row(list, 0).findViewById(R.id.tv_band_name)).getText().toString());
        activity.findViewById(R.id.ll_all).performClick();
        tapInPopup(R.id.rv_pop, "我的客户");
        waitUntil(text(count, "共2条客户数据"));
        // latest changed first, until sorted by the expected deal
        assertEquals("星河地产", ((TextView) row(list, 0).findViewById(R.id.tv_band_name)).getText().toString());

        activity.findViewById(R.id.ll_sort).performClick();
        tapInPopup(R.id.rv_pop, "预计成交金额");
        // The sort starts a refresh, which is waited for before reading the first row.
        refreshed((SmartRefreshLayout) activity.findViewById(R.id.refresh));
        assertEquals("蓝海饮品", ((TextView) row(list, 0).findViewById(R.id.tv_band_name)).getText().toString());
        assertEquals("预计成交", ((TextView) activity.findViewById(R.id.tv_sort)).getText().toString());

        activity.findViewById(R.id.ll_choose).performClick();
        waitForPopup(activity, R.id.rv_title);
        // Level A leaves only 蓝海饮品 of the signed-in user's customers.
        chooseFilter("客户级别", "A");
        popup().findViewById(R.id.btn_sure).performClick();
        waitUntil(text(count, "共1条客户数据"));
        assertEquals("蓝海饮品", ((TextView) row(list, 0).findViewById(R.id.tv_band_name)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
            names.add(item instanceof CustomerChoose.ListBean ? ((CustomerChoose.ListBean) item).getName()
                    : item instanceof DefineList.ChoseListBean ? ((DefineList.ChoseListBean) item).getName()
                    : ((DefineList.UnChosedListBean) item).getName());
        }
        return names;
    }

    @Test
    public void chosenFilterSetsAreSavedForCustomersAndThePool() throws Exception {
        signIn("1203");
        CustomerActivity customers = Robolectric.buildActivity(CustomerActivity.class, new Intent()).setup().get();
        waitUntil(text((TextView) customers.findViewById(R.id.tv_num), "共3条客户数据"));
        customers.findViewById(R.id.ll_choose).performClick();
        waitForPopup(customers, R.id.btn_set);
        popup().findViewById(R.id.btn_set).performClick();
        Intent set = shadowOf(customers).getNextStartedActivity();
        assertEquals(DefineActivity.class.getName(), set.getComponent().getClassName());
        // Type "0" edits the customer list's filter set; the pool uses "1".
        assertEquals("0", set.getStringExtra("type"));

        final DefineActivity define = Robolectric.buildActivity(DefineActivity.class, set).setup().get();
        final RecyclerView use = define.findViewById(R.id.rv_use);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(use).contains("区域");
            }
        });
        // Tapping an unused title adds it to the end of the used set, and tapping a used one
        // removes it, so 客户来源 comes last and 区域 is gone.
        tap((RecyclerView) define.findViewById(R.id.rv_unuse), "客户来源");
        tap(use, "区域");
        define.findViewById(R.id.btnOther).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return define.isFinishing();
            }
        });

        // the list fetches its filter titles again and shows the saved set
        customers.findViewById(R.id.ll_choose).performClick();
        waitForPopup(customers, R.id.rv_title);
        List<String> titles = names((RecyclerView) popup().findViewById(R.id.rv_title));
        assertEquals(Arrays.asList("所属行业", "客户级别", "跟进状态", "负责人", "客户来源"), titles);

        // the pool's set is kept apart
        CustomerOceanActivity pool = Robolectric.buildActivity(CustomerOceanActivity.class, new Intent()).setup().get();
        // The pool screen opens its panel from rb_choose instead of ll_choose.
        pool.findViewById(R.id.rb_choose).performClick();
        waitForPopup(pool, R.id.btn_set);
        popup().findViewById(R.id.btn_set).performClick();
        Intent poolSet = shadowOf(pool).getNextStartedActivity();
        assertEquals("1", poolSet.getStringExtra("type"));
        final DefineActivity poolDefine = Robolectric.buildActivity(DefineActivity.class, poolSet).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names((RecyclerView) poolDefine.findViewById(R.id.rv_use)).contains("所属公海");
            }
        });
        tap((RecyclerView) poolDefine.findViewById(R.id.rv_unuse), "附件");
        poolDefine.findViewById(R.id.btnOther).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return poolDefine.isFinishing();
            }
        });
        // A fresh screen built from the same intent shows what the server saved for the pool.
        final DefineActivity again = Robolectric.buildActivity(DefineActivity.class, poolSet).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names((RecyclerView) again.findViewById(R.id.rv_use)).contains("附件");
            }
        });
        // The pool's set still has 区域 and now ends with 附件, so the change made for customers did
        // not reach it.
        assertEquals(Arrays.asList("所属公海", "所属行业", "客户级别", "跟进状态", "区域", "附件"),
                names((RecyclerView) again.findViewById(R.id.rv_use)));
    }

    private static CustomerSearchActivity search(int tag, String text) {
        Intent intent = new Intent();
        // The tag chooses what is searched: 1 customers, 2 pool entries, 3 clues.
        intent.putExtra("tag", tag);
        CustomerSearchActivity activity = Robolectric.buildActivity(CustomerSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        return activity;
    }

    @Test
    public void searchFindsCustomersPoolEntriesAndCluesAndClaimsThem() throws Exception {
        signIn("1203");
        CustomerSearchActivity customers = search(1, "星河");
        RecyclerView list = customers.findViewById(R.id.rv_content);
        waitUntil(text((TextView) customers.findViewById(R.id.tv_num), "共1条客户数据"));
        row(list, 0).performClick();
        Intent detail = shadowOf(customers).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("customerId"));

        CustomerSearchActivity pool = search(2, "绿野");
        TextView poolCount = pool.findViewById(R.id.tv_num);
        waitUntil(text(poolCount, "共1条客户数据"));
        // In a pool row the img_type button claims the entry, which then leaves the pool results.
        row((RecyclerView) pool.findViewById(R.id.rv_content), 0).findViewById(R.id.img_type).performClick();
        confirm();
        waitUntil(text(poolCount, "共0条客户数据"));
        // The claimed entry becomes a customer owned by the signed-in user.
        assertEquals("customer", server.data.find("customers", "id", "4").get("kind").getAsString());
        assertEquals("1203", owner("4"));

        CustomerSearchActivity clues = search(3, "甜心");
        final RecyclerView clueList = clues.findViewById(R.id.rv_content);
        waitUntil(text((TextView) clues.findViewById(R.id.tv_num), "共1条客户数据"));
        row(clueList, 0).findViewById(R.id.img_type).performClick();
        confirm();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1203".equals(owner("6"));
            }
        });
        // the claimed clue can now be turned into a customer
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A taken clue's state turns to "转", and the same button then opens the conversion
                // form.
                return "转".equals(((CustomerInfo.ListBean) ((BaseQuickAdapter) clueList.getAdapter()).getItem(0)).getState());
            }
        });
        row(clueList, 0).findViewById(R.id.img_type).performClick();
        final ShadowActivity shadow = shadowOf(clues);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent convert = shadow.getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), convert.getComponent().getClassName());
        // Conversion uses type 4 with the clue's InfoDetail, as the clue tests of the form do.
        assertEquals(4, convert.getIntExtra("type", 0));
        assertEquals("甜心烘焙", ((InfoDetail) convert.getSerializableExtra("customer")).getCustomer().getBrand());
    }

    private static View rowOf(RecyclerView list, String brand) {
        // Binds each row by index until its brand matches; if none does, the test fails with an
        // AssertionError naming the brand.
        for (int i = 0; i < ((BaseQuickAdapter) list.getAdapter()).getData().size(); i++) {
            View row = row(list, i);
            if (brand.equals(((TextView) row.findViewById(R.id.tv_band_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + brand);
    }

    @Test
    public void duplicateCheckFindsEveryKindWithItsOwnerAndClaimsFromThePool() throws Exception {
        signIn("1203");
        CheckRepeatActivity check = Robolectric.buildActivity(CheckRepeatActivity.class, new Intent()).setup().get();
        ((EditText) check.findViewById(R.id.et_customer_name)).setText("成都");
        check.findViewById(R.id.btn_search).performClick();
        Intent found = shadowOf(check).getNextStartedActivity();
        assertEquals(CheckRepeatResultActivity.class.getName(), found.getComponent().getClassName());
        // The typed text is passed on as customersCompany.
        assertEquals("成都", found.getStringExtra("customersCompany"));

        CheckRepeatResultActivity result = Robolectric.buildActivity(CheckRepeatResultActivity.class, found).setup().get();
        final RecyclerView list = result.findViewById(R.id.rv_result);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three records of different kinds match "成都".
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3;
            }
        });
        assertEquals("负责人：张三", ((TextView) rowOf(list, "蓝海饮品").findViewById(R.id.tv_duty_person)).getText().toString());
        // Only the pool entry shows a claim button; a customer shows its owner and a clue its
        // industry.
        assertEquals(View.VISIBLE, rowOf(list, "绿野汽车").findViewById(R.id.img_type).getVisibility());
        assertEquals("所属行业：餐饮", ((TextView) rowOf(list, "甜心烘焙").findViewById(R.id.tv_send_advertise)).getText().toString());

        rowOf(list, "绿野汽车").findViewById(R.id.img_type).performClick();
        confirm();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the claim, the former pool row shows its owner line.
                return rowOf(list, "绿野汽车").findViewById(R.id.tv_duty_person).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("负责人：张三", ((TextView) rowOf(list, "绿野汽车").findViewById(R.id.tv_duty_person)).getText().toString());
        assertEquals("1203", owner("4"));
    }

    @Test
    public void duplicateCheckWithoutBrandOrNameIsRefused() {
        signIn("1203");
        CheckRepeatActivity check = Robolectric.buildActivity(CheckRepeatActivity.class, new Intent()).setup().get();
        ((EditText) check.findViewById(R.id.et_customer_name)).setText("  ");
        check.findViewById(R.id.btn_search).performClick();
        assertEquals("请选择品牌名称或输入客户全称", ShadowToast.getTextOfLatestToast());
        // No result screen is started.
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
