package com.example.boleme;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.model.customer.CustomerList;
import com.example.boleme.ui.activity.customer.CustomerActivity;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomerListTest extends CrmListTest {

    @SuppressWarnings("unchecked")
    private static List<CustomerList.ListBean> rows(RecyclerView list) {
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
        assertEquals(10, rows(list).size());

        row(list, 9);
        row(list, 10);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).size() == 15;
            }
        });

        addEntry(200, "customer", "新到品牌", "1203");
        pullDown(list);
        waitUntil(text(count, "共16条客户数据"));
        assertEquals("新到品牌", ((TextView) row(list, 0).findViewById(R.id.tv_band_name)).getText().toString());

        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("200", detail.getStringExtra("customerId"));
    }
}
