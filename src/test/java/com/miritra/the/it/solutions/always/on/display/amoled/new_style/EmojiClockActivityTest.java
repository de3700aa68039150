/*
 * Robolectric tests of EmojiClockActivity: picking a row in the emoji strip and a colour,
 * applying, and the path taken when READ_PHONE_STATE is missing. Without that permission
 * AnaClockApply opens OverlayPermissionDialog. Its allow button requests the permission with code
 * 234, and a granted result then completes the apply. Rows past the built-in ones come from the
 * app's downloads folder or are the store tile. StoreScreens and PictureClockActivityTest supply
 * the shared tap and re-ask helpers.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OverlayPermissionDialog;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmojiClockActivityTest {
    private final SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());

    @Before
    public void overlayAllowed() {
        // The overlay right is granted before every test, so only the phone permission varies
        // between them.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void applyStoresTheEmojiStyleAndColour() {
        prefs.setSideClock(true); // the side clock was applied before
        // With the phone permission granted, apply goes straight through instead of opening the
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        EmojiClockActivity screen = Robolectric.buildActivity(EmojiClockActivity.class).setup().get();

        // Rows are stored as 27 plus the row: row 3 gives 30 here, row 9 gives 36 and, with two
        // downloaded files, row 11 gives 38.
        StoreScreens.tapRow(screen.findViewById(R.id.emojis_rv), 3);
        DigitalClocksActivityTest.tapSwatch(screen, R.id.ll_show_popup, 1);
        // The swatch recolours the preview date before apply; 0xFFDF14ED is swatch 1, also the
        // second colour checked in AnalogClockActivityTest.
        assertEquals(0xFFDF14ED, ((TextView) screen.findViewById(R.id.tv_date)).getCurrentTextColor());
        screen.AnaClockApply(null);

        assertTrue(screen.isFinishing());
        assertEquals(30, prefs.getClok_selected_number());
        assertEquals(0xFFDF14ED, prefs.getClock_color_value());

        OnLockActivity display = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        ImageView emoji = display.findViewById(R.id.clock_image);
        // getCreatedFromResId confirms that stored number 30 makes the display load drawable
        // emoji4.
        assertEquals(R.drawable.emoji4, shadowOf(emoji.getDrawable()).getCreatedFromResId());
        // The chosen colour also reaches the display's digital clock text.
        assertEquals(0xFFDF14ED, ((TextView) display.findViewById(R.id.DigitalClock01)).getCurrentTextColor());
    }

    @Test
    public void withoutThePhonePermissionTheDialogAsksAndTheGrantApplies() {
        EmojiClockActivity screen = Robolectric.buildActivity(EmojiClockActivity.class).setup().get();
        StoreScreens.tapRow(screen.findViewById(R.id.emojis_rv), 9);
        // No phone permission here: apply leaves the screen open and shows the permission dialog
        // instead.
        screen.AnaClockApply(null);
        assertFalse(screen.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OverlayPermissionDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.permission_allow).performClick();
        // The result delivered below must carry this same request code, 234.
        assertEquals(234, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The permission is also granted on the application, so a later permission check agrees
        // with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(234, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(screen.isFinishing());
        assertEquals(36, prefs.getClok_selected_number());
    }

    @Test
    public void moreTileOpensTheEmojiStore() {
        EmojiClockActivity screen = Robolectric.buildActivity(EmojiClockActivity.class).setup().get();
        // Without downloads, row 10 is the store tile and opens MoreEmojisActivity rather than
        // choosing an emoji.
        StoreScreens.tapRow(screen.findViewById(R.id.emojis_rv), 10);
        assertEquals(MoreEmojisActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewScreenAsksAgainForAMissingRight() {
        // Runs the shared helper so both picker screens are checked for the same re-ask behaviour.
        PictureClockActivityTest.newScreenAsksAgainForAMissingRight(EmojiClockActivity.class);
    }

    @Test
    public void downloadedEmojisFollowTheBuiltInOnesAndTheLastCanBeChosen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Sets the purchase flag and creates two empty files in jzz_emojis; the files need no
        // image content for the strip to list them.
        new AppPreferences(RuntimeEnvironment.getApplication()).saveEmojisPurchased(true);
        File emojis = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/jzz_emojis");
        emojis.mkdirs();
        assertTrue(new File(emojis, "jzz_emo.png").createNewFile());
        assertTrue(new File(emojis, "jzz_emo-1.png").createNewFile());
        EmojiClockActivity screen = Robolectric.buildActivity(EmojiClockActivity.class).setup().get();
        RecyclerView strip = screen.findViewById(R.id.emojis_rv);
        // With two downloaded files the strip holds 12 rows.
        assertEquals(12, strip.getAdapter().getItemCount());

        StoreScreens.tapRow(strip, 11);
        // The last row, 11, starts no activity, unlike row 10 in moreTileOpensTheEmojiStore, and
        // applies as number 38.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        screen.AnaClockApply(null);
        assertEquals(38, prefs.getClok_selected_number());
    }
}
