/*
 * Robolectric tests of MoreEmojisActivity: its grid of ten remote emoji images and buying through
 * the dialog that opens when a row is tapped. A purchased emoji SKU is refused. After an offline
 * tap, the dialog's buy button does nothing. PaidBilling is reset after each test.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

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

@RunWith(RobolectricTestRunner.class)
public class MoreEmojisActivityTest {

    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    @Test
    public void unpaidBuyStartsTheFlowWhichEndsWithoutAPurchase() {
        MoreEmojisActivity screen = StoreScreens.open(MoreEmojisActivity.class);
        RecyclerView grid = screen.findViewById(R.id.more_emojis_rv);
        assertEquals(10, grid.getAdapter().getItemCount());
        // Each tile's content description holds its image address, so the test can check the
        // address without loading the image.
        assertEquals("http://cdn.example/icons/images/lemo1.webp",
                grid.getChildAt(0).findViewById(R.id.remote_image).getContentDescription());

        StoreScreens.tapRow(grid, 0);
        StoreScreens.buyInDialog(R.id.buy_emojis);

        StoreScreens.assertCancelled(screen);
    }

    @Test
    public void paidPurchaseIsRefusedByTheLicenceCheck() throws Exception {
        Purchase purchase = PaidBilling.purchase("amoled_emoji_clocks", Purchase.PurchaseState.PURCHASED);
        PaidBilling.flowEndsWith(purchase);
        MoreEmojisActivity screen = StoreScreens.open(MoreEmojisActivity.class);

        StoreScreens.tapRow(screen.findViewById(R.id.more_emojis_rv), 0);
        StoreScreens.buyInDialog(R.id.buy_emojis);

        // As in MoreAnalogeClocks, the refusal shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        StoreScreens.assertRefused(screen, purchase);
    }

    @Test
    public void offlineDialogLeavesBuyUnwired() {
        MoreEmojisActivity screen = StoreScreens.open(MoreEmojisActivity.class);
        StoreScreens.goOffline(screen);
        StoreScreens.tapRow(screen.findViewById(R.id.more_emojis_rv), 0);
        // Offline, the tap still opens the dialog but first shows the no-connection toast.
        assertEquals("No Internet Connection ;(", ShadowToast.getTextOfLatestToast());

        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.buy_emojis).performClick();
        // The count is still 1 after idling, so the buy click in the offline dialog produced no
        // further toast.
        StoreScreens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
