package com.example.boleme;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the CRM list tests share: rows of lists, popups and pickers are found and tapped the way a
 * person would.
 */
public abstract class CrmListTest extends ServerTest {

    /** Each test starts from the seed: the server lives as long as the test class. */
    @Before
    public void freshData() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("boleme.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : new ArrayList<>(server.data.root.keySet())) {
            server.data.root.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            server.data.root.add(e.getKey(), e.getValue());
        }
    }

    /** Lays the view out at the screen's size, so that its lists bind their rows. */
    protected static void layout(View view) {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The row of the list's data position (after its header rows), scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        int at = position + ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(at);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at);
        if (holder == null) {
            layout(list);
            holder = list.findViewHolderForAdapterPosition(at);
        }
        return holder.itemView;
    }

    /** The popup shown last, laid out. */
    protected static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!popup.isShowing()) {
            throw new AssertionError("no popup is showing");
        }
        layout(popup.getContentView());
        return popup.getContentView();
    }

    /** Waits until a popup of the activity holding the view shows. */
    protected static void waitForPopup(final Activity activity, final int viewId) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() && popup.getContentView().getContext() == activity
                        && popup.getContentView().findViewById(viewId) != null;
            }
        });
    }

    /** Taps the row of a list in the latest popup whose name text is the given one. */
    protected static void tapInPopup(int listId, String name) {
        tap((RecyclerView) popup().findViewById(listId), name);
    }

    /** Taps the row of the list whose name (tv_name or tv_title) is the given one. */
    protected static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView text = row.findViewById(R.id.tv_name) != null ? (TextView) row.findViewById(R.id.tv_name)
                    : (TextView) row.findViewById(R.id.tv_title);
            if (name.equals(text.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Chooses the filter option under the title in the right-hand filter popup. */
    protected static void chooseFilter(String title, String option) {
        tapInPopup(R.id.rv_title, title);
        tapInPopup(R.id.rv_content, option);
    }

    /** Taps the latest dialog's button: the positive one, or the picker's 确定 on the given index. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    protected static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(index);
        View sure = findText(dialog.getWindow().getDecorView(), "确定");
        sure.performClick();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list back to its top and drags it down past the header, then lets go. */
    protected static void pullDown(RecyclerView list) {
        list.scrollToPosition(0);
        layout(list.getRootView());
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int y = 240; y <= 1000; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 300, 1000, 0));
    }

    /** Taps the activity's view; the main looper then runs, as it does between a person's taps. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the refresh that a tap started is over. */
    protected static void refreshed(final SmartRefreshLayout refresh) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
    }

    /** A customer of the kind (customer, ocean, clue) in the server's list; owner may be null. */
    protected static JsonObject addEntry(int id, String kind, String brand, String owner) {
        JsonObject c = server.data.find("customers", "id", "1").deepCopy();
        c.addProperty("id", id);
        c.addProperty("kind", kind);
        c.addProperty("brand", brand);
        c.addProperty("fullBrand", brand);
        c.addProperty("customerCompany", brand + "有限公司");
        c.addProperty("userId", owner);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        c.addProperty("createTime", now);
        c.addProperty("updateTime", now);
        server.data.list("customers").add(c);
        return c;
    }

    /** The owner of the server's entry, or null. */
    protected static String owner(String id) {
        JsonElement owner = server.data.find("customers", "id", id).get("userId");
        return owner == null || owner.isJsonNull() ? null : owner.getAsString();
    }

    protected static Callable<Boolean> text(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        };
    }
}
