/*
 * Robolectric tests that drive the customer detail screen and the screens it opens (follow-up
 * editor, reminder editor, colleague picker, photo viewer) against the in-process test server from
 * ServerTest. They check both what the screens show and what ends up in server.data. Each test
 * works on its own copy of a seed customer where it changes data. The static helpers launch
 * screens, wait on conditions through waitUntil, tap and pick in dialogs, and keep every launched
 * controller in one shared list. After each test, closeAll destroys whatever is still alive and
 * clears that list.
 */
package com.example.boleme;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.boleme.model.customer.RemindEntity;
import com.example.boleme.ui.activity.customer.AddCooperatorActivity;
import com.example.boleme.ui.activity.customer.AddRemindActivity;
import com.example.boleme.ui.activity.customer.CustomerDetailActivity;
import com.example.boleme.ui.activity.customer.EditProcessActivity;
import com.example.boleme.ui.activity.customer.PictureActivity;
import com.example.boleme.ui.activity.customer.ProcessDetailActivity;
import com.example.boleme.ui.activity.customer.RemindDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerDetailTest extends ServerTest {

    /**
     * Controllers of every screen launched by the helpers. It is static because the helpers are
     * static and shared with CustomerEditTest, and closeAll empties it after each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Runs before every test. The id "1203" is the userId the reminder test expects on stored
     * rows.
     */
    @Before
    public void signInAsOwner() {
        signIn("1203");
    }

    /**
     * Runs after every test, even a failing one, so no screen or EventBus registration outlives
     * its test.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    // ---- helpers, also used by CustomerEditTest ----

    /** Starts the screen as the system would, keeping it to be closed after the test. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must be explicit, because getComponent is null otherwise. The unchecked cast
        // trusts the caller's T to match the named class.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, as the
        // system would before the first tap.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen the app started last, started. */
    static <T extends Activity> T launchStarted(Class<T> expected) throws Exception {
        // Takes the oldest started intent not yet taken, so each call consumes one. If the app
        // started nothing, this is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** The system destroys finished screens (they leave AppManager's stack). */
    static void closeFinished() {
        // Only screens that called finish() and aren't yet destroyed are closed, so repeated calls
        // destroy nothing twice. Destroying is what makes a screen unregister, as the first test
        // checks on EventBus.
        for (ActivityController<?> controller : screens) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    static void closeAll() {
        // Destroyed controllers are skipped because closeFinished may already have taken them
        // down.
        for (ActivityController<?> controller : screens) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Emptied so the next test starts with no leftover controllers in the static list.
        screens.clear();
    }

    /**
     * Polls until the view's text equals the given text exactly. The id must exist in the
     * activity, or text() throws on null.
     */
    static void waitFor(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity.findViewById(id)));
            }
        });
    }

    /**
     * Returns once finish() was called, then destroys the finished screens so their results and
     * events are delivered as after a real close.
     */
    static void waitFinished(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        closeFinished();
    }

    /**
     * Only the latest toast is compared, so a toast shown earlier with the same text would satisfy
     * the wait at once.
     */
    static void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A tap; the main looper then runs, as between two taps of a person. */
    static void click(View view) {
        // performClick runs the listener synchronously. The idle then runs whatever it posted to
        // the main thread before the next step.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Callers must pass a TextView or subclass, or the cast fails.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types into the field, or sets what a picker would have written there. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for a picker (one with a wheel) to show. */
    static void waitUntilShown() throws Exception {
        // A dialog only counts once it shows and holds a NumberPicker, which tells a picker apart
        // from a confirm dialog.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && find(dialog.getWindow().getDecorView(), NumberPicker.class, null) != null;
            }
        });
    }

    /**
     * Exact equality, so a list that grows past the count never matches.
     */
    static void waitUntilCount(final ListView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    /** The rows a list holds once the server answered. */
    static List<?> rows(final RecyclerView list, final int count) throws Exception {
        // The count must match the adapter's data size exactly. An empty list is awaited with 0,
        // which returns at once if nothing has loaded yet.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count;
            }
        });
        // The adapter's own data list is returned, so it reflects later loads too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The view of the adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView create holders
        // for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The position must be inside the laid-out area, or findViewHolderForAdapterPosition gives
        // null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the latest picker's wheel to the option and confirms it. */
    static void pick(String option) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class, null);
        // The option's index among the displayed values is used as the wheel value, which matches
        // while the wheel's minimum is 0. The option must be spelled exactly as shown.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        // Confirms by tapping the first TextView in the dialog whose text is "确定".
        click(find(picker, TextView.class, "确定"));
    }

    /** Confirms the latest dialog. */
    static void confirm() {
        // The latest dialog must contain R.id.dialog_positive, or click throws on null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_positive));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, parent before children, returning the first match. A null text matches any
        // view of the type. text() is reached only for instances of the type, so a non-null text
        // needs a TextView type.
        if (type.isInstance(view) && (text == null || text.equals(text(view)))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A copy of a seed customer under a new id, for a test that changes it. */
    static String copyOf(String id) {
        // deepCopy leaves the seed customer untouched while the test changes the copy.
        JsonObject customer = server.data.find("customers", "id", id).deepCopy();
        // newId must be numeric, since the id is stored as a JSON number like the seed ids.
        String newId = server.data.newId();
        customer.addProperty("id", Integer.parseInt(newId));
        server.data.list("customers").add(customer);
        return newId;
    }

    private static void addRecord(String json) {
        // The JSON carries every field but the id, which is added as a fresh numeric id.
        JsonObject record = new Gson().fromJson(json, JsonObject.class);
        record.addProperty("id", Integer.parseInt(server.data.newId()));
        server.data.list("records").add(record);
    }

    /** The detail screen as the customer list opens it, with its header loaded. */
    static CustomerDetailActivity openDetail(String customerId) throws Exception {
        // Opened with only the customerId extra, as the customer list does.
        CustomerDetailActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("customerId", customerId));
        // The brand header appearing shows the detail request has answered. The customer must
        // exist in server.data, or get("brand") throws on null.
        waitFor(activity, R.id.tv_brand_name, server.data.find("customers", "id", customerId).get("brand").getAsString());
        return activity;
    }

    /** Selects the tab and gives its page. */
    static View tab(CustomerDetailActivity activity, int position) {
        // Without smooth scroll, and then idled, so the page's fragment has a view when it is
        // read.
        ViewPager pager = activity.findViewById(R.id.vp_customer);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of the fragment the adapter gives for the position.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Opens the "更多" menu and gives its view. */
    static View more(CustomerDetailActivity activity) throws Exception {
        // shownPopup comes from the base class and gives the popup the tap opened.
        click(activity.findViewById(R.id.btnOther));
        return shownPopup();
    }

    /** An image file on the device, as the gallery gives it. */
    static String photo(String name) throws Exception {
        // A blank 40 by 30 PNG in the app's files directory. The absolute path is what the picker
        // hands back.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    // ---- jobs ----

    @Test
    public void detailShowsTheCustomerAndMovesItToThePool() throws Exception {
        // A copy of seed customer 1, because this test moves the customer to the pool.
        final String id = copyOf("1");
        CustomerDetailActivity activity = openDetail(id);
        assertEquals("客户全称：成都蓝海饮品有限公司", text(activity.findViewById(R.id.tv_full_name)));
        assertEquals("负责人：张三", text(activity.findViewById(R.id.tv_duty_person)));

        // Tab 1 holds the customer's own data and its contact list. The seed has exactly one
        // contact.
        View detail = tab(activity, 1);
        List<?> contacts = rows((RecyclerView) detail.findViewById(R.id.rv_customer), 1);
        assertEquals("蓝海饮品（成都）", text(detail.findViewById(R.id.tv_brand_name)));
        assertEquals("所属行业：快消", text(detail.findViewById(R.id.tv_industry)));
        assertEquals("王经理", text(row((RecyclerView) detail.findViewById(R.id.rv_customer), 0).findViewById(R.id.tv_contact_name)));

        // the owner with all four permissions gets all four actions
        View menu = more(activity);
        // Each of the four action buttons must be visible in the popup.
        for (int button : new int[]{R.id.btn_edit, R.id.btn_other, R.id.btn_del, R.id.btn_ocean}) {
            assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
        }
        // The pool action asks for confirmation first, and the screen finishes once the server
        // agrees.
        click(menu.findViewById(R.id.btn_ocean));
        confirm();
        waitFinished(activity);
        // the closed screen hears no more events
        assertFalse(EventBus.getDefault().isRegistered(activity));
        // The stored customer now has kind "ocean", no owner, and the pool as its belong value.
        JsonObject stored = server.data.find("customers", "id", id);
        assertEquals("ocean", stored.get("kind").getAsString());
        assertTrue(stored.get("userId").isJsonNull());
        assertEquals("成都公海", stored.get("belong").getAsString());
    }

    @Test
    public void deleteRemovesTheCustomer() throws Exception {
        // A copy of seed customer 2, so the delete never touches a seed row.
        String id = copyOf("2");
        CustomerDetailActivity activity = openDetail(id);
        click(more(activity).findViewById(R.id.btn_del));
        confirm();
        waitFinished(activity);
        assertNull(server.data.find("customers", "id", id));
    }

    @Test
    public void handOverGoesToTheChosenColleague() throws Exception {
        // A copy of seed customer 2, since the hand-over changes its owner.
        String id = copyOf("2");
        CustomerDetailActivity activity = openDetail(id);
        click(more(activity).findViewById(R.id.btn_other));
        // The hand-over action starts the colleague picker for a result.
        AddCooperatorActivity picker = launchStarted(AddCooperatorActivity.class);
        // The search text makes the picker request matching people. Exactly one row, user 1204,
        // comes back.
        type(picker, R.id.et_search, "李");
        RecyclerView people = picker.findViewById(R.id.rv_customer);
        rows(people, 1);
        click(row(people, 0));
        // The picker's confirm button sets its result and finishes.
        click(picker.findViewById(R.id.btnOther));
        assertTrue(picker.isFinishing());
        // Robolectric doesn't deliver results between these screens itself, so the picker's result
        // intent is handed to the detail screen under the request that started the picker.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The detail screen then asks to confirm the hand-over to the chosen person.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).endsWith("李四？"));
        confirm();
        waitFinished(activity);
        // The customer's owner is now the picked colleague's id.
        assertEquals("1204", server.data.find("customers", "id", id).get("userId").getAsString());
    }

    @Test
    public void followUpsShowNewestFirstAndOpenTheirDetailAndImages() throws Exception {
        // a visit with a photo, and an older record of the old kind
        String id = copyOf("1");
        // The image bytes are put on the test server, and putFile returns the URL the record
        // stores.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        String photo = server.putFile("/img/visit" + id + ".png", png.toByteArray());
        // A type 1 visit record with one photo URL and a later createTime.
        addRecord("{\"customerId\":" + id + ",\"creatorId\":1203,\"type\":\"1\",\"userName\":\"张三\",\"customerName\":\"蓝海饮品\","
                + "\"createTime\":\"2026-12-01 15:00\",\"visit\":\"王经理\",\"rank\":\"市场部经理\",\"trackType\":\"面访\","
                + "\"content\":\"拜访市场部，介绍电梯广告套餐\",\"result\":\"对方有意向\",\"time\":\"2026-12-01 14:00\","
                + "\"status\":\"初步接触\",\"url\":[\"" + photo + "\"]}");
        // A type 2 record with an earlier createTime and no photos.
        addRecord("{\"customerId\":" + id + ",\"creatorId\":1203,\"type\":\"2\",\"userName\":\"张三\",\"customerName\":\"蓝海饮品\","
                + "\"createTime\":\"2026-11-20 16:00\",\"content\":\"电话联系王经理，约拜访时间\",\"time\":\"2026-11-20 15:30\","
                + "\"status\":\"初步接触\",\"url\":[]}");
        CustomerDetailActivity activity = openDetail(id);
        // Tab 0 is the follow-up list.
        RecyclerView list = tab(activity, 0).findViewById(R.id.rv_process);
        rows(list, 2);
        // the December visit before the November record
        assertEquals("拜访市场部，介绍电梯广告套餐", text(row(list, 0).findViewById(R.id.tv_communicate_content)));
        assertEquals("电话联系王经理，约拜访时间", text(row(list, 1).findViewById(R.id.tv_content)));

        // Tapping a row opens the record's detail screen.
        click(row(list, 0));
        ProcessDetailActivity detail = launchStarted(ProcessDetailActivity.class);
        assertEquals("王经理", text(detail.findViewById(R.id.tv_person)));
        assertEquals("对方有意向", text(detail.findViewById(R.id.tv_result)));

        // Tapping the first photo starts the picture viewer.
        RecyclerView photos = detail.findViewById(R.id.rv_photo);
        click(row(photos, 0));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The viewer receives the record itself as the serializable extra "img", and its first URL
        // is the one served by the test server.
        String url = ((com.example.boleme.model.customer.CustomerRecord.ListBean) open.getSerializableExtra("img")).getUrl().get(0);
        assertTrue(url.startsWith(server.url()));
        assertNotNull(server.file(new URL(url).getPath()));
        PictureActivity picture = launch(open);
        // One photo, shown as the first of one.
        assertEquals("1/1", text(picture.findViewById(R.id.tv_index)));
    }

    @Test
    public void followUpWithAPhotoIsUploadedAndStored() throws Exception {
        // A copy of seed customer 2, which has no follow-ups yet.
        String id = copyOf("2");
        CustomerDetailActivity activity = openDetail(id);
        RecyclerView list = tab(activity, 0).findViewById(R.id.rv_process);
        rows(list, 0);
        // With tab 0 selected, the screen's add button opens the follow-up editor, prefilled with
        // the customer's brand.
        click(activity.findViewById(R.id.img_add));
        EditProcessActivity edit = launchStarted(EditProcessActivity.class);
        assertEquals("星河地产", text(edit.findViewById(R.id.tv_brand_name)));

        // Storage permissions are granted before the photo tile is tapped, so the picker opens
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Sets the file the picker hands back on the next pick.
        PictureSelector.setPickFiles(photo("plan.png"));
        final RecyclerView photos = edit.findViewById(R.id.rv_add_img);
        click(row(photos, 0));
        // Waits for the picked photo to bring the photo list's adapter to two items.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photos.getAdapter().getItemCount() == 2;
            }
        });

        // Each required field is filled. The two wheels are set through their pickers, not typed.
        type(edit, R.id.et_visit, "赵总");
        type(edit, R.id.et_department, "营销中心总监");
        click(edit.findViewById(R.id.tv_follow_method));
        pick("面访");
        type(edit, R.id.et_content, "面谈开盘期间的电梯广告投放方案，对方关注覆盖的楼盘数量和价格");
        type(edit, R.id.et_result, "下周提交方案");
        click(edit.findViewById(R.id.tv_follow_status));
        pick("提交方案");
        click(edit.findViewById(R.id.btn_save));
        // The save uploads the photo and stores the record before the editor finishes.
        waitFinished(edit);

        // the new record heads the list, and the photo is served where the app shows it
        rows(list, 1);
        // The only record of the new customer is the one just saved.
        JsonObject record = server.data.find("records", "customerId", id);
        assertEquals("面访", record.get("trackType").getAsString());
        // Saving also sets the customer's followStatus to the status picked.
        assertEquals("提交方案", server.data.find("customers", "id", id).get("followStatus").getAsString());
        String url = record.getAsJsonArray("url").get(0).getAsString();
        // The stored URL points under the server's "//crm/" path and ends in ".jpg", though a PNG
        // was picked.
        assertTrue(url.startsWith(server.url() + "//crm/") && url.endsWith(".jpg"));
        assertNotNull(server.file(new URL(url).getPath()));
        assertEquals("赵总", text(row(list, 0).findViewById(R.id.tv_person)));
    }

    @Test
    public void followUpIsEditedByItsWriter() throws Exception {
        // Seed customer 2 is used as is. Its one record has an edit control for the signed-in
        // user.
        CustomerDetailActivity activity = openDetail("2");
        RecyclerView list = tab(activity, 0).findViewById(R.id.rv_process);
        rows(list, 1);
        click(row(list, 0).findViewById(R.id.tv_edit));
        EditProcessActivity edit = launchStarted(EditProcessActivity.class);
        // The editor opens with the record's stored content.
        assertEquals("电话沟通楼盘开盘投放", text(edit.findViewById(R.id.et_content)));
        type(edit, R.id.et_visit, "赵总");
        type(edit, R.id.et_department, "营销中心总监");
        type(edit, R.id.et_content, "电话沟通楼盘开盘投放，对方要求先看同类楼盘的投放效果数据再定");
        click(edit.findViewById(R.id.btn_save));
        waitFinished(edit);
        // The list on the detail screen refreshes to show the edited visit.
        waitFor(activity, R.id.tv_person, "赵总");
        assertEquals("赵总", server.data.find("records", "id", "2").get("visit").getAsString());
    }

    @Test
    public void emptyFollowUpOrReminderIsRefused() throws Exception {
        // Opened directly with the extras the detail screen passes, so no detail screen is needed.
        EditProcessActivity edit = launch(new Intent(RuntimeEnvironment.getApplication(), EditProcessActivity.class)
                .putExtra("type", 1).putExtra("brand", "蓝海饮品").putExtra("customerId", "1"));
        // The sizes before the attempts, to show that no refused save writes a row.
        int records = server.data.list("records").size();
        int reminds = server.data.list("reminds").size();
        click(edit.findViewById(R.id.btn_save));
        // A save with nothing filled is refused with the required-fields toast.
        assertEquals("\"*\"为必填项", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_visit, "王经理");
        type(edit, R.id.et_department, "市场部经理");
        click(edit.findViewById(R.id.tv_follow_method));
        pick("非面访");
        // The content is set short of the 30-character minimum, so the save is refused again.
        type(edit, R.id.et_content, "电话回访");
        click(edit.findViewById(R.id.btn_save));
        assertEquals("沟通内容至少填写30个字", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(records, server.data.list("records").size());

        AddRemindActivity remind = launch(new Intent(RuntimeEnvironment.getApplication(), AddRemindActivity.class)
                .putExtra("customerId", "1").putExtra("brand", "蓝海饮品"));
        // Content of only spaces counts as empty.
        type(remind, R.id.et_content, "   ");
        click(remind.findViewById(R.id.btn_save));
        assertEquals("请输入提醒内容", ShadowToast.getTextOfLatestToast());
        // more than 100 characters are cut back to 100
        char[] tooLong = new char[120];
        Arrays.fill(tooLong, '回');
        // Typing 120 characters shows the limit toast and keeps the first 100.
        type(remind, R.id.et_content, new String(tooLong));
        assertEquals("已超出最大字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals(100, text(remind.findViewById(R.id.et_content)).length());
        assertEquals(reminds, server.data.list("reminds").size());
    }

    @Test
    public void reminderIsStoredListedAndOpened() throws Exception {
        String id = copyOf("1");
        CustomerDetailActivity activity = openDetail(id);
        // Tab 4 is the reminder list, empty for the fresh copy.
        RecyclerView list = tab(activity, 4).findViewById(R.id.rv_remind);
        rows(list, 0);
        // With tab 4 selected, the same add button opens the reminder editor.
        click(activity.findViewById(R.id.img_add));
        AddRemindActivity add = launchStarted(AddRemindActivity.class);
        assertEquals("蓝海饮品", text(add.findViewById(R.id.tv_brand)));
        type(add, R.id.et_content, "周五前把报价单发给王经理");
        click(add.findViewById(R.id.btn_save));
        waitFinished(add);

        rows(list, 1);
        assertEquals("周五前把报价单发给王经理", text(row(list, 0).findViewById(R.id.tv_content)));
        JsonObject stored = server.data.find("reminds", "customerId", id);
        assertEquals("1203", stored.get("userId").getAsString());
        // The stored remind time equals the time the editor showed, since none was picked.
        assertEquals(text(add.findViewById(R.id.tv_remind_time)), stored.get("remindTime").getAsString());

        // Tapping the row opens the reminder's detail, showing the same text and time.
        click(row(list, 0));
        RemindDetailActivity detail = launchStarted(RemindDetailActivity.class);
        assertEquals("周五前把报价单发给王经理", text(detail.findViewById(R.id.tv_content)));
        assertEquals(stored.get("remindTime").getAsString(), text(detail.findViewById(R.id.tv_remind_time)));
    }

    @Test
    public void attachmentIsUploadedListedAndDeleted() throws Exception {
        String id = copyOf("1");
        CustomerDetailActivity activity = openDetail(id);
        // Tab 3 is the attachment list.
        View page = tab(activity, 3);
        RecyclerView list = page.findViewById(R.id.rv_accessory);
        rows(list, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Here the add button picks and uploads at once, with no editor screen between.
        PictureSelector.setPickFiles(photo("contract.png"));
        click(page.findViewById(R.id.img_add));

        rows(list, 1);
        // a pick that can't reach the storage fails and leaves nothing behind for the next
        System.setProperty("boleme.server", "http://127.0.0.1:9");
        try {
            PictureSelector.setPickFiles(photo("plan.png"));
            click(page.findViewById(R.id.img_add));
            waitToast("上传失败");
        } finally {
            // Restored in finally so the later steps and tests reach the test server again.
            System.setProperty("boleme.server", server.url());
        }
        // a second pick is listed under its own file's name
        PictureSelector.setPickFiles(photo("license.png"));
        click(page.findViewById(R.id.img_add));
        rows(list, 2);
        // Names of this customer's attachments, in stored order.
        List<String> names = new ArrayList<>();
        for (JsonElement e : server.data.list("attachments")) {
            JsonObject stored = e.getAsJsonObject();
            if (stored.get("customerId").getAsString().equals(id)) {
                names.add(stored.get("name").getAsString());
                // Each stored URL ends with the stored name, and the file is served at that URL's
                // path.
                assertTrue(stored.get("url").getAsString().endsWith("/" + stored.get("name").getAsString()));
                assertNotNull(server.file(new URL(stored.get("url").getAsString()).getPath()));
            }
        }
        assertEquals(2, names.size());
        // The first upload is stored first, and both names end in ".jpg" though PNGs were picked.
        assertTrue(names.get(0).endsWith("contract.jpg") && names.get(1).endsWith("license.jpg"));
        // row 0 is the edit header
        assertEquals(names.get(0), text(row(list, 1).findViewById(R.id.tv_user_name)));

        // The header's edit control puts the list into delete mode. Row 1, the first attachment,
        // is then deleted and confirmed.
        click(row(list, 0).findViewById(R.id.tv_edit));
        click(row(list, 1).findViewById(R.id.img_del));
        confirm();
        rows(list, 1);
        // The only remaining attachment is the second upload.
        assertEquals(names.get(1), server.data.find("attachments", "customerId", id).get("name").getAsString());
    }

    @Test
    public void cooperatorIsChosenAddedListedAndDeleted() throws Exception {
        String id = copyOf("1");
        CustomerDetailActivity activity = openDetail(id);
        // Tab 2 is the cooperator list.
        View page = tab(activity, 2);
        RecyclerView list = page.findViewById(R.id.rv_coordinator);
        rows(list, 0);
        click(page.findViewById(R.id.img_add));
        AddCooperatorActivity picker = launchStarted(AddCooperatorActivity.class);
        type(picker, R.id.et_search, "李");
        RecyclerView people = picker.findViewById(R.id.rv_customer);
        rows(people, 1);
        // The single search result, user 1204, is chosen and confirmed.
        click(row(people, 0));
        click(picker.findViewById(R.id.btnOther));
        waitFinished(picker);

        rows(list, 1);
        // Row 1 is the new cooperator, since row 0 is the header.
        assertEquals("李四", text(row(list, 1).findViewById(R.id.tv_user_name)));
        // The detail screen's header also shows the cooperator.
        waitFor(activity, R.id.tv_cooperator, "协作人：李四");
        assertEquals("1204", server.data.find("cooperators", "customerId", id).get("userId").getAsString());

        // Delete mode from the header, then the row's delete and confirm. Both the list and the
        // server end with no cooperator.
        click(row(list, 0).findViewById(R.id.tv_edit));
        click(row(list, 1).findViewById(R.id.img_del));
        confirm();
        rows(list, 0);
        assertNull(server.data.find("cooperators", "customerId", id));
    }
}
