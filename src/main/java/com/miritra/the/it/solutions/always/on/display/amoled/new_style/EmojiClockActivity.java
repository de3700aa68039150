/*
 * Shows a full-screen preview of an emoji clock with the date and battery text. The user picks an
 * emoji from a horizontal strip and can open a color grid. Applying saves the chosen style number
 * and clears the clock-disabled flag, but only once the phone-state permission and, from Android O
 * on, the overlay permission are granted. onCreate binds the views and records the current clock
 * color, which cancel and back write back. onResume rebuilds the strip and refills the list. When
 * a permission is missing, OverlayPermissionDialog is shown, and the two permission callbacks
 * finish the apply if that dialog is still up.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.adapters.EmojiAdapter;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.EmojiItem;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OverlayPermissionDialog;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.RecyclerItemClickListener;
import com.miritra.the.it.solutions.always.on.display.amoled.helpers.ApplyHelper;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.ColorAdapter;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmojiClockActivity extends AppCompatActivity {
    RelativeLayout bgColorLayout;
    TextView dateText;
    ImageView arrowLeft, arrowRight;
    LinearLayout clockLayout;
    ImageView mainEmoji;
    LinearLayout popupLayout;
    ColorAdapter colorAdapter;
    OverlayPermissionDialog overlayDialog;
    AppPreferences settings;
    TextView batteryText;
    RecyclerView emojiRecycler;
    /**
     * Style number saved by showAppliedMessage. It starts at 27, the same value a tap on position
     * 0 gives (0 + 27), so applying without any tap stores the first built-in emoji.
     */
    int selectedEmojiIndex = 27;
    /**
     * Clock color read in onCreate and written back by cancel and back. It holds -1 only until
     * onCreate runs.
     */
    int previousClockColor = -1;

    /**
     * Set in onCreate. onDestroy clears it only while it still points to the destroyed object, so
     * destroying an older instance never wipes a newer one.
     */
    public static EmojiClockActivity instance;
    private EmojiAdapter emojiAdapter;
    private RecyclerItemClickListener emojiTapListener;

    /**
     * The same list object is handed to every EmojiAdapter built in onResume. loadEmojis refills
     * it in place, and the tap handler's positions index straight into it.
     */
    private List<EmojiItem> emojiList = new ArrayList<>();
    /**
     * Returns the most recently created instance, or null before any onCreate has run and after
     * that instance is destroyed.
     */
    static public EmojiClockActivity getInstance() {
        return instance;

    }
    private void initMainEmoji(){
         mainEmoji = findViewById(R.id.mainEmoji);
    }
    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED. No other network
     * type is consulted.
     */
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
     * Refills the strip: ten built-in drawables at positions 0 to 9, then either the downloaded
     * items from 10 on or a single "more" tile at 10. With nothing downloaded the list holds 11
     * items and the tile is at index 10. The clear is needed because onResume calls this on every
     * resume, and without it the list would grow each time.
     */
    private void loadEmojis(){
        emojiList.clear();
        EmojiItem item = new EmojiItem(R.drawable.emoji1, "");
        emojiList.add(item);

        item = new EmojiItem(R.drawable.emoji2, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji3, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji4, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji5, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji6, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji7, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji8, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji9, "");
        emojiList.add(item);
        item = new EmojiItem(R.drawable.emoji10, "");
        emojiList.add(item);

        emojiAdapter.notifyDataSetChanged();

        if(settings.isEmojisDownloaded()){
            loadCustomEmojis();
        }else{
            item = new EmojiItem(R.drawable.more, "");
            emojiList.add(item);
            emojiAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Adds one item per entry in the app's external Downloads/jzz_emojis folder. The paths are
     * built from the loop index, not read from the listing: with 3 entries it adds jzz_emo.png,
     * jzz_emo-1.png and jzz_emo-2.png at positions 10, 11 and 12. Each item also carries the
     * emoji1 resource, but the tap handler draws these from their path.
     */
    private void loadCustomEmojis(){

        File emojiDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/jzz_emojis");
        if (emojiDir.exists()) {
            File[] files = emojiDir.listFiles();
            Log.i("files_name", "size "+files.length);

            for(int i=0;i<files.length;i++){
                if(i==0){
                EmojiItem item = new EmojiItem(R.drawable.emoji1, emojiDir+"/jzz_emo.png");
                emojiList.add(item);
                emojiAdapter.notifyDataSetChanged();
                }else{
                    EmojiItem item = new EmojiItem(R.drawable.emoji1, emojiDir+"/jzz_emo-"+i+".png");
                    emojiList.add(item);
                    emojiAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private boolean hasPhoneStatePermission() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        return readPermission == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Checks the phone-state permission first, then the overlay permission (Android O and later
     * only). If either is missing, it shows a non-cancelable permission dialog unless one is
     * already showing, then returns. Otherwise it clears the disabled flag and saves the style
     * through showAppliedMessage. Premium users always finish; others finish only when
     * ApplyHelper.onClockApplied returns false.
     */
    public void AnaClockApply(View v) {
        if (!hasPhoneStatePermission()) {
            if (overlayDialog == null || !overlayDialog.isShowing()) {
                overlayDialog = new OverlayPermissionDialog(this);
                overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                overlayDialog.setCancelable(false);
                overlayDialog.show();
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Settings.canDrawOverlays(this)) {

            if (overlayDialog == null || !overlayDialog.isShowing()) {
                overlayDialog = new OverlayPermissionDialog(this);
                overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                overlayDialog.setCancelable(false);
                overlayDialog.show();
            }
            return;
        }
        if (!settings.isPremium()) {
            settings.setClockDisabled(false);
            showAppliedMessage();
            if (!ApplyHelper.onClockApplied(this)) {
                finish();
            }
        } else {
            settings.setClockDisabled(false);
            showAppliedMessage();
            finish();
        }
    }



    /**
     * Writes back the color recorded in onCreate and leaves without saving the selected style.
     */
    public void AncClockCancel(View v) {

        settings.setClockColor(previousClockColor);
        finish();
    }

    /**
     * Also persists selectedEmojiIndex as the clock style. Every apply path runs through here, so
     * this is the only place the chosen emoji is stored.
     */
    public void showAppliedMessage() {
        Toast.makeText(this, "Applied Successfully", Toast.LENGTH_SHORT).show();
        settings.setClockStyle(selectedEmojiIndex);
    }
    /**
     * Both texts take the saved clock color. onCreate calls this before it records
     * previousClockColor.
     */
    public void updateTextColors(){
        dateText.setTextColor(settings.getClockColor());
        batteryText.setTextColor(settings.getClockColor());
    }


    /**
     * Builds a 14 by 4 color grid and passes "clk" as the adapter type. The grid's own item-click
     * listener has an empty body.
     */
    public void setupColorGrid(){
        int columns = 14;
        int rows = 4;
        final String type = "clk";
        colorAdapter = new ColorAdapter(EmojiClockActivity.this, columns, rows,type);
        GridView gridview = (GridView) findViewById(R.id.gv_color);
        gridview.setAdapter(colorAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {



            }

        });
    }

    /**
     * Day name and date use US formats and are joined with a comma and no space, giving for
     * example "Mon,05 March". The font is reloaded from assets on every call.
     */
    public void updateDate(){
        Date currentTime = Calendar.getInstance().getTime();
        String currentDay = new SimpleDateFormat("dd MMMM", Locale.US).format(currentTime);
        String dayName = new SimpleDateFormat("EE", Locale.US).format(new Date());

        dateText.setText(dayName + "," + currentDay);
        Typeface font = Typeface.createFromAsset(getAssets(), "date_font.otf");
        dateText.setTypeface(font);
    }


    /**
     * onActivityResult acts only on results carrying this request code.
     */
    private static int overlayRequestCode = 549;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == overlayRequestCode) {
            if (Settings.canDrawOverlays(this)) {
                if (hasPhoneStatePermission()) {
                    // The apply goes ahead only while the dialog is up, so a result that arrives
                    // after the dialog has closed saves nothing.
                    if (overlayDialog != null && overlayDialog.isShowing()) {
                        overlayDialog.dismiss();

                        if (!settings.isPremium()) {
                            settings.setClockDisabled(false);
                            showAppliedMessage();
                            if (!ApplyHelper.onClockApplied(this)) {
                                finish();
                            }
                        } else {
                            settings.setClockDisabled(false);
                            showAppliedMessage();
                            finish();
                        }
                    }
                } else {
                    if (overlayDialog != null) {
                        overlayDialog.dismiss();
                    }
                    overlayDialog = new OverlayPermissionDialog(this);
                    overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    overlayDialog.setCancelable(false);
                    overlayDialog.show();
                }

                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        settings.setClockColor(previousClockColor);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_emoji_clocks_act);
        instance = this;
        settings = new AppPreferences(this);
        settings.initialize();
        bgColorLayout = findViewById(R.id.rel_color);
        dateText = (TextView) findViewById(R.id.tv_date);
        batteryText = (TextView) findViewById(R.id.txt_battery);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        clockLayout = (LinearLayout) findViewById(R.id.ll_clock);
        popupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);
        emojiRecycler = findViewById(R.id.emojis_rv);

        FirebaseAnalytics.getInstance(this);
        initMainEmoji();

        updateTextColors();

        settings = new AppPreferences(this);
        // Taken before the user can touch the color grid, so cancel and back can restore it.
        previousClockColor = settings.getClockColor();
        setupColorGrid();
        updateDate();
        // Tapping the clock always closes the color panel and its right arrow, then toggles the
        // emoji strip together with the left arrow. isShown is true only when the view and all its
        // ancestors are visible.
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgColorLayout.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                if(emojiRecycler.isShown()){
                    emojiRecycler.setVisibility(View.GONE);
                    arrowLeft.setVisibility(View.GONE);
                }else{
                    arrowLeft.setVisibility(View.VISIBLE);
                    emojiRecycler.setVisibility(View.VISIBLE);
                }

            }
        });

        // Mirror of the clock tap: it always closes the emoji strip and left arrow, then toggles
        // the color panel with the right arrow. Through these two handlers the panels are never
        // open together.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emojiRecycler.isShown()){
                    emojiRecycler.setVisibility(View.GONE);
                }
                arrowLeft.setVisibility(View.GONE);
                if(bgColorLayout.isShown()){
                    bgColorLayout.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.GONE);
                }else{
                    arrowRight.setVisibility(View.VISIBLE);
                    bgColorLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Acts on request code 234 when the first result is granted. From Android O on, if overlays
     * are still refused, it swaps in a fresh permission dialog. Otherwise, and always below O, it
     * dismisses a still-showing dialog and runs the apply steps.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
                        if (overlayDialog != null && overlayDialog.isShowing()) {
                            overlayDialog.dismiss();
                            if (!settings.isPremium()) {
                                settings.setClockDisabled(false);
                                showAppliedMessage();
                                if (!ApplyHelper.onClockApplied(this)) {
                                    finish();
                                }

                            } else {
                                settings.setClockDisabled(false);
                                showAppliedMessage();
                                finish();
                            }
                        }
                    }
                } else {
                    if (overlayDialog != null && overlayDialog.isShowing()) {
                        overlayDialog.dismiss();
                        if (!settings.isPremium()) {
                            settings.setClockDisabled(false);
                            showAppliedMessage();
                            if (!ApplyHelper.onClockApplied(this)) {
                                finish();
                            }

                        } else {
                            settings.setClockDisabled(false);
                            showAppliedMessage();
                            finish();
                        }
                    }
                }
                // Runs after any of the branches above, including when finish() was called,
                // because finish does not return from this method.
                settings.setPhoneStatePermissionGranted(true);
            }


        }

    }


    /**
     * Each resume builds a new adapter and layout manager over the shared emojiList. loadEmojis
     * must run after the adapter is assigned because it calls emojiAdapter.notifyDataSetChanged;
     * on the first resume the field would otherwise still be null.
     */
    @Override
    protected void onResume() {

        emojiAdapter = new EmojiAdapter(emojiList, this);
        RecyclerView.LayoutManager horizentalLayoutManagaer
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        emojiRecycler.setLayoutManager(horizentalLayoutManagaer);
        emojiRecycler.setItemAnimator(new DefaultItemAnimator());
        emojiRecycler.setAdapter(emojiAdapter);
        // The listener added at an earlier resume is taken off, so the strip keeps one.
        emojiRecycler.removeOnItemTouchListener(emojiTapListener);
        emojiRecycler.addOnItemTouchListener(emojiTapListener = new RecyclerItemClickListener(EmojiClockActivity.this, emojiRecycler ,new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // Connectivity gates only the jump to MoreEmojisActivity. The selection code below
                // runs whether or not a network is connected.
                if (isInternetAvailable()) {


                    if(!settings.isEmojisDownloaded()){


                    // The "more" tile opens MoreEmojisActivity only when nothing has been
                    // downloaded and a network is connected.
                    if (position == 10) {
                        startActivity(new Intent(EmojiClockActivity.this,MoreEmojisActivity.class));
                    }
                    }
                }else{
                    // Shown for every tap made while offline, including taps on built-in emojis,
                    // which are still applied below.
                    Toast.makeText(EmojiClockActivity.this,"internet connection required to search more",Toast.LENGTH_SHORT).show();
                }


                    // Positions 0 to 9 use built-in drawables. Downloaded items from 10 up are
                    // decoded from their file path; when nothing is downloaded, position 10 is the
                    // "more" tile and is not applied here.
                    if(position<10) {

                       mainEmoji.setImageResource(emojiList.get(position).getImageRes());
                        // Tapping position 3 shows emoji4's resource and sets the style to 30.
                        selectedEmojiIndex = position + 27;

                    }else if(position>9 && settings.isEmojisDownloaded()){
                        selectedEmojiIndex = position + 27;
                        // Position 12 with downloads sets the style to 39. Drawable.createFromPath
                        // returns null for a file it cannot decode, which leaves the preview
                        // empty.
                        mainEmoji.setImageDrawable(Drawable.createFromPath(emojiList.get(position).getPath()));

                    }
                }

            @Override public void onItemLongClick(View view, int position) {
            }
        })
        );
        loadEmojis();
        super.onResume();
    }
}
