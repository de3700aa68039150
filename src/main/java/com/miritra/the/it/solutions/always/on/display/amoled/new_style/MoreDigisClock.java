/*
 * Shows a full-screen clock whose hour and minute text is written into two pairs of text views,
 * each pair in its own asset font. A self-reposting Handler task refreshes the text at each
 * wall-clock second. The activity also sells one in-app product. onCreate connects a billing
 * client and queries owned in-app purchases, and unlockDigis opens a buy dialog only when a mobile
 * or Wi-Fi network is connected. The dialog's buy button fetches the product details and launches
 * the billing flow. Results from onPurchasesUpdated and from purchase queries go through
 * handlePurchases, which checks the signature and acknowledges new purchases; purchaseListener
 * then stores the unlocked flag in SharedPreferences and AppPreferences and recreates the
 * activity.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.LicenseVerifier;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MoreDigisClock extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * First pair of clock views. applyTypefaces gives this pair one asset font and the second pair
     * another, while every tick writes the same hour and minute text into both pairs.
     */
    TextView hourView3;
    TextView minuteView3;


    TextView hourView4;
    TextView minuteView4;

    /**
     * Holds the most recent buy dialog so the no-thanks handler and onDestroy can dismiss it; each
     * showBuyDialog call replaces it.
     */
    AlertDialog dialog;

    /**
     * DateFormat patterns used by every tick: "hh" is the 12-hour hour with a leading zero and
     * "mm" the two-digit minute, so 13:05 shows as 01 and 05.
     */
    private String hourFormat = "hh";
    private String minuteFormat = "mm";

    private Calendar calendar;
    /**
     * Set in onDestroy and checked at the top of each tick. Once it is true, the tick returns
     * before reposting, which ends the handler chain that would otherwise keep writing to views of
     * a finished activity.
     */
    private boolean destroyed = false;

    /**
     * Created in startClock, which onCreate calls, so it is bound to the main thread's looper,
     * where view updates are allowed.
     */
    private Handler handler;
    private Runnable tickTask;  // this runnable does tick check

    private BillingClient billingClient;

    /**
     * SharedPreferences key for the purchased flag. onCreate replaces it with a string resource,
     * and because the field is static, later instances of this class see the replaced value.
     */
    public static String purchaseKey ="purchase";

    /**
     * Both helpers open the "MyPref" file in mode 0 (private). The editor is new on each call, so
     * a change lands only when its commit runs, as in setPurchased.
     */
    private SharedPreferences.Editor getPrefsEditor() {
        return getApplicationContext().getSharedPreferences("MyPref", 0).edit();
    }

    private SharedPreferences getPrefs() {
        return getApplicationContext().getSharedPreferences("MyPref", 0);
    }

    /**
     * Reads the flag written by setPurchased under the current purchaseKey, giving false when
     * nothing has been stored yet.
     */
    private boolean isPurchased() {
        return getPrefs().getBoolean(purchaseKey, false);
    }

    private AppPreferences purchaseStore;

    /**
     * Checks only the mobile and Wi-Fi network types through the legacy NetworkInfo API. A
     * connected mobile network returns true at once; otherwise the Wi-Fi state decides. A type the
     * device lacks yields null and counts as not connected, and other transports are not examined.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Receives the result of the acknowledgePurchase call made in handlePurchases. Only an OK
     * result stores the purchased flag in both SharedPreferences and AppPreferences, then
     * recreate() rebuilds the activity from the stored state. Any other code leaves both flags
     * untouched and shows nothing.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if(billingResult.getResponseCode() == BillingResponseCode.OK ) {
                Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased successful");
                setPurchased(true);
                purchaseStore.savePurchased(true);
                Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                recreate();

            }
        }
    };

    /**
     * Needs a connected billingClient. It asks for the details of the single in-app product id
     * and, on an OK reply, launches the purchase flow with the first entry returned. The flow's
     * outcome arrives in onPurchasesUpdated because this activity is the client's listener. An OK
     * reply with no entries shows a toast; a non-OK reply is dropped without feedback.
     */
    private void startPurchase(){

        List<String> skuList = new ArrayList<>();
        skuList.add("amoled_digitalclocks_paid_version");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(
                            BillingResult billingResult,
                            List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
                                flowParams.setSkuDetails(skuDetailsList.get(0));
                                BillingFlowParams billingFlowParams = flowParams.build();
                                billingClient.launchBillingFlow(MoreDigisClock.this, billingFlowParams);
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
        });
    }

    /**
     * commit() writes synchronously on the calling thread; its boolean success result is not
     * checked.
     */
    private void setPurchased(boolean purchase) {
        getPrefsEditor().putBoolean(purchaseKey, purchase).commit();
    }

    /**
     * Loads both fonts from the app's assets. It must run after onCreate has looked up the four
     * views, or the setTypeface calls would hit null fields.
     */
    private void applyTypefaces() {
        Typeface font = Typeface.createFromAsset(getAssets(),
                "knumbirthday.ttf");

        hourView3.setTypeface(font);
        minuteView3.setTypeface(font);

        Typeface font2 = Typeface.createFromAsset(getAssets(),
                "old_sport_digi.ttf");

        hourView4.setTypeface(font2);
        minuteView4.setTypeface(font2);
    }

    /**
     * Passes the purchase JSON and signature, together with the license string resource, to
     * LicenseVerifier.verify. An IOException from that call becomes false, so the purchase is
     * treated as unverified.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        boolean result;
        try {
            result = LicenseVerifier.verify(getResources().getString(R.string.google_play_license), signedData, signature);
        } catch (IOException e) {
            return false;
        }
        return result;
    }

    public void showBuyDialog() {
        // show() runs before the window content is set because AlertDialog installs its own layout
        // when first shown, which would overwrite a layout set earlier.
        dialog  = new AlertDialog.Builder(this).create();
        dialog.show();

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        Window window = dialog.getWindow();
        if(window!=null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (window!=null) {
            window.setContentView(R.layout.digi_buy_dialog);

            TextView buyNow = window.findViewById(R.id.buy_digis);
            TextView noThanks = window.findViewById(R.id.no_thanx);
            TextView price = window.findViewById(R.id.price);
            // The price text is the value stored in AppPreferences with a dollar sign appended; a
            // stored 1.99 shows as 1.99$.
            price.setText(purchaseStore.getPrice()+ "$");

            // Plays one one-second bounce on the buy button; repeat(0) means it does not loop.
            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(0)
                    .playOn(buyNow);

            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ready client goes straight to startPurchase. Otherwise a fresh client
                    // replaces the field, and startPurchase runs only after its setup reports OK.
                    // A failed setup or a disconnect gives the user no feedback.
                    if (billingClient.isReady()) {
                        startPurchase();

                    }
                    else
                    {
                        BillingClient.Builder builder = BillingClient.newBuilder(MoreDigisClock.this);
                        builder.enablePendingPurchases();
                        builder.setListener(MoreDigisClock.this);
                        billingClient= builder.build();
                        billingClient
                                .startConnection(new BillingClientStateListener()
                                {
                                    @Override
                                    public void onBillingSetupFinished(BillingResult billingResult)
                                    {
                                        if (billingResult.getResponseCode() == BillingResponseCode.OK)
                                        {
                                            startPurchase();

                                        }
                                    }

                                    @Override
                                    public void onBillingServiceDisconnected() {
                                    }
                                });
                    }

                }
            });
            noThanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which the platform enforces with
        // an exception; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_digis_clock);

        hourView3 = findViewById(R.id.indihour3);
        hourView4 = findViewById(R.id.indihour4);
        minuteView3 = findViewById(R.id.indimin3);
        minuteView4 = findViewById(R.id.indimin4);

        purchaseStore = new AppPreferences(this);

        // From here on, setPurchased and isPurchased use this resource string as their key instead
        // of the literal default.
        purchaseKey= getResources().getString(R.string.google_play_license);

        // The billing library requires pending purchases to be enabled before build(). setListener
        // routes purchase-flow results to onPurchasesUpdated.
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(MoreDigisClock.this);
        billingClient= builder.build();
        billingClient
                .startConnection(new BillingClientStateListener()
                {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult)
                    {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK)
                        {
                            // Once connected, owned in-app purchases are queried so that a
                            // purchase made earlier is verified, acknowledged if needed and
                            // applied each time the screen opens.
                            billingClient.queryPurchasesAsync(
                                    "inapp",
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                            handlePurchases(purchases);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });

        isPurchased();

        startClock();
        applyTypefaces();
    }

    @Override
    protected void onDestroy() {
        // Stops the clock chain first, so any tick still queued sees the flag and returns without
        // reposting.
        destroyed = true;
        // Dismissing an open dialog here avoids the platform's leaked-window error when the
        // activity finishes while the dialog is showing.
        if (dialog!=null) {
            if (dialog.isShowing() ) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Called by the billing client after a purchase flow. OK with a list runs handlePurchases and
     * recreates the activity. ITEM_ALREADY_OWNED re-queries owned purchases and also stores the
     * AppPreferences flag when one verifies. USER_CANCELED shows a toast, and any other code is
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK
                && purchases != null) {
            handlePurchases(purchases);
            Log.i("purchased_status", "purchassed suucessfulll");
          recreate();

        } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
            billingClient.queryPurchasesAsync(
                    "inapp",
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            handlePurchases(purchases);
                            if (hasVerifiedPurchase(purchases)) {
                                purchaseStore.savePurchased(true);
                            }
                        }
                    });
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Matches each purchase on its first product id only. A verified PURCHASED entry that is not
     * yet acknowledged is acknowledged, leaving the flag writes to purchaseListener; an already
     * acknowledged one only triggers recreate(). A failed signature shows an error and returns, so
     * later entries in the list are skipped. PENDING shows a toast, and UNSPECIFIED_STATE clears
     * the SharedPreferences flag.
     */
    void handlePurchases(List<Purchase>  purchases) {

        for (Purchase purchase : purchases) {
            Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful5545544");
            if ("amoled_digitalclocks_paid_version".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful if hacw");
                boolean verified = verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
                if (!verified) {
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful");
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);

                }
                else {

                    Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful1222");
                    recreate();
                }
            } else if ("amoled_digitalclocks_paid_version".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            } else if ("amoled_digitalclocks_paid_version".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                setPurchased(false);
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Returns true at the first entry that is the paid product, in PURCHASED state and
     * signature-verified; null or no match gives false. Unlike handlePurchases, it neither
     * acknowledges nor writes anything.
     */
    private boolean hasVerifiedPurchase(List<Purchase> purchases) {
        if (purchases == null) return false;
        for (Purchase purchase : purchases) {
            if ("amoled_digitalclocks_paid_version".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets destroyed so the chain can run, builds the handler and the self-reposting task, then
     * runs the first tick synchronously so the views hold the time before the first frame.
     */
    public void startClock() {
        calendar = Calendar.getInstance();

        destroyed = false;
        handler = new Handler();
        tickTask = new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;

                // One Calendar is reused for every tick and only moved to the current wall time,
                // so no object is allocated per second.
                calendar.setTimeInMillis(System.currentTimeMillis());

                hourView3.setText(DateFormat.format(hourFormat, calendar));
                hourView4.setText(DateFormat.format(hourFormat, calendar));
                minuteView3.setText(DateFormat.format(minuteFormat, calendar));
                minuteView4.setText(DateFormat.format(minuteFormat, calendar));

                // reschedule at the start of the next second
                long update = SystemClock.uptimeMillis() + (1000 - System.currentTimeMillis() %1000);
                // The delay is taken from wall-clock milliseconds but added to uptimeMillis
                // because postAtTime measures on the uptime clock. At a wall time of ...12.250 s
                // the delay is 1000 - 250 = 750 ms, so the next tick lands near ...13.000 and a
                // minute change shows within a few milliseconds.
                handler.postAtTime(tickTask, update);
            }
        };
        tickTask.run();
    }

    /**
     * Gates the buy dialog: it opens only when isNetworkAvailable finds mobile or Wi-Fi connected;
     * otherwise a toast appears. The View parameter is not read.
     */
    public void unlockDigis(View view) {
        if(isNetworkAvailable())
        showBuyDialog();
        else
            Toast.makeText(this,"No Internet Connection :(",Toast.LENGTH_SHORT).show();

    }
}
