/*
 * Robolectric tests of the MoreAnalogeClocks store screen. An unpaid buy ends cancelled. A
 * purchased SKU is refused and unlocks nothing, whether the buy flow returns it or the user
 * already owns it. PaidBilling's static setup decides what the buy sees, and StoreScreens opens
 * the screen, buys and checks the outcome.
 */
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
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MoreAnalogeClocksTest {

    private static final String SKU = "amoled_analog_clocks";

    @After
    public void unpaid() {
        // PaidBilling keeps static state, so it is reset after each test to keep one test's
        // purchases out of the next.
        PaidBilling.reset();
    }

    @Test
    public void unpaidBuyStartsTheFlowWhichEndsWithoutAPurchase() {
        MoreAnalogeClocks screen = StoreScreens.openFromHome(R.id.btn_paid_analog_clocks, MoreAnalogeClocks.class);
        for (int id : new int[] {R.id.paid_ana_clk_1, R.id.paid_ana_clk_2, R.id.paid_ana_clk_3, R.id.paid_ana_clk_4, R.id.paid_ana_clk_5}) {
            // Each of the five preview faces must have a dial drawable before any buy.
            assertNotNull(((Analog_Clock) screen.findViewById(id)).mDial);
        }

        StoreScreens.buy(screen, R.id.buy_analogs, R.id.buy_anas);

        StoreScreens.assertCancelled(screen);
    }

    @Test
    public void paidPurchaseIsRefusedByTheLicenceCheck() throws Exception {
        Purchase purchase = PaidBilling.purchase(SKU, Purchase.PurchaseState.PURCHASED);
        PaidBilling.flowEndsWith(purchase);
        MoreAnalogeClocks screen = StoreScreens.open(MoreAnalogeClocks.class);

        StoreScreens.buy(screen, R.id.buy_analogs, R.id.buy_anas);

        // No toast appears for this refusal, whereas MoreDigisClock shows an error toast in the
        // same case.
        assertEquals(0, ShadowToast.shownToastCount());
        StoreScreens.assertRefused(screen, purchase);
    }

    @Test
    public void alreadyOwnedPurchaseIsCheckedBeforeItIsRecorded() throws Exception {
        Purchase purchase = PaidBilling.purchase(SKU, Purchase.PurchaseState.PURCHASED);
        // owns makes the purchase one that is already held rather than one returned by the flow;
        // it must still be refused.
        PaidBilling.owns(purchase);
        MoreAnalogeClocks screen = StoreScreens.open(MoreAnalogeClocks.class);

        StoreScreens.buy(screen, R.id.buy_analogs, R.id.buy_anas);

        assertEquals(0, ShadowToast.shownToastCount());
        StoreScreens.assertRefused(screen, purchase);
    }
}
