/*
 * Robolectric tests of the MoreDigisClock store screen. The preview shows a two-digit hour and
 * minute, and an unpaid buy ends cancelled. A purchase of its SKU is refused with an error toast,
 * both when the screen opens and when the user buys. Pending and unknown states show their own
 * toasts, and another product's purchase is ignored. An offline unlock shows a toast without a
 * dialog. PaidBilling is reset after each test.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreDigisClockTest {

    private static final String SKU = "amoled_digitalclocks_paid_version";

    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    @Test
    public void unpaidBuyStartsTheFlowWhichEndsWithoutAPurchase() {
        MoreDigisClock screen = StoreScreens.openFromHome(R.id.btn_paid_digital_clocks, MoreDigisClock.class);
        // The preview hour and minute must each be exactly two digits.
        assertTrue(((TextView) screen.findViewById(R.id.indihour3)).getText().toString().matches("\\d\\d"));
        assertTrue(((TextView) screen.findViewById(R.id.indimin4)).getText().toString().matches("\\d\\d"));

        StoreScreens.buy(screen, R.id.unlock_digis, R.id.buy_digis);

        StoreScreens.assertCancelled(screen);
    }

    @Test
    public void paidPurchaseIsRefusedByTheLicenceCheck() throws Exception {
        Purchase purchase = PaidBilling.purchase(SKU, Purchase.PurchaseState.PURCHASED);
        PaidBilling.flowEndsWith(purchase);
        MoreDigisClock screen = StoreScreens.open(MoreDigisClock.class);

        StoreScreens.buy(screen, R.id.unlock_digis, R.id.buy_digis);

        // Unlike the analog and emoji stores, this screen shows an error toast when it refuses the
        // purchase.
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        StoreScreens.assertRefused(screen, purchase);
    }

    @Test
    public void ownedPurchaseIsCheckedOnOpenAndOnAnotherBuy() throws Exception {
        PaidBilling.owns(PaidBilling.purchase(SKU, Purchase.PurchaseState.PURCHASED));
        MoreDigisClock screen = StoreScreens.open(MoreDigisClock.class);
        // An owned purchase is checked as soon as the screen opens, giving the first toast; buying
        // checks it again, giving a second.
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        StoreScreens.buy(screen, R.id.unlock_digis, R.id.buy_digis);
        assertEquals(2, ShadowToast.shownToastCount());
        StoreScreens.assertNothingUnlocked(screen);
    }

    @Test
    public void pendingAndUnknownPurchasesUnlockNothing() throws Exception {
        PaidBilling.owns(PaidBilling.purchase(SKU, Purchase.PurchaseState.PENDING));
        MoreDigisClock screen = StoreScreens.open(MoreDigisClock.class);
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());

        // Reset between the two cases so the second screen sees only the unspecified-state
        // purchase.
        PaidBilling.reset();
        PaidBilling.owns(PaidBilling.purchase(SKU, Purchase.PurchaseState.UNSPECIFIED_STATE));
        screen = StoreScreens.open(MoreDigisClock.class);
        assertEquals("Purchase Status Unknown", ShadowToast.getTextOfLatestToast());
        StoreScreens.assertNothingUnlocked(screen);
    }

    @Test
    public void anotherProductsPurchaseIsLeftAlone() throws Exception {
        // A purchase of the emoji SKU must cause no toast on this screen.
        PaidBilling.owns(PaidBilling.purchase("amoled_emoji_clocks", Purchase.PurchaseState.PURCHASED));
        StoreScreens.open(MoreDigisClock.class);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineUnlockOpensNoDialog() {
        MoreDigisClock screen = StoreScreens.open(MoreDigisClock.class);
        // Once the screen is offline, the unlock tap shows the no-connection toast and opens no
        // dialog.
        StoreScreens.goOffline(screen);
        screen.findViewById(R.id.unlock_digis).performClick();
        assertEquals("No Internet Connection :(", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
