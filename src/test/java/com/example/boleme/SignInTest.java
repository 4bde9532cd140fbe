/*
 * Drives the sign-in screen against the local server. Each test launches the app's launcher
 * activity, opens the phone-number popup through the switch, and fills in the popup's fields. The
 * SMS test reads the code the server issued for the phone from server.data, signs in, and checks
 * that the screen finishes into MainActivity with uid and token saved; it then relaunches to show
 * that a saved login skips the screen. The other two tests check that an empty phone sends no
 * request and that a wrong code saves nothing.
 */
package com.example.boleme;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.boleme.constant.Constant;
import com.example.boleme.ui.activity.MainActivity;
import com.example.boleme.ui.activity.home.SignInActivity;
import com.example.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends ServerTest {

    /**
     * Phone of the seeded user that the SMS test expects to sign in as user 1203.
     */
    private static final String PHONE = "13800000001";

    /**
     * Builds the screen from the package's launch intent instead of naming it, so each test also
     * checks that the launcher activity is SignInActivity; setup() runs the activity through
     * create, start and resume.
     */
    private SignInActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.boleme");
        assertEquals(SignInActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
    }

    /**
     * The popup is expected to show on the click itself, without pumping the looper; the latest
     * popup the application shadow recorded is taken to be it.
     */
    private PopupWindow openPhonePopup(SignInActivity activity) {
        activity.findViewById(R.id.logine_switch).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void emptyPhoneSendsNoCode() {
        PopupWindow popup = openPhonePopup(launch());
        TextView codeButton = popup.getContentView().findViewById(R.id.getCodebtn);
        // With the phone field empty the click only shows a toast, so the button stays clickable
        // and no request goes out.
        codeButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // a sent request disables the button until the answer comes
        assertTrue(codeButton.isClickable());
    }

    @Test
    public void smsCodeSignsInAndIsSaved() throws Exception {
        final SignInActivity activity = launch();
        PopupWindow popup = openPhonePopup(activity);
        ((EditText) popup.getContentView().findViewById(R.id.logine_account)).setText(PHONE);
        final TextView codeButton = popup.getContentView().findViewById(R.id.getCodebtn);
        // The code request goes over the network, so the main looper is pumped until the success
        // toast appears; by then the button label has turned into a countdown.
        codeButton.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取验证码成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(codeButton.getText().toString().endsWith("秒后获取验证码"));

        ((EditText) popup.getContentView().findViewById(R.id.logine_code)).setText(server.data.smsCode(PHONE));
        // The code typed above is the one the server stored for this phone, so it is the code the
        // server will accept.
        popup.getContentView().findViewById(R.id.logineBtn).performClick();
        // The screen finishes only after the server's answer arrives, so finishing is the point at
        // which the started activity and the saved preferences can be checked.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1203", PreferencesUtils.getString(activity, "uid", ""));
        assertEquals(Constant.token, PreferencesUtils.getString(activity, "token", ""));

        // the next start skips the sign-in screen
        Constant.token = "";
        // Constant.token was just cleared, so skipping the screen here must come from the login
        // saved in preferences, not from memory.
        Activity next = launch();
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsServerMessageAndSavesNothing() throws Exception {
        SignInActivity activity = launch();
        PopupWindow popup = openPhonePopup(activity);
        ((EditText) popup.getContentView().findViewById(R.id.logine_account)).setText(PHONE);
        ((EditText) popup.getContentView().findViewById(R.id.logine_code)).setText("000000");
        popup.getContentView().findViewById(R.id.logineBtn).performClick();
        // The toast text is the server's message for a wrong code, shown as it arrives.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing is stored under login, and the token is still the empty string that ServerTest
        // set before the test.
        assertEquals("", PreferencesUtils.getString(activity, "login", ""));
        assertEquals("", Constant.token);
        assertTrue(!activity.isFinishing());
    }
}
