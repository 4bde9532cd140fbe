/*
 * Draws one screen of the app to a file and prints its texts, for a person to look at; it asserts
 * nothing. It picks the activity to start, fills the intent from system properties, starts the
 * activity, and then drains the main looper for about a second so that server answers land.
 * Afterwards it draws the decor view into a bitmap and walks the view tree for its texts. Only a
 * named activity is started signed in; the launcher path keeps the signed-out state that
 * ServerTest sets.
 */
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

import com.example.boleme.model.home.CustomPlayModel;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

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
 * target/screen.png and prints the screen's texts. -Dextras=name=value,.. and -Dints=name=number,..
 * are handed on as extras, and -Dcase=<id> the server's case of that id as "model".
 * mvn -q test -Dtest=StartExample [-Dactivity=MainActivity] [-Duser=1204] [-Dextras=type=0] [-Dints=planid=2] [-Dcase=1]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends ServerTest {

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Default target, replaced below only when -Dactivity is set and not empty.
        Intent intent = pm.getLaunchIntentForPackage("com.example.boleme");
        String wanted = System.getProperty("activity");
        if (wanted != null && !wanted.isEmpty()) {
            String name = null;
            // A name matches either as the full class name or as the part after a dot. The loop
            // does not stop at a match, so when several registered names fit, the last one in the
            // package's list wins.
            for (ActivityInfo info : pm.getPackageInfo("com.example.boleme", PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(wanted) || info.name.endsWith("." + wanted)) {
                    name = info.name;
                }
            }
            if (name == null) {
                // An unknown name fails the run before anything is started.
                throw new IllegalArgumentException(wanted + " is not a registered activity");
            }
            intent = new Intent().setClassName("com.example.boleme", name);
            signIn(System.getProperty("user", "1203"));
        }
        // An unset property splits into one empty string, which has no '=' and is skipped. Only
        // the first '=' splits a pair, so a=b=c puts extra a with the value b=c.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        for (String extra : System.getProperty("ints", "").split(",")) {
            if (extra.contains("=")) {
                // Integer.parseInt throws NumberFormatException on a value that is not a number,
                // which fails the run; planid=2 puts the int 2.
                intent.putExtra(extra.substring(0, extra.indexOf('=')), Integer.parseInt(extra.substring(extra.indexOf('=') + 1)));
            }
        }
        String caseId = System.getProperty("case", "");
        if (!caseId.isEmpty()) {
            // the server's case as the case list hands it on
            for (CustomPlayModel model : new RetrofitUtils("http://crm.example/app/").createService(HomeApiService.class)
                    .getCustomPlayData(HomeMapParameter.getCustomPlay("全部")).blockingFirst().getData()) {
                // Fetches the whole case list through the app's own Retrofit service and blocks
                // for its first answer; if no id matches, the intent carries no model.
                if (caseId.equals(String.valueOf(model.getId()))) {
                    intent.putExtra("model", model);
                }
            }
        }
        // Loading the class from the intent's component lets one path serve both the launcher
        // intent and a named activity; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // answers of the server arrive from IO threads
        for (int i = 0; i < 50; i++) {
            // A fixed fifty rounds of 20 ms, about one second in all, drain the main looper;
            // unlike waitUntil there is no condition, so answers that come later are not waited
            // for.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        // The decor view must have a nonzero size, which it gets from the @Config qualifiers; at
        // xhdpi each dp is two pixels, so 360dp gives a bitmap 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + cls.getName() + " -> target/screen.png");
        printTexts(root);
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with all its children, so texts in gone or invisible parts are left out. Empty TextViews
     * print nothing, while buttons and edit texts print because they are TextViews.
     */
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
