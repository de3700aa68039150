/*
 * An FAQ screen with four collapsible question panels and three buttons that send the user to
 * settings or permission prompts. onCreate sets window flags, inflates the layout, calls refreshAd
 * on a new AdvanceNativeShow, looks up every view and attaches the click handlers. The buttons
 * hand off to Utils.startPowerSaverIntentFaq, request READ_PHONE_STATE, or open the notification
 * listener settings. No result callback is handled here; instead onResume re-reads the permission
 * and listener state each time the user comes back and disables the buttons whose step is done.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.Utils;
import com.miritra.the.it.solutions.always.on.display.amoled.database.AdvanceNativeShow;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class FaqActivity extends AppCompatActivity {

    /**
     * The panels are numbered 1 to 4 in parallel: a click on questionLayoutN toggles ansLayoutN
     * and shortAnsN and swaps the arrow on qqqLayoutN, so adding a panel needs one view in each of
     * these groups.
     */
    LinearLayout ansLayout, ansLayout2, ansLayout3, ansLayout4;
    LinearLayout questionLayout, questionLayout2, questionLayout3, questionLayout4;
    TextView qqqLayout, qqqLayout2, qqqLayout3, qqqLayout4,shortAns, shortAns2, shortAns3, shortAns4;
    Button button, button2, button3;
    /**
     * Created in onCreate and read again in onResume, so onCreate must run first.
     */
    SharedPreference sharedPreference_obj;

    @SuppressLint("BatteryLife")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are added before setContentView so the screen can appear over the lock screen,
        // turn the display on and keep it on while the FAQ is open.
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        }
        setContentView(R.layout.activity_faq);

        sharedPreference_obj = new SharedPreference(this);

        new AdvanceNativeShow().refreshAd(this,true,false);

        button = findViewById(R.id.addToApps);
        button2 = findViewById(R.id.addToApps2);
        button3 = findViewById(R.id.addToApps3);
        shortAns = findViewById(R.id.shortAns);
        shortAns2 = findViewById(R.id.shortAns2);
        shortAns3 = findViewById(R.id.shortAns3);
        shortAns4 = findViewById(R.id.shortAns4);
        ansLayout = findViewById(R.id.ansLayout);
        ansLayout2 = findViewById(R.id.ansLayout2);
        ansLayout3 = findViewById(R.id.ansLayout3);
        ansLayout4 = findViewById(R.id.ansLayout4);
        questionLayout = findViewById(R.id.questionLayout);
        questionLayout2 = findViewById(R.id.questionLayout2);
        questionLayout3 = findViewById(R.id.questionLayout3);
        questionLayout4 = findViewById(R.id.questionLayout4);
        qqqLayout = findViewById(R.id.qqqLayout);
        qqqLayout2 = findViewById(R.id.qqqLayout2);
        qqqLayout3 = findViewById(R.id.qqqLayout3);
        qqqLayout4 = findViewById(R.id.qqqLayout4);

        // Clicks on one panel change only that panel's views, so any number of panels can be open
        // at once.
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the view and all its ancestors are visible, so a panel
                // whose container is hidden counts as collapsed and the click expands it. Expanded
                // shows the full answer, hides the short one and points the arrow up; collapsed
                // does the reverse with a right arrow.
                if (ansLayout.isShown()){
                    ansLayout.setVisibility(View.GONE);
                    shortAns.setVisibility(View.VISIBLE);
                    qqqLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_green, 0);
                } else {
                    ansLayout.setVisibility(View.VISIBLE);
                    shortAns.setVisibility(View.GONE);
                    qqqLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_green, 0);
                }
            }
        });

        questionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ansLayout2.isShown()){
                    ansLayout2.setVisibility(View.GONE);
                    shortAns2.setVisibility(View.VISIBLE);
                    qqqLayout2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_green, 0);
                } else {
                    ansLayout2.setVisibility(View.VISIBLE);
                    shortAns2.setVisibility(View.GONE);
                    qqqLayout2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_green, 0);
                }
            }
        });

        questionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ansLayout3.isShown()){
                    ansLayout3.setVisibility(View.GONE);
                    shortAns3.setVisibility(View.VISIBLE);
                    qqqLayout3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_green, 0);
                } else {
                    ansLayout3.setVisibility(View.VISIBLE);
                    shortAns3.setVisibility(View.GONE);
                    qqqLayout3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_green, 0);
                }
            }
        });

        questionLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ansLayout4.isShown()){
                    ansLayout4.setVisibility(View.GONE);
                    shortAns4.setVisibility(View.VISIBLE);
                    qqqLayout4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_green, 0);
                } else {
                    ansLayout4.setVisibility(View.VISIBLE);
                    shortAns4.setVisibility(View.GONE);
                    qqqLayout4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_green, 0);
                }
            }
        });

        // Only on Huawei devices running API 26 or higher is the first button relabelled; its
        // click action stays the same on every device.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            button.setText("Auto manage Launch");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startPowerSaverIntentFaq(FaqActivity.this);
            }
        });


        //permission to read PhoneState
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is shown only while the permission is missing, with request code 3.
                // The result is not handled here, and the button label changes in onResume when
                // the user comes back from the dialog.
                if (!readPhoneState()){
                    ActivityCompat.requestPermissions(FaqActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open only while the stored listener state says it is not running, with
                // request code 10. onResume then updates the button from the stored state.
                if (!sharedPreference_obj.isNotiRunning()){
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivityForResult(intent,10);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Buttons only ever move from enabled to disabled here. If the permission or listener is
        // later revoked, a button that has already been disabled stays disabled until the activity
        // is recreated.
        if (readPhoneState()){
            button2.setText("Granted");
            button2.setEnabled(false);
        }
        if (sharedPreference_obj.isNotiRunning()){
            button3.setText("Granted");
            button3.setEnabled(false);
            // The first time the listener is seen running, the notification service preference is
            // switched on once. The first-time flag then stops later resumes from writing that
            // preference again.
            if (!sharedPreference_obj.getFirstTimeNotiSett()){
                sharedPreference_obj.setNoti_service(true);
                sharedPreference_obj.setFirstTimeNotiSett(true);
            }
        }
    }

    //Checks if the phone has read state permission
    private boolean readPhoneState(){
        // True only for PERMISSION_GRANTED; a denied or never-requested permission both give
        // false.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE )== PackageManager.PERMISSION_GRANTED;
    }
}
