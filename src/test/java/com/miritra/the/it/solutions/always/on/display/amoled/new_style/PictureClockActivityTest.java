/*
 * Robolectric tests of PictureClockActivity. Tapping a picture or the own-photo button opens
 * PictureSetActivity, passing the index in pictureNumber and a source code in from_where. Saved
 * pictures follow the bundled ones, and the last tile opens MorePictures. A missing phone
 * permission shows OverlayPermissionDialog instead. The class runs on a 2000dp-tall screen so
 * every grid position has a view holder. It also holds newScreenAsksAgainForAMissingRight, which
 * the emoji test shares.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OverlayPermissionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PictureClockActivityTest {

    /**
     * Both rights are granted before each test; a test that needs one missing denies it itself.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static void tap(PictureClockActivity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition is null for positions that are not laid out, which the
        // tall-screen qualifier avoids.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent next(PictureClockActivity screen) {
        // Idles first so that starts made from posted work are recorded; getNextStartedActivity
        // then pops the oldest start, or null if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void gridAndOwnPhotoButtonOpenPictureSetWithTheChosenPicture() {
        PictureClockActivity screen = Robolectric.buildActivity(PictureClockActivity.class).setup().get();

        tap(screen, 3);
        Intent intent = next(screen);
        assertEquals(PictureSetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("pictureNumber", -1));
        // from_where is 0 for a bundled picture, 1 for the own-photo button and 2 for a saved
        // picture, as these tests show.
        assertEquals(0, intent.getIntExtra("from_where", -1));

        screen.findViewById(R.id.ad_own_photo).performClick();
        intent = next(screen);
        assertEquals(PictureSetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("from_where", -1));
    }

    @Test
    public void savedPicturesFollowTheBundledOnesAndTheLastTileOpensMorePictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pictures = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/jzz_pics");
        pictures.mkdirs();
        // One saved file brings the grid to 7: five bundled pictures at 0 to 4, the saved one at 5
        // and the MorePictures tile at 6.
        new File(pictures, "saved.png").createNewFile();
        PictureClockActivity screen = Robolectric.buildActivity(PictureClockActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(7, grid.getAdapter().getItemCount());

        tap(screen, 5);
        Intent intent = next(screen);
        assertEquals(5, intent.getIntExtra("pictureNumber", -1));
        assertEquals(2, intent.getIntExtra("from_where", -1));

        tap(screen, 6);
        assertEquals(MorePictures.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void withoutThePhonePermissionATapAsksForItAndOpensNothing() {
        // Denies only the phone permission; the overlay right granted in setup stays on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PictureClockActivity screen = Robolectric.buildActivity(PictureClockActivity.class).setup().get();

        tap(screen, 1);
        // No activity may start before the right is given.
        assertNull(next(screen));
        assertTrue(ShadowDialog.getLatestDialog() instanceof OverlayPermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.permission_allow).performClick();
        // Allow requests the phone permission with code 234, the code
        // newScreenAsksAgainForAMissingRight passes to onRequestPermissionsResult.
        assertEquals(234, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    /**
     * A screen made anew while the user was in the overlay settings or the phone prompt has no
     * dialog yet: a result with a right still missing asks again for it.
     */
    static void newScreenAsksAgainForAMissingRight(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        // A result with code 549 reaches a screen that has shown no dialog yet; since the phone
        // permission is still denied, a dialog must open and be showing.
        shadowOf(screen).callOnActivityResult(549, Activity.RESULT_CANCELED, null);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof OverlayPermissionDialog && asked.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The reverse case on a second new screen: phone granted but overlay denied.
        ShadowSettings.setCanDrawOverlays(false);
        screen = Robolectric.buildActivity(type).setup().get();
        screen.onRequestPermissionsResult(234, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // assertNotSame shows that the second screen built its own dialog instead of reusing the
        // first one.
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewScreenAsksAgainForAMissingRight() {
        newScreenAsksAgainForAMissingRight(PictureClockActivity.class);
    }
}
