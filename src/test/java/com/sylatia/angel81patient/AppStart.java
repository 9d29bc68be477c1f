/*
 * A Robolectric test that resolves the app's launcher activity from the manifest and runs it
 * through its startup lifecycle, then drains the main looper. It prints the visible texts of the
 * resulting view tree in depth-first order. Under native graphics mode it also draws the decor
 * view into a bitmap and writes it as a PNG.
 */
package com.sylatia.angel81patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: runs the app as Android would, under Robolectric (its host): the manifest's launcher
 * intent, with AppContext as the application. Prints the visible texts of the launched screen and,
 * where native graphics run, saves target/start.png. Run: mvn -q test -Dstart -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // This returns null when the manifest declares no launcher activity, and the next line
        // then fails with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs tasks posted to the main thread during startup so the printed screen reflects them.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + cls.getName() + " on " + RuntimeEnvironment.getApplication().getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Drawing runs only in native graphics mode; otherwise only the texts are printed.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The size comes from the completed layout; a zero width or height makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped along with all of its children.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text prints that text; any other view, or an empty TextView, prints its
        // content description in brackets if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
