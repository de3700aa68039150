/*
 * Lets the user pick a clock picture from a two-column grid, then opens PictureSetActivity for it
 * once phone-state and overlay permissions are in place. The grid list holds five built-in
 * drawables, one entry per file in an app-specific downloads subfolder, and a closing built-in
 * entry. It is rebuilt in onCreate and again on every resume, with a fresh adapter that receives
 * the current hour and minute. onPictureSelected checks permissions through
 * OverlayPermissionDialog and raises a persisted counter; unless ads are removed, every third
 * count may show an interstitial first.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OnPictureSelectedListener;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OverlayPermissionDialog;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.PictureItem;
import com.miritra.the.it.solutions.always.on.display.amoled.ads.InterstitialAdHelper;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;
import com.miritra.the.it.solutions.always.on.display.amoled.adapters.ClockPictureAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PictureClockActivity extends AppCompatActivity implements OnPictureSelectedListener {

    /**
     * Checked in onActivityResult, where a match leads to the overlay permission check.
     */
    private static int overlayRequestCode = 549;
    RecyclerView recyclerView;
    private ClockPictureAdapter clockAdapter;
    FloatingActionButton ownPhotoButton;
    ImageView backIcon;
    /**
     * Local copy of the persisted counter, read once in onCreate. onPictureSelected pre-increments
     * this copy and writes it back, so the stored value follows this field rather than being
     * re-read.
     */
    int interstitialCount;
    AppPreferences prefs;
    OverlayPermissionDialog overlayDialog;
    private FrameLayout adContainer;
    LinearLayout bannerLayout;
    private AdView adView;
    private TextView adPlaceText;
    private List<PictureItem> pictureItems = new ArrayList<>();
    /**
     * Position of the last tapped grid item, also sent as pictureNumber by the own-photo button,
     * so that button uses the last selection (0 before any tap).
     */
    public int selectedPicture = 0;

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner
     * size; e.g. 1080 px at density 2.75 gives (int) 392.7 = 392.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Clears before refilling, so the calls from onCreate and onResume do not pile up entries.
     * Positions 0 to 4 are the built-in pictures, which onPictureSelected treats apart from later
     * positions.
     */
    private void loadPictureItems() {
        pictureItems.clear();
        pictureItems.add(new PictureItem(R.drawable.picture1, ""));
        pictureItems.add(new PictureItem(R.drawable.picture2, ""));
        pictureItems.add(new PictureItem(R.drawable.picture3, ""));
        pictureItems.add(new PictureItem(R.drawable.picture4, ""));
        pictureItems.add(new PictureItem(R.drawable.picture5, ""));

        clockAdapter.notifyDataSetChanged();
        addCustomPictures();
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Placeholder text is hidden and the container shown only once an ad loads; a failed load
        // leaves the placeholder in place.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adPlaceText.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    private void addCustomPictures() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/jzz_pics");

        if (file.exists()) {
            // listFiles returns null when the path is not a readable directory, hence the check;
            // the order of the returned files is not guaranteed.
            File[] files = file.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Each file becomes an item holding its full path as text, with picture2 as
                    // its drawable.
                    pictureItems.add(new PictureItem(R.drawable.picture2, "" + files[i]));
                    clockAdapter.notifyDataSetChanged();
                }
            }

            // Both branches end with one trailing picture5 entry; with three files it sits at
            // position 5 + 3 = 8, with no folder at position 5.
            pictureItems.add(new PictureItem(R.drawable.picture5, ""));
            clockAdapter.notifyDataSetChanged();

        } else {

            pictureItems.add(new PictureItem(R.drawable.picture5, ""));
            clockAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasPhoneStatePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds the ad view in code and adds it to the container, which loadBannerAd's listener
     * reveals once an ad loads.
     */
    private void setupBanner() {

        adPlaceText = findViewById(R.id.adPlaceText);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_home_footer));
        adContainer.addView(adView);
        loadBannerAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If overlays are now allowed, the dialog is dismissed when phone state is also granted,
        // or replaced by a fresh one when it is not; the granted flag is saved in both cases. If
        // overlays are still denied, nothing happens.
        if (requestCode == overlayRequestCode) {
            if (Settings.canDrawOverlays(this)) {
                if (hasPhoneStatePermission()) {
                    if (overlayDialog != null) {
                        if (overlayDialog.isShowing()) {
                            overlayDialog.dismiss();
                        }
                    }
                } else {
                    if (overlayDialog != null) {
                        overlayDialog.dismiss();
                    }
                    overlayDialog = new OverlayPermissionDialog(this);
                    // A transparent window background leaves the dialog's own layout as the
                    // visible shape; setCancelable(false) blocks dismissal by back or outside
                    // taps.
                    overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    overlayDialog.setCancelable(false);
                    overlayDialog.show();
                }
                /*Set preference permission granted*/
                prefs.setOverlayPermissionGranted(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_clock);

        ownPhotoButton = findViewById(R.id.ad_own_photo);
        recyclerView = findViewById(R.id.recyclerView);

        backIcon = findViewById(R.id.picbackicon);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The hour pattern follows the device's 12/24-hour setting: at 14:05, HH gives 14 and hh
        // gives 02.
        SimpleDateFormat outPut_date_t;
        if (DateFormat.is24HourFormat(PictureClockActivity.this))
            outPut_date_t = new SimpleDateFormat("HH", Locale.getDefault());
        else
            outPut_date_t = new SimpleDateFormat("hh", Locale.getDefault());

        String hourString = outPut_date_t.format(new Date());

        SimpleDateFormat outPut_date_m = new SimpleDateFormat("mm", Locale.getDefault());

        String minuteString = outPut_date_m.format(new Date());

        // The adapter receives the time as fixed strings, so it keeps showing the time of its
        // creation until onResume builds a new one.
        clockAdapter = new ClockPictureAdapter(this, pictureItems, hourString, minuteString);
        recyclerView.setAdapter(clockAdapter);
        clockAdapter.setOnPictureSelectedListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(clockAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Must be set before any onPictureSelected call, which reads it.
        prefs = new AppPreferences(this);
        interstitialCount = prefs.getInterstitialCount();
        bannerLayout = findViewById(R.id.bannerLin);

        if (!prefs.isAdsRemoved()) {
            setupBanner();
        } else {
            // INVISIBLE keeps the banner area's space in the layout.
            bannerLayout.setVisibility(View.INVISIBLE);
        }

        // onResume follows onCreate and rebuilds both the adapter and the list, replacing this
        // first fill.
        loadPictureItems();

        ownPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PictureClockActivity.this, PictureSetActivity.class);
                i.putExtra("pictureNumber", selectedPicture);
                // from_where 1 marks a start from this button; grid starts in onPictureSelected
                // use 0 or 2.
                i.putExtra("from_where", 1);

                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView stays null when ads are removed, because setupBanner never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 234 is the request code of the phone-state request. On a grant, API 26 and up shows the
        // overlay dialog again if overlays are still denied and dismisses it otherwise, while
        // older versions just dismiss it. The flag is saved in every grant case; a denial changes
        // nothing.
        if (requestCode == 234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!Settings.canDrawOverlays(this)) {
                    if (overlayDialog != null) {
                        overlayDialog.dismiss();
                    }
                    overlayDialog = new OverlayPermissionDialog(this);
                    overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    overlayDialog.setCancelable(false);
                    overlayDialog.show();
                } else {
                    if (overlayDialog != null) {
                        if (overlayDialog.isShowing()) {
                            overlayDialog.dismiss();
                        }
                    }
                }
            } else {
                if (overlayDialog != null) {
                    if (overlayDialog.isShowing()) {
                        overlayDialog.dismiss();
                    }
                }
            }

            prefs.setPhoneStatePermissionGranted(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        SimpleDateFormat outPut_date_t;
        if (DateFormat.is24HourFormat(PictureClockActivity.this))
            outPut_date_t = new SimpleDateFormat("HH", Locale.getDefault());
        else
            outPut_date_t = new SimpleDateFormat("hh", Locale.getDefault());

        String hourString = outPut_date_t.format(new Date());

        SimpleDateFormat outPut_date_m = new SimpleDateFormat("mm", Locale.getDefault());

        String minuteString = outPut_date_m.format(new Date());

        // Each resume needs a new adapter to carry the current time, and the listener must be set
        // again because it belongs to the adapter instance.
        clockAdapter = new ClockPictureAdapter(this, pictureItems, hourString, minuteString);
        recyclerView.setAdapter(clockAdapter);
        clockAdapter.setOnPictureSelectedListener(PictureClockActivity.this);
        loadPictureItems();
    }

    @Override
    public void onPictureSelected(int position) {

        // Stored before the permission checks, so the own-photo button uses this position even
        // when a check stops here.
        selectedPicture = position;

        // Phone-state permission is checked first; if it is missing, a dialog is shown unless one
        // is already showing, and nothing is launched.
        if (!hasPhoneStatePermission()) {

            if (overlayDialog == null || !overlayDialog.isShowing()) {
                overlayDialog = new OverlayPermissionDialog(this);
                overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                overlayDialog.setCancelable(false);
                overlayDialog.show();
            }
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!Settings.canDrawOverlays(this)) {
                if (overlayDialog == null || !overlayDialog.isShowing()) {
                    overlayDialog = new OverlayPermissionDialog(this);
                    overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    overlayDialog.setCancelable(false);
                    overlayDialog.show();
                }
                return;
            }
        }

        if (!prefs.isAdsRemoved()) {

            // Tested against the stored count before the increment: counts 0, 3 and 6 try an ad,
            // while 1, 2, 4 and 5 go straight on.
            if (prefs.getInterstitialCount() % 3 == 0) {

                // Positions above 4, the items after the five built-ins, go out with from_where 2;
                // built-ins go out with 0.
                if (selectedPicture > 4) {
                    prefs.setInterstitialCount(++interstitialCount);

                    // A false return means no ad was shown, so the screen is started here directly
                    // with the same extras.
                    if (!InterstitialAdHelper.showAdThenStart(this, PictureSetActivity.class, selectedPicture, 2)) {
                        Intent intent = new Intent(this, PictureSetActivity.class);
                        intent.putExtra("pictureNumber", selectedPicture);
                        intent.putExtra("from_where", 2);

                        startActivity(intent);
                    }

                } else {
                    prefs.setInterstitialCount(++interstitialCount);

                    selectedPicture = position;
                    if (!InterstitialAdHelper.showAdThenStart(this, PictureSetActivity.class, position, 0)) {
                        Intent intent = new Intent(this, PictureSetActivity.class);
                        intent.putExtra("pictureNumber", selectedPicture);
                        intent.putExtra("from_where", 0);

                        startActivity(intent);
                    }
                }

            } else {
                if (selectedPicture > 4) {
                    prefs.setInterstitialCount(++interstitialCount);
                    Intent intent = new Intent(this, PictureSetActivity.class);
                    intent.putExtra("pictureNumber", selectedPicture);
                    intent.putExtra("from_where", 2);

                    startActivity(intent);

                } else {

                    prefs.setInterstitialCount(++interstitialCount);
                    selectedPicture = position;
                    Intent intent = new Intent(this, PictureSetActivity.class);
                    intent.putExtra("pictureNumber", selectedPicture);
                    intent.putExtra("from_where", 0);

                    startActivity(intent);
                }
            }

        } else {

            // With ads removed, the same position split applies and the counter still rises, but
            // no ad is tried.
            if (selectedPicture > 4) {

                prefs.setInterstitialCount(++interstitialCount);
                Intent intent = new Intent(this, PictureSetActivity.class);
                intent.putExtra("pictureNumber", selectedPicture);
                intent.putExtra("from_where", 2);

                startActivity(intent);

            } else {

                prefs.setInterstitialCount(++interstitialCount);

                selectedPicture = position;
                Intent intent = new Intent(this, PictureSetActivity.class);
                intent.putExtra("pictureNumber", selectedPicture);
                intent.putExtra("from_where", 0);

                startActivity(intent);
            }
        }
    }
}
