package com.example.boleme;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.ui.activity.customer.AddCooperatorActivity;
import com.example.boleme.ui.activity.customer.CustomerOceanActivity;
import com.example.boleme.ui.activity.customer.OceanDetailActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PoolCluesTest extends CrmListTest {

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

    private static Callable<Boolean> size(final RecyclerView list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter) list.getAdapter()).getData().size() == size;
            }
        };
    }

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
        signIn("1203");
        for (int i = 0; i < 11; i++) {
            addEntry(300 + i, "ocean", "公海品牌" + i, null).addProperty("belong", "北京公海");
        }
        CustomerOceanActivity activity = Robolectric.buildActivity(CustomerOceanActivity.class, new Intent()).setup().get();
        TextView count = activity.findViewById(R.id.tv_num);
        RecyclerView list = activity.findViewById(R.id.rv_customer_ocean);
        waitUntil(text(count, "共13条客户数据"));
        assertEquals(10, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        row(list, 10);
        waitUntil(size(list, 13));

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh);
        activity.findViewById(R.id.rb_create).performClick();
        refreshed(refresh);
        assertEquals("公海品牌10", brand(list, 0));
        activity.findViewById(R.id.rb_create).performClick();
        refreshed(refresh);
        assertEquals("绿野汽车", brand(list, 0));

        activity.findViewById(R.id.rb_choose).performClick();
        waitForPopup(R.id.rv_title);
        chooseFilter("所属公海", "成都公海");
        popup().findViewById(R.id.btn_sure).performClick();
        waitUntil(text(count, "共2条客户数据"));

        row(list, 0).findViewById(R.id.img_type).performClick();
        confirm();
        waitUntil(text(count, "共1条客户数据"));
        assertEquals("晨光家居", brand(list, 0));
        JsonObject claimed = server.data.find("customers", "id", "4");
        assertEquals("customer", claimed.get("kind").getAsString());
        assertEquals("1203", claimed.get("userId").getAsString());
    }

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
        waitForPopup(R.id.btn_cancel);
        return popup();
    }

    @Test
    public void poolEntryDetailShowsAndIsClaimedDeletedAndHandedOver() throws Exception {
        signIn("1203");
        OceanDetailActivity claim = oceanDetail("4");
        assertEquals("成都绿野汽车销售有限公司", ((TextView) claim.findViewById(R.id.tv_full_name)).getText().toString());
        assertEquals("绿野汽车（成都）", ((TextView) claim.findViewById(R.id.tv_brand_name)).getText().toString());
        claim.findViewById(R.id.btn_rob).performClick();
        confirm();
        waitUntil(finishing(claim));
        assertEquals("1203", server.data.find("customers", "id", "4").get("userId").getAsString());

        OceanDetailActivity delete = oceanDetail("5");
        View menu = more(delete);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_del).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_ocean).getVisibility());
        menu.findViewById(R.id.btn_del).performClick();
        confirm();
        waitUntil(finishing(delete));
        assertNull(server.data.find("customers", "id", "5"));

        addEntry(400, "ocean", "交接品牌", null);
        OceanDetailActivity handOver = oceanDetail("400");
        more(handOver).findViewById(R.id.btn_other).performClick();
        Intent pick = shadowOf(handOver).getNextStartedActivityForResult().intent;
        assertEquals(AddCooperatorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("400", pick.getStringExtra("customerId"));
        assertEquals(5, pick.getIntExtra("type", 0));
        Intent chosen = new Intent();
        chosen.putExtra("transferId", "1204");
        chosen.putExtra("transferName", "李四");
        shadowOf(handOver).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("确定要将该客户转移给李四？", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        waitUntil(finishing(handOver));
        assertEquals("1204", server.data.find("customers", "id", "400").get("userId").getAsString());
        assertEquals("customer", server.data.find("customers", "id", "400").get("kind").getAsString());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
