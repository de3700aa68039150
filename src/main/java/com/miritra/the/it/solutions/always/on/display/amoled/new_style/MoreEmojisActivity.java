/*
 * Shows a two-column staggered grid of remote emoji images, where tapping any cell opens a buy
 * dialog for one in-app product. onCreate wires the RecyclerView and adapter over emojiList,
 * connects a billing client and queries owned in-app purchases. The dialog's buy button, given a
 * listener only when a mobile or Wi-Fi network is connected, fetches the product details and
 * launches the billing flow. Purchase results from onPurchasesUpdated or purchase queries pass
 * through handlePurchases, which checks the signature and acknowledges new purchases.
 * purchaseListener then stores the unlocked flag and queues image downloads through
 * DownloadManager, registering a completion receiver that onDestroy unregisters.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.miritra.the.it.solutions.always.on.display.amoled.classes.EmojiItem2;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.RecyclerItemClickListener;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;
import com.miritra.the.it.solutions.always.on.display.amoled.adapters.EmojiAdapter2;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.LicenseVerifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoreEmojisActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private RecyclerView recyclerView;
    private EmojiAdapter2 adapter;
    /**
     * The most recent buy dialog, kept so the no-thanks handler and onDestroy can dismiss it; each
     * showBuyDialog call replaces it.
     */
    AlertDialog dialog;
    /**
     * Source of the emoji price shown in the dialog, and the store for the emoji purchased flag
     * written after a verified purchase.
     */
    AppPreferences purchaseStore;
    private BillingClient billingClient;

    /**
     * Backing data for the grid. EmojiAdapter2 is constructed with it in onCreate, and
     * loadEmojiList fills it afterwards, then calls notifyDataSetChanged.
     */
    private List<EmojiItem2> emojiList = new ArrayList<>();

    /**
     * Static key for the SharedPreferences purchased flag in this class. onCreate replaces it with
     * a string resource before any billing callback can call setPurchased.
     */
    public static String purchaseKey = "purchase";

    /**
     * Returns a fresh editor on the private "MyPref" file on each call; writes take effect only
     * when committed.
     */
    private SharedPreferences.Editor getPrefsEditor() {
        return getApplicationContext().getSharedPreferences("MyPref", 0).edit();
    }

    /**
     * Needs a connected billingClient. It requests the details of the single emoji product id and,
     * on an OK reply, launches the purchase flow with the first entry; the result comes back
     * through onPurchasesUpdated. An OK reply with no entries shows a toast, and a non-OK reply is
     * dropped without feedback.
     */
    private void startPurchase(){

        List<String> skuList = new ArrayList<>();
        skuList.add("amoled_emoji_clocks");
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
                                billingClient.launchBillingFlow(MoreEmojisActivity.this, billingFlowParams);
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Checks only the mobile and Wi-Fi types through the legacy NetworkInfo API. Mobile connected
     * returns true at once; otherwise Wi-Fi decides. A null info for a missing type counts as not
     * connected, and other transports are not examined.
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
     * Adds ten remote image entries, one per numbered name from 1 to 10. It must run after the
     * adapter exists because it ends by notifying it.
     */
    private void loadEmojiList() {
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo1.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo2.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo3.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo4.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo5.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo6.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo7.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo8.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo9.webp"));
        emojiList.add(new EmojiItem2("http://cdn.example/icons/images/lemo10.webp"));

        // The list changed after setAdapter, so the adapter must be told to rebind; without this
        // call the grid would not show the new entries.
        adapter.notifyDataSetChanged();
    }
    /**
     * Writes the flag synchronously under the current purchaseKey; the commit result is not
     * checked.
     */
    private void setPurchased(boolean purchase) {
        getPrefsEditor().putBoolean(purchaseKey, purchase).commit();
    }

    /**
     * Passes the purchase JSON and signature, with the license string resource, to
     * LicenseVerifier.verify. An IOException becomes false, so the purchase counts as unverified.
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

    /**
     * Connectivity is read once, as the dialog opens. When offline, a toast appears and the buy
     * button gets no click listener, so tapping it does nothing until the dialog is opened again
     * while connected.
     */
    public void showBuyDialog() {
        // show() comes before setting the window content because AlertDialog installs its own
        // layout on first show, which would replace a layout set earlier.
        dialog  = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();
        // A transparent background lets the custom layout's own shape show instead of the default
        // dialog frame.
        if(window!=null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (window!=null) {
            window.setContentView(R.layout.buy_emoji_dialog);

            TextView buyNow = window.findViewById(R.id.buy_emojis);
            TextView noThanks = window.findViewById(R.id.no_thanx);
            TextView price = window.findViewById(R.id.price);
            // The stored emoji price with a dollar sign appended; a stored 0.99 shows as 0.99$.
            price.setText(purchaseStore.getEmojisPrice()+ "$");

            // Plays one one-second bounce on the buy button; repeat(0) keeps it from looping.
            YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(0)
                    .playOn(buyNow);
            if (isNetworkAvailable()) {

                buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A ready client goes straight to startPurchase. Otherwise a new client
                        // replaces the field, and startPurchase runs only after its setup reports
                        // OK; a failed setup or disconnect produces no message.
                        if (billingClient.isReady()) {
                            startPurchase();

                        } else {
                            BillingClient.Builder builder = BillingClient.newBuilder(MoreEmojisActivity.this);
                            builder.enablePendingPurchases();
                            builder.setListener(MoreEmojisActivity.this);
                            billingClient = builder.build();
                            billingClient
                                    .startConnection(new BillingClientStateListener() {
                                        @Override
                                        public void onBillingSetupFinished(BillingResult billingResult) {
                                            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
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
            } else
                Toast.makeText(this,"No Internet Connection ;(",Toast.LENGTH_SHORT).show();

            // The no-thanks handler is set whether or not the network check passed, so the dialog
            // can always be closed.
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
        //Remove notification bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must precede setContentView, which the platform enforces; the
        // fullscreen flag then hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_emojis);

        recyclerView = findViewById(R.id.more_emojis_rv);

        // Created before the grid is wired, because the buy dialog opened from a cell tap reads
        // the price from it.
        purchaseStore = new AppPreferences(this);
        adapter = new EmojiAdapter2(emojiList, this);
        // Uses two vertical columns. GAP_HANDLING_NONE turns off the manager's automatic gap
        // repair, so the scroll listener calls invalidateSpanAssignments on each scroll state
        // change to have spans reassigned at the next layout.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Every tap opens the buy dialog regardless of position; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showBuyDialog();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // From here on, setPurchased writes its flag under this resource string instead of the
        // literal default.
        purchaseKey= getResources().getString(R.string.google_play_license);

        // The billing library requires pending purchases to be enabled before build(). setListener
        // routes purchase-flow results to onPurchasesUpdated.
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(MoreEmojisActivity.this);
        billingClient= builder.build();
        billingClient
                .startConnection(new BillingClientStateListener()
                {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult)
                    {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK)
                        {
                            // Once connected, owned in-app purchases are queried so that an
                            // earlier purchase is verified and acknowledged if needed each time
                            // the screen opens.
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
        // Filled last, after the adapter is attached, which is why loadEmojiList ends by notifying
        // the adapter.
        loadEmojiList();
    }
    /**
     * Each call registers downloadReceiver for the download-complete broadcast, sets the flag
     * onDestroy checks, and enqueues one DownloadManager request for the given address. The file
     * goes to the app's external files directory under the Downloads type, using a fixed relative
     * file name.
     */
    public void downloadEmoji(String emoji){
        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE); registerReceiver(downloadReceiver, intentFilter);
        downloadReceiverRegistered = true;
        // The string is parsed as-is into the request's source Uri; no scheme or format check
        // happens here.
        Uri uri = Uri.parse(emoji);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //Setting title of request
        request.setTitle("Emoji");

        //Setting description of request
        request.setDescription("Downloading...");

        // Keeps the system notification visible while the download runs and after it completes,
        // until the user dismisses it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //Set the local destination for the downloaded file to a path
        //within the application's external files
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "/jzz_emojis/jzz_emo.png");

        //Enqueue download
        downloadManager.enqueue(request);
    }

    /**
     * Registered by downloadEmoji on each call and unregistered in onDestroy; its onReceive does
     * nothing.
     */
    boolean downloadReceiverRegistered = false;
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Dismisses an open dialog to avoid the platform's leaked-window error, and unregisters the
     * receiver only when the flag is set, because unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (dialog!=null) {
            if (dialog.isShowing() ) {
                dialog.dismiss();
            }
        }
        if (downloadReceiverRegistered) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Called by the billing client after a purchase flow. OK with a list handles the purchases,
     * stores the AppPreferences emoji flag if one verifies, then recreates the activity.
     * ITEM_ALREADY_OWNED re-queries owned purchases and stores the flag the same way.
     * USER_CANCELED shows a toast, and any other code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK
                && purchases != null) {
            handlePurchases(purchases);
            Log.i("purchased_status", "purchassed suucessfulll");
            if (hasVerifiedPurchase(purchases)) {
                purchaseStore.saveEmojisPurchased(true);
            }
            recreate();

        } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
            billingClient.queryPurchasesAsync(
                    "inapp",
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            handlePurchases(purchases);
                            if (hasVerifiedPurchase(purchases)) {
                                purchaseStore.saveEmojisPurchased(true);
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
     * yet acknowledged is acknowledged, and purchaseListener does the flag writes and downloads;
     * an already acknowledged one only recreates the activity. A failed signature returns
     * silently, skipping later entries. PENDING shows a toast, and UNSPECIFIED_STATE clears the
     * SharedPreferences flag.
     */
    void handlePurchases(List<Purchase>  purchases) {

        for (Purchase purchase : purchases) {
            Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful5545544");
            if ("amoled_emoji_clocks".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased unsuccessful if hacw");
                boolean verified = verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
                if (!verified) {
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
            } else if ("amoled_emoji_clocks".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            } else if ("amoled_emoji_clocks".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                setPurchased(false);
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true at the first entry that is the emoji product, PURCHASED and signature-verified;
     * a null list or no match gives false. It writes nothing and does not acknowledge.
     */
    private boolean hasVerifiedPurchase(List<Purchase> purchases) {
        if (purchases == null) return false;
        for (Purchase purchase : purchases) {
            if ("amoled_emoji_clocks".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initialized with the other fields when the activity is constructed, so it exists before any
     * billing callback uses it. On an OK acknowledgement it stores both flags, queues the image
     * downloads, and shows a toast. Other codes do nothing, and unlike the other purchase paths it
     * does not recreate the activity.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if(billingResult.getResponseCode() == BillingResponseCode.OK ) {
                Log.i("purchased_status", "onAcknowledgePurchaseResponse: purchased successful");
                setPurchased(true);
                purchaseStore.saveEmojisPurchased(true);
                // Runs for i from 1 through 11 inclusive, calling downloadEmoji once per index.
                // Each call registers the receiver again and enqueues a request to the same
                // destination file name.
                for(int i=1;i<=11;i++) {
                    downloadEmoji("https://cdn.example/icons/images/lemo"+i+".webp");
                }
                Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
