/*
 * Sells the one-time in-app product "amoled_analog_clocks" through the Play Billing library and
 * shows five preview analog clocks. onCreate connects a BillingClient and passes the owned in-app
 * purchases to handlePurchases. The buy button checks connectivity and opens a dialog; its buy
 * action calls launchPurchaseFlow, which looks up the product details and starts the billing flow.
 * Results arrive in onPurchasesUpdated. handlePurchases checks the signature with LicenseVerifier
 * and acknowledges purchases not yet acknowledged. A successful acknowledgment records the
 * purchase in SharedPreferences and in AppPreferences, then recreates the activity.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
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
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Analog_Clock;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoreAnalogeClocks extends AppCompatActivity implements PurchasesUpdatedListener {

    private AppPreferences settings;

    Analog_Clock analogClock1,analogClock2,analogClock3,analogClock4,analogClock5;

    /**
     * Created in onCreate. showBuyDialog replaces it with a new client when this one is not ready.
     */
    private BillingClient billingClient;
    /**
     * Static and public, starting as "purchase". onCreate overwrites it with the
     * google_play_license string resource, so savePurchaseState writes under that value
     * afterwards, and other classes reading this field see the new value too.
     */
    public static String purchasePrefKey = "purchase";

    AlertDialog purchaseDialog;

    /**
     * Opens a new editor on the private "MyPref" file on every call.
     */
    private SharedPreferences.Editor getPrefsEditor() {
        return getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
    }
    /**
     * Only an OK acknowledgment stores the purchase (in SharedPreferences and in AppPreferences),
     * shows the toast and recreates the activity. Any other result is ignored and nothing is
     * stored.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased successful");
                savePurchaseState(true);
                settings.setAnalogClocksPurchased(true);
                Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                recreate();
            }

        }
    };
    /**
     * Passes the license string resource, the signed purchase JSON and its signature to
     * LicenseVerifier.verify. An IOException counts as a failed check.
     */
    private boolean verifyPurchaseSignature(String iS, String signature) {
        try {
            return LicenseVerifier.verify(getResources().getString(R.string.google_play_license),iS,signature);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Returns false for a null list. It returns true at the first purchase whose first SKU is the
     * analog-clock product, whose state is PURCHASED and whose signature verifies. Only the first
     * SKU of each purchase is compared.
     */
    private boolean hasVerifiedAnalogClocksPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (("amoled_analog_clocks").equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                return true;
            }
        }
        return false;
    }
    private void savePurchaseState(boolean isProUpgrade){
        // commit writes synchronously and blocks until the value is on disk.
        getPrefsEditor().putBoolean(purchasePrefKey,isProUpgrade).commit();
    }
    public void showBuyDialog() {
        purchaseDialog = new AlertDialog.Builder(MoreAnalogeClocks.this).create();
        // The dialog is shown first; setting the window's content view afterwards replaces the
        // default alert layout with ana_by_dailog.
        purchaseDialog.show();

        Window window = purchaseDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (window != null) {
            window.setContentView(R.layout.ana_by_dailog);

            TextView buyAnas =window.findViewById(R.id.buy_anas);
            TextView noThanx = (TextView)window.findViewById(R.id.no_thanx);

            TextView price = (TextView)window.findViewById(R.id.price);
            // The stored price is shown with "$" appended as is.
            price.setText(settings.getAnalogClocksPrice()+"$");

            // repeat(0) plays the bounce once, over 1000 ms.
            YoYo.with(Techniques.Bounce).duration(1000).repeat(0).playOn(buyAnas);

            buyAnas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A ready client starts the flow at once. Otherwise a new client is built with
                    // the same listener and pending purchases enabled, and the flow starts only
                    // when setup reports OK. A failed setup or a disconnect does nothing.
                    if (billingClient.isReady()) {
                        launchPurchaseFlow();
                    } else {
                        BillingClient.Builder builder = BillingClient.newBuilder(MoreAnalogeClocks.this);
                        builder.enablePendingPurchases();
                        builder.setListener(MoreAnalogeClocks.this);

                        billingClient = builder.build();

                        billingClient.startConnection(new BillingClientStateListener() {

                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    launchPurchaseFlow();


                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                            }
                        });
                    }
                }
            });

            noThanx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseDialog.dismiss();

                }
            });
        }

    }

    /**
     * With no mobile or Wi-Fi connection, only a toast appears and no dialog opens.
     */
    public void buyAnalogs(View v) {
        if(isInternetAvailable()){
            showBuyDialog();
        }else{
            Toast.makeText(this, "No Internet Connection :(", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Queries details for the single in-app SKU and launches billing with the first result. A
     * non-OK response is silently dropped, and an OK response with an empty or null list shows
     * "Purchase Item not Found".
     */
    private void launchPurchaseFlow() {
        List<String> skuList = new ArrayList<>();
        skuList.add("amoled_analog_clocks");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (skuDetailsList != null && skuDetailsList.size() > 0) {

                        BillingFlowParams.Builder result = BillingFlowParams.newBuilder();
                        result.setSkuDetails(skuDetailsList.get(0));
                        BillingFlowParams flowParams = result.build();
                        billingClient.launchBillingFlow(MoreAnalogeClocks.this, flowParams);

                    } else {
                        Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }
    /**
     * OK with a list hands the purchases to handlePurchases and then recreates at once, possibly
     * before the acknowledgment callback has fired. ITEM_ALREADY_OWNED queries the owned in-app
     * purchases and sets the AppPreferences flag directly when a verified one is found.
     * USER_CANCELED shows a toast. Every other response code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
            Log.i("purchased_status", "purchassed suucessfulll");
            recreate();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                    handlePurchases(purchases);
                    if (hasVerifiedAnalogClocksPurchase(purchases)) {
                        settings.setAnalogClocksPurchased(true);
                    }

                }
            });


        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Looks only at purchases whose first SKU is the analog-clock product and branches on their
     * state: PURCHASED, PENDING or UNSPECIFIED_STATE. Entries for any other SKU pass with no
     * action.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {

            Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful5545544");
            //if item is purchased
            if (("amoled_analog_clocks").equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful if hacw");

                // A failed check returns from the whole method, so any purchases later in the list
                // are not examined.
                if (!verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    // Invalid purchase
                    return;
                }
                // An unacknowledged purchase goes to the acknowledgment call, and purchaseListener
                // stores the result. An acknowledged one only recreates the activity, and this
                // branch writes no flags.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful");
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                } else {
                    Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful1222");


                    recreate();

                }
            } else if (("amoled_analog_clocks").equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();


            } else if (("amoled_analog_clocks").equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

                // An unspecified state writes false under purchasePrefKey. AppPreferences is not
                // touched here.
                savePurchaseState(false);

                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();


            }

        }
    }
    // check if internet is available
    private boolean isInternetAvailable(){
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // either network type may be absent on the device
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Each preview receives its face, hour, minute and second drawables. Clocks 2 to 4 get
     * empty_sec as the second hand. settings and purchasePrefKey are set before the billing
     * connection starts, because purchase handling reads the first and writes under the second.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_more_analoge_clocks);

        analogClock1 = (Analog_Clock)findViewById(R.id.paid_ana_clk_1);
        analogClock2 = (Analog_Clock)findViewById(R.id.paid_ana_clk_2);
        analogClock3 = (Analog_Clock)findViewById(R.id.paid_ana_clk_3);
        analogClock4 = (Analog_Clock)findViewById(R.id.paid_ana_clk_4);
        analogClock5 = (Analog_Clock)findViewById(R.id.paid_ana_clk_5);
        analogClock1.setClock_drawables(R.drawable.paid_ana_1,R.drawable.paid_ana_hour_1,R.drawable.paid_ana_min_1,R.drawable.paid_ana_sec_1);
        analogClock2.setClock_drawables(R.drawable.paid_ana_2,R.drawable.paid_ana_hour_1,R.drawable.paid_ana_min_2,R.drawable.empty_sec);
        analogClock3.setClock_drawables(R.drawable.paid_ana_3,R.drawable.paid_ana_hour_1,R.drawable.paid_ana_min_3,R.drawable.empty_sec);
        analogClock4.setClock_drawables(R.drawable.paid_ana_4,R.drawable.paid_ana_hour_1,R.drawable.paid_ana_min_3,R.drawable.empty_sec);
        analogClock5.setClock_drawables(R.drawable.paid_ana_5,R.drawable.paid_ana_hour_1,R.drawable.paid_ana_min_3,R.drawable.paid_ana_sec_5);

        settings = new AppPreferences(this);

        purchasePrefKey = getResources().getString(R.string.google_play_license);

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(this);

        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Owned purchases are queried only after a successful setup. A disconnect is not
                // retried, so a later tap on buy rebuilds the client instead.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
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
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }

        super.onDestroy();
    }
}
