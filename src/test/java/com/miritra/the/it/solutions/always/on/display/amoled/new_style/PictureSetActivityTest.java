package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSetActivityTest {
    private final SharedPreference overlayPrefs = new SharedPreference(RuntimeEnvironment.getApplication());
    private final AppPreferences settings = new AppPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        overlayPrefs.setClock_selected_number(5);
        settings.setClockPicture("before");
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private static ActivityController<PictureSetActivity> open(int pictureNumber, int fromWhere) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSetActivity.class)
                .putExtra("pictureNumber", pictureNumber).putExtra("from_where", fromWhere);
        return Robolectric.buildActivity(PictureSetActivity.class, intent).setup();
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idleUntilShown(PhotoView picture, int color) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (drawn(picture).getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == color) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void applyStoresThePictureStyleAndTheShownPictureReadsBackTheSame() throws Exception {
        ActivityController<PictureSetActivity> controller = open(2, 0);
        PhotoView picture = controller.get().findViewById(R.id.pictureImageSet);
        idleUntilShown(picture, 0xFFAD1457);

        controller.get().findViewById(R.id.applyLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();

        assertEquals(99, overlayPrefs.getClok_selected_number());
        byte[] png = Base64.decode(settings.getClockPicture(), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(stored.sameAs(drawn(picture)));
        assertEquals(0xFFAD1457, stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2));

        ImageView shown = Robolectric.buildActivity(OnLockActivity.class).setup().get().findViewById(R.id.clock_image);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(stored.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
    }

    @Test
    public void leavingWithoutApplyKeepsTheStoredClock() {
        open(1, 0).pause().stop().destroy();
        assertEquals(5, overlayPrefs.getClok_selected_number());
        assertEquals("before", settings.getClockPicture());
    }

    @Test
    public void previewShowsThePictureOnTheLockScreenThenPutsTheStoredOrAppliedClockBack() {
        ActivityController<PictureSetActivity> controller = open(0, 0);
        controller.get().findViewById(R.id.previewLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(99, overlayPrefs.getClok_selected_number());
        assertEquals(OnLockActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertEquals(5, overlayPrefs.getClok_selected_number());
        assertEquals("before", settings.getClockPicture());

        // After an Apply, a preview puts the applied picture back.
        controller.get().findViewById(R.id.applyLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String applied = settings.getClockPicture();
        controller.get().findViewById(R.id.previewLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();

        assertEquals(99, overlayPrefs.getClok_selected_number());
        assertEquals(applied, settings.getClockPicture());
    }

    @Test
    public void galleryButtonLoadsThePickedPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSetActivity screen = open(0, 0).get();
        screen.findViewById(R.id.addPhotoLin).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        PhotoView picture = screen.findViewById(R.id.pictureImageSet);
        idleUntilShown(picture, Color.GREEN);
        assertEquals(Color.GREEN, drawn(picture).getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void dragMovesThePicture() throws Exception {
        PhotoView picture = open(0, 0).get().findViewById(R.id.pictureImageSet);
        idleUntilShown(picture, 0xFF1565C0);
        Matrix before = new Matrix(picture.getImageMatrix());
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 140, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 220, 180, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 220, 180, 0));
        assertNotEquals(before, picture.getImageMatrix());
    }

    @Test
    public void aNewScreenAsksAgainForAMissingRight() {
        PictureClockActivityTest.newScreenAsksAgainForAMissingRight(PictureSetActivity.class);
    }
}
