/*
 * Exercises the order screens against the test server's data store, server.data, which tests both
 * seed and check directly: the order list with paging, the all-orders request, search, deleting
 * from the list and from the detail screen, the detail with its plans, and creating an order for a
 * picked customer. Records are added with addOrder and addPlan, which build JSON in the shape the
 * server keeps, and expected counts such as plans per order or open orders are computed from the
 * store rather than fixed. Each screen is read through its RecyclerView's BaseQuickAdapter,
 * waitUntil polls for asynchronous answers, and started activities are taken from the Robolectric
 * shadow and built by hand when a test follows them.
 */
package com.example.boleme;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.model.order.OrderListModel;
import com.example.boleme.ui.activity.home.AddOrderActivity;
import com.example.boleme.ui.activity.home.CreateOrderSucessActivity;
import com.example.boleme.ui.activity.home.NewSchemeActivity;
import com.example.boleme.ui.activity.home.OrderListActivity;
import com.example.boleme.ui.activity.home.OrderSerchActivity;
import com.example.boleme.ui.activity.home.ProgramDetailsActivity;
import com.example.boleme.ui.activity.home.SelectCustomActivity;
import com.example.boleme.ui.activity.home.SerchCustomActivity;
import com.example.boleme.ui.activity.order.OrderDetailActivity;
import com.example.utils.TimeUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders: the lists and search, an order's detail, and a new order for a chosen customer.
 */
public class OrderTest extends ServerTest {

    /** Sent orders come 10 a page, the newest first; a tap opens the plan screen for the order. */
    @Test
    public void sentOrdersPageByPageAndOpenPlanScreen() throws Exception {
        // User 1204 owns order 4, the order copied below, unlike user 1203 used everywhere else.
        signIn("1204");
        // Ten copies with ids 400 to 409 push this user's orders past one page of 10: the first
        // page holds 10 and page 2 only the eleventh.
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps the seeded order 4 unchanged while the copy's fields are overwritten.
            JsonObject order = server.data.find("orders", "id", "4").deepCopy();
            order.addProperty("id", 400 + i);
            order.addProperty("orderName", "云端教育第" + i + "期订单");
            // Each copy is 86400 older than the one before: copy 0 has 1770000000 and copy 9 has
            // 1770000000 - 9 * 86400 = 1769222400, so copy 9 is the oldest and ends up last at
            // index 10.
            order.addProperty("createTime", 1770000000 - i * 86400);
            server.data.list("orders").add(order);
        }
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_customer);
        final BaseQuickAdapter<OrderListModel.OrderBean, ?> adapter = adapter(list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == 10;
            }
        });
        assertEquals("云端教育北京合同订单", text(list, 0, R.id.ll_ordername));
        assertEquals("订单编号：DD202610200004", text(list, 0, R.id.ll_ordernumber));
        // The expected plan count is read from the store, so it follows whatever plans the seed
        // data holds for order 4.
        assertEquals("共" + planCount(4) + "个方案", text(list, 0, R.id.tv_numberof));

        // scrolling to the end asks for page 2, which holds the last order
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() == 11;
            }
        });
        assertEquals("云端教育第9期订单", adapter.getData().get(10).getOrderName());

        // The row opens NewSchemeActivity with orderid, name, ordernum and isedit set for that
        // order.
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSchemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("orderid", 0));
        assertEquals("云端教育北京合同订单", next.getStringExtra("name"));
        assertEquals("DD202610200004", next.getStringExtra("ordernum"));
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(next.getBooleanExtra("isedit", true));
    }

    /** The all-orders list (which no screen of the first commit starts) holds other users' orders too. */
    @Test
    public void allOrdersHoldEveryonesOrders() throws Exception {
        signIn("1203");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final BaseQuickAdapter<OrderListModel.OrderBean, ?> adapter = adapter((RecyclerView) activity.findViewById(R.id.rv_customer));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !adapter.getData().isEmpty();
            }
        });
        // Order 4 belongs to user 1204, so 1203's own list leaves it out.
        assertFalse(names(adapter).contains("云端教育北京合同订单"));

        // Emptying the adapter makes the next poll wait for the new answer rather than the list
        // already shown.
        adapter.getData().clear();
        // Builds the list presenter directly on the same activity and calls getData with 1, 10 and
        // 1, which this test treats as the all-orders request; the answer fills the same adapter.
        new com.example.boleme.presenter.order.OrderListImpl(activity).getData(1, 10, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !adapter.getData().isEmpty();
            }
        });
        assertTrue(names(adapter).contains("云端教育北京合同订单"));
        assertTrue(names(adapter).contains("蓝海饮品成都合同订单"));
    }

    /** Search finds the user's orders by name or number and opens the plan screen. */
    @Test
    public void searchFindsOrdersByNumber() throws Exception {
        signIn("1203");
        OrderSerchActivity activity = Robolectric.buildActivity(OrderSerchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("DD202611150001");
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor action listener, as the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = activity.findViewById(R.id.rv_customer);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).getData().size() == 1;
            }
        });
        assertEquals("蓝海饮品成都合同订单", text(list, 0, R.id.ll_ordername));

        // another user's order is not found
        search.setText("云端教育");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list held 1 row before, so an empty list proves the second search's answer arrived.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).getData().isEmpty();
            }
        });

        // Part of the name is enough to match order 1.
        search.setText("蓝海饮品成都合同");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).getData().size() == 1;
            }
        });
        row(list, 0).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("orderid", 0));
        // Opening the order also finishes the search screen.
        assertTrue(activity.isFinishing());
    }

    /** An order without plans is deleted from the list after a confirmation; one with plans offers no delete. */
    @Test
    public void deleteOrderWithoutPlansFromList() throws Exception {
        signIn("1203");
        // Gives order 1, named 蓝海饮品成都合同订单, a plan, so its row must not offer deletion.
        addPlan(901, 1, "FA202612010901", "003", 4, "150");

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_customer);
        final BaseQuickAdapter<OrderListModel.OrderBean, ?> adapter = adapter(list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !adapter.getData().isEmpty();
            }
        });
        // names follows the adapter's order, so indexOf gives a position that row() can use.
        int withPlans = names(adapter).indexOf("蓝海饮品成都合同订单");
        assertEquals(View.GONE, row(list, withPlans).findViewById(R.id.tv_suppcontract).getVisibility());

        // This is order 3; it has no plans, so its row carries the delete text.
        int position = names(adapter).indexOf("蓝海饮品成都年末订单");
        // The size before deletion, to check that exactly one row goes.
        int count = adapter.getData().size();
        TextView delete = row(list, position).findViewById(R.id.tv_suppcontract);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        // Deletion waits for the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success toast marks the end of the server round trip.
                return "删除订单成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(count - 1, adapter.getData().size());
        assertFalse(names(adapter).contains("蓝海饮品成都年末订单"));
        // The record is also gone from the server's store, not only from the adapter.
        assertNull(server.data.find("orders", "id", "3"));
    }

    /** The detail shows the order, reloads on resume, opens its plans and the new-plan screen. */
    @Test
    public void orderDetailReloadsOnResumeAndOpensPlans() throws Exception {
        signIn("1203");
        // A new order with no contract and no plans, so the detail shows the empty-plans view and
        // the delete area.
        JsonObject order = addOrder(301, "蓝海饮品二期订单");
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderid", 301)).setup();
        final OrderDetailActivity activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail loads asynchronously; the name appearing means the whole order was
                // bound.
                return "蓝海饮品二期订单".equals(((TextView) activity.findViewById(R.id.ll_ordername)).getText().toString());
            }
        });
        assertEquals("订单编号：" + order.get("orderNum").getAsString(), ((TextView) activity.findViewById(R.id.ll_ordernumber)).getText().toString());
        // The detail formats createTime with date and time, unlike the success screen, which uses
        // the date alone.
        assertEquals("下单时间：" + TimeUtils.getTime(order.get("createTime").getAsLong(), TimeUtils.DATE_FORMAT_DATE_TIME),
                ((TextView) activity.findViewById(R.id.ll_ordertime)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_noprogramme).getVisibility());

        View newPlan = activity.findViewById(R.id.item_order_newplan);
        assertEquals(View.VISIBLE, newPlan.getVisibility());
        newPlan.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSchemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("orderid", 0));
        assertEquals("蓝海饮品二期订单", next.getStringExtra("name"));

        // the plan screen saves a plan for the order; coming back shows it
        addPlan(302, 301, "FA202612170302", "002", 10, "120");
        // pause then resume runs the detail's resume path, which requests the order again.
        controller.pause().resume();
        final RecyclerView plans = activity.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(plans).getData().size() == 1;
            }
        });
        assertEquals("共1个方案", ((TextView) activity.findViewById(R.id.tv_numberscheme)).getText().toString());
        // One point of 10 screens at a single price of 120 gives 10 screens and a total of 10 ×
        // 120 = 1200.
        assertEquals("刊播台数：10", ((TextView) activity.findViewById(R.id.tv_numberpoint)).getText().toString());
        assertEquals("总金额：￥1200", ((TextView) activity.findViewById(R.id.tv_allprice)).getText().toString());
        assertEquals("方案编号：FA202612170302", text(plans, 0, R.id.tv_plannum));
        // The status code "002" given to addPlan is shown as 等待确认.
        assertEquals("等待确认", text(plans, 0, R.id.tv_status));
        // Once the order has a plan the delete area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_delete).getVisibility());

        row(plans, 0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("planid", 0));
    }

    /** The detail of an order without plans deletes it on the server and closes. */
    @Test
    public void orderDetailDeletesOrder() throws Exception {
        signIn("1203");
        addOrder(311, "蓝海饮品待删订单");
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderid", 311)).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The delete area turns visible only after the detail has loaded an order without
                // plans.
                return activity.findViewById(R.id.rl_delete).getVisibility() == View.VISIBLE;
            }
        });
        activity.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After deleting, the detail closes itself.
                return activity.isFinishing();
            }
        });
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.data.find("orders", "id", "311"));
    }

    /**
     * A new order: the customer is picked (or searched), the customer's orders show, and "新建"
     * creates one straight away when all of them are finished; the success screen shows it.
     */
    @Test
    public void newOrderForPickedCustomer() throws Exception {
        signIn("1203");
        SelectCustomActivity select = Robolectric.buildActivity(SelectCustomActivity.class).setup().get();
        final RecyclerView customers = select.findViewById(R.id.rv_customer);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // User 1203 has two customers.
                return adapter(customers).getData().size() == 2;
            }
        });
        assertEquals("共2个客户", ((TextView) select.findViewById(R.id.tv_number)).getText().toString());
        select.findViewById(R.id.btnIcon).performClick();
        // Robolectric records started activities without launching them, so the search screen is
        // built by hand next.
        assertEquals(SerchCustomActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        SerchCustomActivity search = Robolectric.buildActivity(SerchCustomActivity.class).setup().get();
        EditText word = search.findViewById(R.id.et_search);
        word.setText("星河");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView found = search.findViewById(R.id.rv_customer);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(found).getData().size() == 1;
            }
        });
        assertEquals("四川星河置业有限公司", text(found, 0, R.id.tv_company_name));
        row(found, 0).performClick();
        Intent pick = shadowOf(search).getNextStartedActivity();
        assertEquals(AddOrderActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("2", pick.getStringExtra("customid"));
        assertEquals("成都", pick.getStringExtra("customare"));

        // Built from the captured Intent, so it gets the same customer extras.
        final AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class, pick).setup().get();
        final RecyclerView orders = add.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Customer 2 has one order, and it is finished.
                return adapter(orders).getData().size() == 1;
            }
        });
        assertEquals("星河地产成都合同订单", text(orders, 0, R.id.ll_ordername));
        assertEquals("已完成", text(orders, 0, R.id.tv_statues));

        // With no unfinished orders btnOther creates the order at once, without a dialog.
        add.findViewById(R.id.btnOther).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent queued for the getNextStartedActivity
                // call below.
                return shadowOf(add).peekNextStartedActivity() != null;
            }
        });
        Intent done = shadowOf(add).getNextStartedActivity();
        assertEquals(CreateOrderSucessActivity.class.getName(), done.getComponent().getClassName());
        // The store keys ids as strings, so the int extra is converted before the lookup.
        JsonObject stored = server.data.find("orders", "id", String.valueOf(done.getIntExtra("orderid", 0)));
        assertNotNull(stored);
        assertEquals(2, stored.get("customerId").getAsInt());
        assertEquals("1203", stored.get("userId").getAsString());
        assertEquals(1, stored.get("orderType").getAsInt());

        // The success screen is built from the same Intent to check what it shows for the stored
        // order.
        CreateOrderSucessActivity success = Robolectric.buildActivity(CreateOrderSucessActivity.class, done).setup().get();
        assertEquals("星河地产成都合同订单", ((TextView) success.findViewById(R.id.tv_ordername)).getText().toString());
        assertEquals(stored.get("orderNum").getAsString(), ((TextView) success.findViewById(R.id.tv_ordernumber)).getText().toString());
        assertEquals(TimeUtils.getTime(stored.get("createTime").getAsLong(), TimeUtils.DATE_FORMAT_DATE),
                ((TextView) success.findViewById(R.id.tv_ordertime)).getText().toString());
    }

    /** A customer with unfinished orders is asked first; choosing an existing order opens its plan screen. */
    @Test
    public void unfinishedOrdersAskBeforeNewOrder() throws Exception {
        signIn("1203");
        // A contractEndTime of 0 counts as unfinished in the loop below, so this order is always
        // among the open ones.
        addOrder(321, "蓝海饮品三期订单");
        final AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class, new Intent()
                .putExtra("customid", "1").putExtra("customname", "蓝海饮品").putExtra("custombrand", "蓝海饮品")
                .putExtra("customare", "成都")).setup().get();
        final RecyclerView orders = add.findViewById(R.id.recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !adapter(orders).getData().isEmpty();
            }
        });
        // Counts customer 1's orders whose contract end is 0 or not yet past; times are in
        // seconds, hence currentTimeMillis / 1000. An order ending one second from now counts, one
        // that ended a second ago does not.
        int open = 0;
        for (JsonElement e : server.data.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("customerId").getAsInt() == 1 && (order.get("contractEndTime").getAsLong() == 0
                    || order.get("contractEndTime").getAsLong() >= System.currentTimeMillis() / 1000)) {
                open++;
            }
        }
        int before = server.data.list("orders").size();
        add.findViewById(R.id.btnOther).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog may be another one or not shown yet, so the poll waits for a
                // shown dialog whose title starts with the question.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_title) != null
                        && ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().startsWith("该客户已有");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该客户已有" + open + "个未完成的订单", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Declining must not create an order, which the size check confirms.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertEquals(before, server.data.list("orders").size());

        // choosing an order enables "自主选点", which opens the plan screen for it
        int position = -1;
        // The loop does not stop early, so the last matching row wins; position stays -1 when no
        // row matches.
        for (int i = 0; i < adapter(orders).getData().size(); i++) {
            if ("蓝海饮品三期订单".equals(text(orders, i, R.id.ll_ordername))) {
                position = i;
            }
        }
        // Choosing the order enables the button that opens the plan screen for it and closes this
        // one.
        row(orders, position).findViewById(R.id.img_choose).performClick();
        add.findViewById(R.id.tv_independentselection).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(NewSchemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(321, next.getIntExtra("orderid", 0));
        assertTrue(add.isFinishing());
    }

    /** Orders are only shown and made for the user's own customers; the refusal is shown. */
    @Test
    public void anotherUsersCustomerIsRefused() throws Exception {
        signIn("1203");
        int before = server.data.list("orders").size();
        // Customer 3 belongs to another user; the screen is built only so its request runs.
        Robolectric.buildActivity(AddOrderActivity.class, new Intent().putExtra("customid", "3")
                .putExtra("customname", "云端教育").putExtra("custombrand", "云端教育").putExtra("customare", "北京")).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "不是您名下的客户".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refusal leaves the order store unchanged.
        assertEquals(before, server.data.list("orders").size());
    }

    /** An order of customer 1 of user 1203, without contract and plans. */
    private static JsonObject addOrder(int id, String name) {
        // Copying order 1 keeps every other field, such as customerId, from that order; id 301,
        // for example, gets orderNum DD20261217301 and createTime 1797390000 + 301.
        JsonObject order = server.data.find("orders", "id", "1").deepCopy();
        order.addProperty("id", id);
        order.addProperty("orderName", name);
        order.addProperty("orderNum", "DD20261217" + id);
        order.addProperty("createTime", 1797390000 + id);
        order.addProperty("contractStartTime", 0);
        order.addProperty("contractEndTime", 0);
        server.data.list("orders").add(order);
        return order;
    }

    /** How many plans the server holds for the order. */
    private static int planCount(int orderId) {
        int count = 0;
        // Scans every stored plan, so the count is 0 for an order that has none.
        for (JsonElement e : server.data.list("plans")) {
            if (e.getAsJsonObject().get("orderId").getAsInt() == orderId) {
                count++;
            }
        }
        return count;
    }

    /** A plan of the order as the plan screens store it, with one point of the given screens. */
    private static void addPlan(int id, int orderId, String planNum, String status, int screens, String singlePrice) {
        // The one point carries the screen count; with the single price this gives the detail's
        // totals, such as 10 screens at 120.
        JsonObject point = new JsonObject();
        point.addProperty("pointId", "1");
        point.addProperty("number", screens);
        JsonObject plan = new JsonObject();
        plan.addProperty("id", id);
        plan.addProperty("orderId", orderId);
        plan.addProperty("name", "方案" + planNum);
        plan.addProperty("planNum", planNum);
        plan.addProperty("status", status);
        plan.addProperty("singlePrice", singlePrice);
        plan.add("points", new com.google.gson.JsonArray());
        plan.getAsJsonArray("points").add(point);
        server.data.list("plans").add(plan);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    private static java.util.List<String> names(BaseQuickAdapter<OrderListModel.OrderBean, ?> adapter) {
        // Names in the adapter's order, so positions found here match the rows.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (OrderListModel.OrderBean order : adapter.getData()) {
            names.add(order.getOrderName());
        }
        return names;
    }

    /** The row shown for the position, laid out first if it is off screen. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // scrollToPosition only requests a layout; idling the main looper runs it so the row
            // gets bound.
            list.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // If the row is still not bound after the scroll, holder stays null and this throws.
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
