package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the store screens' tests share: the buy dialog, the network and the unlock flags; and a tap on
 * a list row, as the emoji screens read it.
 */
final class StoreScreens {

    private StoreScreens() {
    }

    /** Opens the screen and lets the billing answers arrive. */
    static <T extends Activity> T open(Class<T> screen) {
        T opened = Robolectric.buildActivity(screen).setup().get();
        idle();
        return opened;
    }

    /** Opens the screen as the home screen's button does. */
    static <T extends Activity> T openFromHome(int buttonId, Class<T> screen) {
        T opened = CustomizeClocksTest.openFromHome(buttonId, screen);
        idle();
        return opened;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the list's row, as a RecyclerItemClickListener reads it: touches, not a click. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's unlock button opens the buy dialog, where buy is pressed (buyInDialog). */
    static void buy(Activity screen, int unlockId, int buyId) {
        screen.findViewById(unlockId).performClick();
        buyInDialog(buyId);
    }

    /** The open buy dialog shows the price, 0.99$; its buy button is pressed and the billing answers arrive. */
    static void buyInDialog(int buyId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0.99$", ((TextView) dialog.getWindow().findViewById(
                com.miritra.the.it.solutions.always.on.display.amoled.R.id.price)).getText().toString());
        dialog.getWindow().findViewById(buyId).performClick();
        idle();
    }

    /** The flow ended cancelled: the screen says so, records nothing and stays open. */
    static void assertCancelled(Activity screen) {
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        assertNothingUnlocked(screen);
        assertFalse(screen.isFinishing());
    }

    /** The licence check refused the purchase: it is not acknowledged and nothing is recorded. */
    static void assertRefused(Activity screen, Purchase purchase) {
        assertFalse(purchase.isAcknowledged());
        assertNothingUnlocked(screen);
    }

    static void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** No pack is recorded as bought, in AppPreferences nor in the screens' "MyPref" flag. */
    static void assertNothingUnlocked(Context context) {
        assertFalse(context.getSharedPreferences(SharedPreference.PREFER_NAME, 0).getAll().containsValue(true));
        assertFalse(context.getSharedPreferences("MyPref", 0).getAll().containsValue(true));
    }
}
