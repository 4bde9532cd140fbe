package com.example.boleme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the local server and launches the launcher activity, or the registered one
 * that -Dactivity names (signed in as the seed's user -Duser, 1203 unless given), writes
 * target/screen.png and prints the screen's texts.
 * mvn -q test -Dtest=StartExample [-Dactivity=MainActivity] [-Duser=1204]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends ServerTest {

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.example.boleme");
        String wanted = System.getProperty("activity");
        if (wanted != null && !wanted.isEmpty()) {
            String name = null;
            for (ActivityInfo info : pm.getPackageInfo("com.example.boleme", PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(wanted) || info.name.endsWith("." + wanted)) {
                    name = info.name;
                }
            }
            if (name == null) {
                throw new IllegalArgumentException(wanted + " is not a registered activity");
            }
            intent = new Intent().setClassName("com.example.boleme", name);
            signIn(System.getProperty("user", "1203"));
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // answers of the server arrive from IO threads
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + cls.getName() + " -> target/screen.png");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
