/*
 * Runs one Robolectric pass with native graphics. It picks the activity class from a system
 * property and builds it through setup(). It then moves the main looper's clock one second at a
 * time and switches to any activity the current one starts. Last, it walks the visible view tree
 * to print texts and draws the decor view into a bitmap. The loop and the output steps share only
 * the current activity variable, and if drawing fails on the machine, only the reason is printed.
 */
package com.miritra.the.it.solutions.always.on.display.amoled;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README), not a test of a job: starts MainActivity, or the activity that
 * -Dstart names (-Dlater: as a later launch, after the first-run guide), lets its time pass
 * (-Dseconds, default 6), follows the screens it opens, and prints the screen that shows with its
 * visible texts; a PNG of it goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "activities.MainActivity");
        // A short name gets this class's package prepended, so "activities.MainActivity" becomes
        // the package name plus ".activities.MainActivity"; a name that already contains
        // ".amoled." is used as given.
        Class<?> cls = Class.forName(name.contains(".amoled.") ? name : getClass().getPackage().getName() + "." + name);
        // Boolean.getBoolean is true only when the system property "later" equals "true", ignoring
        // case.
        if (Boolean.getBoolean("later")) {
            // A later launch: the first-run guide has been shown.
            new SharedPreference(RuntimeEnvironment.getApplication()).setGuidefirst_time(false);
        }
        // setup() takes the activity through create, start and resume, so the work it posts is
        // queued before the clock is moved.
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
        // A non-numeric -Dseconds makes parseLong throw NumberFormatException and fails the run; 0
        // skips the loop and reports the first screen.
        long seconds = Long.parseLong(System.getProperty("seconds", "6"));
        for (long s = 0; s < seconds; s++) {
            // Each step runs every task due within that second before the started-activity check.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Reading the next started intent removes it, so each start is followed once; only the
            // current activity's starts are checked.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are ignored and the current
            // screen stays.
            if (next != null && next.getComponent() != null) {
                System.out.println("opens " + next.getComponent().getShortClassName());
                // The started intent is passed on so the new activity sees its extras.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        try {
            // Width and height are raised to at least 1 because createBitmap throws on a zero
            // size, which happens when the view was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("picture: " + out.getPath());
        } catch (RuntimeException | LinkageError e) {
            System.out.println("no picture on this machine: " + e);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
