package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidBilling;
import com.android.billingclient.api.Purchase;
import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MoreEmojisActivityTest {

    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    /** Taps the grid's first emoji, which opens the buy dialog. */
    private static void tapFirstEmoji(MoreEmojisActivity screen) {
        RecyclerView grid = screen.findViewById(R.id.more_emojis_rv);
        View tile = grid.getChildAt(0);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void unpaidBuyStartsTheFlowWhichEndsWithoutAPurchase() {
        MoreEmojisActivity screen = StoreScreens.open(MoreEmojisActivity.class);
        RecyclerView grid = screen.findViewById(R.id.more_emojis_rv);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("http://cdn.example/icons/images/lemo1.webp",
                grid.getChildAt(0).findViewById(R.id.remote_image).getContentDescription());

        tapFirstEmoji(screen);
        StoreScreens.buyInDialog(R.id.buy_emojis, "0.99$");

        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        StoreScreens.assertNothingUnlocked(screen);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paidPurchaseIsRefusedByTheLicenceCheck() throws Exception {
        Purchase purchase = PaidBilling.purchase("amoled_emoji_clocks", Purchase.PurchaseState.PURCHASED);
        PaidBilling.flowEndsWith(purchase);
        MoreEmojisActivity screen = StoreScreens.open(MoreEmojisActivity.class);

        tapFirstEmoji(screen);
        StoreScreens.buyInDialog(R.id.buy_emojis, "0.99$");

        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(purchase.isAcknowledged());
        StoreScreens.assertNothingUnlocked(screen);
    }

    @Test
    public void offlineDialogLeavesBuyUnwired() {
        MoreEmojisActivity screen = StoreScreens.open(MoreEmojisActivity.class);
        StoreScreens.goOffline(screen);
        tapFirstEmoji(screen);
        assertEquals("No Internet Connection ;(", ShadowToast.getTextOfLatestToast());

        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.buy_emojis).performClick();
        StoreScreens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
