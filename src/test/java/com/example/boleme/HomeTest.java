/*
 * Drives the main screen, its home and customer tabs, and the sign-in screen's version check
 * through Robolectric, against the server fixture inherited from ServerTest. Most tests call
 * signIn with a user id, build MainActivity through main(), then read views and follow clicks.
 * open() turns a click into the activity it started, so a test can continue inside that activity.
 * Answers that arrive later are awaited through waitUntil on a condition. Tests that change
 * process-wide state, such as the server property, the test location, Constant.mIsNeedCheckVersion
 * or the server data, set it before building the activity.
 */
package com.example.boleme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.boleme.constant.Constant;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;
import com.example.boleme.ui.activity.MainActivity;
import com.example.boleme.ui.activity.customer.CustomerActivity;
import com.example.boleme.ui.activity.home.CustomPlayActivity;
import com.example.boleme.ui.activity.home.MapViewActivity;
import com.example.boleme.ui.activity.home.SignInActivity;
import com.example.boleme.ui.activity.user.WebViewActivity;
import com.example.boleme.ui.fragment.customer.CustomerFragment;
import com.example.boleme.ui.fragment.home.HomeFragment;
import com.example.boleme.utils.ACache;
import com.example.utils.FileUtils;
import com.example.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

    /**
     * Builds a new MainActivity through setup(), which runs create, start and resume, so each call
     * returns a separate instance.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Searches only the support fragment manager's top-level list and returns the first instance
     * of the class. If none matches, it fails the test with an AssertionError instead of returning
     * null.
     */
    private Fragment fragment(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls + " not hosted");
    }

    /** Opens what the click started, as the system would. */
    private Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
        // Idles the main looper before the click so that work already posted runs before the click
        // is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(viewId).performClick();
        // Takes and removes the next recorded start, so a second open() on the same activity sees
        // only starts from later clicks.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Builds the target from the intent the click started, so its extras reach the new
        // activity as they would on a device.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    @Test
    public void mainHostsHomeAndCustomerTabs() {
        signIn("1203");
        MainActivity main = main();
        assertFalse(fragment(main, HomeFragment.class).isHidden());
        // Both tabs are hosted from the start and switched by hiding, so the customer fragment
        // exists but is hidden at first.
        assertTrue(fragment(main, CustomerFragment.class).isHidden());
        main.findViewById(R.id.tab_customer).performClick();
        // The tab switch is posted to the main looper, so the looper is idled before the hidden
        // states are read.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(fragment(main, HomeFragment.class).isHidden());
        assertFalse(fragment(main, CustomerFragment.class).isHidden());
    }

    @Test
    public void recreatedMainHostsOneHomeAndOneCustomerTab() {
        signIn("1203");
        // recreate() rebuilds the activity as a configuration change would. The count then checks
        // that each tab fragment is hosted once and not a second time beside a restored copy.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        int home = 0;
        int customer = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            home += f instanceof HomeFragment ? 1 : 0;
            customer += f instanceof CustomerFragment ? 1 : 0;
        }
        // Joining the two counts into one string reports both when either is off, for example "2
        // 2".
        assertEquals("1 1", home + " " + customer);
    }

    @Test
    public void homeShowsTheUsersNumbersAndOpensItsEntries() throws Exception {
        signIn("1203");
        final MainActivity main = main();
        // The screen count comes from the server answer, so the test waits for the text instead of
        // reading it once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "20".equals(((TextView) main.findViewById(R.id.tv_ElevatorTV)).getText().toString());
            }
        });
        // the points of the user's city: 12 + 8 screens, 30 + 14 free slots
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "44".equals(((TextView) main.findViewById(R.id.tv_ElevatorAdvertising)).getText().toString());
            }
        });
        // The pager is read as the banner's first child, and its adapter count is the number of
        // banner pages, two here.
        ConvenientBanner banner = main.findViewById(R.id.vp_home);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Each open() consumes one started intent, so the three entries are checked one after
        // another from the same main activity.
        open(main, R.id.ll_point, MapViewActivity.class);
        open(main, R.id.rl_media, CustomPlayActivity.class);
        Activity web = open(main, R.id.rl_mediainfo, WebViewActivity.class);
        // The media page address is built from the fixture's base url(), followed by the page
        // path.
        assertEquals(server.url() + "/html/mediaHtml.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void homeEntriesWaitForTheFirstAnswer() {
        // nothing listens on the discard port
        System.setProperty("boleme.server", "http://127.0.0.1:9");
        // The finally block sets the property back to the fixture's URL, so later tests in the
        // same process reach the server again.
        try {
            signIn("1203");
            MainActivity main = main();
            main.findViewById(R.id.ll_point).performClick();
            // With no first answer, the click starts nothing and the network toast is shown
            // instead.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("boleme.server", server.url());
        }
    }

    @Test
    public void homeKeepsTheLocatedCityThatComesAfterBeijing() throws Exception {
        signIn("1203");
        // the city list as the map caches it, with Beijing before Chongqing
        ACache.get(RuntimeEnvironment.getApplication()).put("cachecitydata", new RetrofitUtils("https://app.example/blm/")
                .createService(HomeApiService.class).getCityData(HomeMapParameter.getHeader()).blockingFirst().getData());
        // The test location reports Chongqing by name. The dashboard is expected to store that
        // city in cacheCity, even though Beijing comes earlier in the cached list.
        LocationClient.setTestLocation(29.563, 106.551, "重庆市", "重庆市", "132", "渝中区", "解放碑");
        main();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "重庆市".equals(PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "cacheCity", ""));
            }
        });
        // Clears the process-wide test location so that later tests start without one.
        LocationClient.clearTestLocation();
    }

    @Test
    public void customerTabEntriesFollowPermissions() {
        signIn("1203");
        MainActivity main = main();
        main.findViewById(R.id.tab_customer).performClick();
        // User 1203 is allowed to open the customer list from the customer tab.
        open(main, R.id.ll_customer, CustomerActivity.class);

        // A second signIn and a new MainActivity check the same entry for user 1204, who is
        // expected to lack the permission.
        signIn("1204");
        main = main();
        // The entry is clicked without switching tabs first; the test expects only the permission
        // toast and no started activity.
        main.findViewById(R.id.ll_customer).performClick();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // Raises the advertised version in the shared server data, so the app sees a newer version
        // than its own.
        server.data.root.getAsJsonObject("version").addProperty("version", "1.0.1");
        // The static flag turns the check on for the sign-in screen built next.
        Constant.mIsNeedCheckVersion = true;
        Robolectric.buildActivity(SignInActivity.class).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        // The download is awaited by file size, until the saved package reaches the 65536 bytes
        // the test expects.
        final File apk = new File(FileUtils.getFilePath("boleme", "/boleme-1.0.1.apk"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apk.length() == 65536;
            }
        });
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        Constant.mIsNeedCheckVersion = true;
        Robolectric.buildActivity(SignInActivity.class).setup();
        // With nothing to wait for, the check is given about one second, 50 rounds of 20 ms with
        // the looper idled each round, before the test asserts that no dialog appeared.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
