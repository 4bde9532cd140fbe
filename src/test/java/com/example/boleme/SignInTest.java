package com.example.boleme;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.boleme.ui.activity.home.SignInActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void noServer() {
        // nothing listens on the discard port: the version check fails at once
        System.setProperty("boleme.server", "http://127.0.0.1:9");
    }

    @Test
    public void launcherOpensSignInAndEmptyPhoneSendsNoCode() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.boleme");
        assertEquals(SignInActivity.class.getName(), launch.getComponent().getClassName());
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();

        activity.findViewById(R.id.logine_switch).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());

        TextView codeButton = popup.getContentView().findViewById(R.id.getCodebtn);
        codeButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // a sent request disables the button until the answer comes
        assertTrue(codeButton.isClickable());
    }
}
