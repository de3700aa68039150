package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import com.android.billingclient.api.PaidBilling;
import com.android.billingclient.api.Purchase;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MoreAnalogeClocksTest {

    private static final String SKU = "amoled_analog_clocks";

    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    @Test
    public void unpaidBuyStartsTheFlowWhichEndsWithoutAPurchase() {
        MoreAnalogeClocks screen = StoreScreens.openFromHome(R.id.btn_paid_analog_clocks, MoreAnalogeClocks.class);
        for (int id : new int[] {R.id.paid_ana_clk_1, R.id.paid_ana_clk_2, R.id.paid_ana_clk_3, R.id.paid_ana_clk_4, R.id.paid_ana_clk_5}) {
            assertNotNull(((Analog_Clock) screen.findViewById(id)).mDial);
        }

        screen.findViewById(R.id.buy_analogs).performClick();
        StoreScreens.buyInDialog(R.id.buy_anas, "0.99$");

        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        StoreScreens.assertNothingUnlocked(screen);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paidPurchaseIsRefusedByTheLicenceCheck() throws Exception {
        Purchase purchase = PaidBilling.purchase(SKU, Purchase.PurchaseState.PURCHASED);
        PaidBilling.flowEndsWith(purchase);
        MoreAnalogeClocks screen = StoreScreens.open(MoreAnalogeClocks.class);

        screen.findViewById(R.id.buy_analogs).performClick();
        StoreScreens.buyInDialog(R.id.buy_anas, "0.99$");

        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(purchase.isAcknowledged());
        StoreScreens.assertNothingUnlocked(screen);
    }

    @Test
    public void alreadyOwnedPurchaseIsCheckedBeforeItIsRecorded() throws Exception {
        Purchase purchase = PaidBilling.purchase(SKU, Purchase.PurchaseState.PURCHASED);
        PaidBilling.owns(purchase);
        MoreAnalogeClocks screen = StoreScreens.open(MoreAnalogeClocks.class);

        screen.findViewById(R.id.buy_analogs).performClick();
        StoreScreens.buyInDialog(R.id.buy_anas, "0.99$");

        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(purchase.isAcknowledged());
        StoreScreens.assertNothingUnlocked(screen);
    }
}
