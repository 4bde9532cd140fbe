package com.example.boleme;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.example.boleme.base.MyApplication;
import com.example.boleme.constant.Constant;
import com.example.boleme.model.home.DinDinModel;
import com.example.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests against the local server: a fresh one for each test class, and a process that starts
 * signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        // ButterKnife ignores clicks until the main looper runs again after one; a test that ends
        // right after a click leaves the next test's clicks ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the person has granted what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constant.token = "";
        Constant.dingId = "";
        Constant.mIsNeedCheckVersion = false;
        MyApplication.userData = null;
    }

    /** Answers still on their way when a test ends would reach the next test's screens. */
    @After
    public void answered() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = server.idle() ? quiet + 1 : 0;
        }
    }

    /** Saves the login that the server gives the user, as the sign-in screen does. */
    protected static DinDinModel signIn(String userId) {
        JsonObject user = server.data.find("users", "id", userId).deepCopy();
        user.addProperty("token", server.data.signIn(user));
        DinDinModel login = new Gson().fromJson(user, DinDinModel.class);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "login", new Gson().toJson(login));
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "uid", login.getId());
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", login.getToken());
        String[][] profile = {{"name", login.getUsername()}, {"department", login.getDepartment()}, {"phone", login.getPhone()},
                {"email", login.getEmail()}, {"jobSn", login.getJobnumber()}, {"position", login.getPosition()}};
        for (String[] field : profile) {
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), field[0], field[1] + "");
        }
        MyApplication.userData = login;
        Constant.token = login.getToken();
        return login;
    }

    /** GET or POST (a form) to the server, as a browser page does; the answer's text. */
    protected static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        if (form == null) {
            assertTrue(connection.getContentType().startsWith("text/html"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until a popup shows and gives its view. */
    protected static View shownPopup() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Runs the main looper until the condition holds: answers arrive from IO threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
