/*
 * Settings screen for a memo text and its size. A toggle turns the memo on or off, one expandable
 * panel edits and saves the text, and another holds a 0 to 100 slider for the size. Every value is
 * read from and written to SharedPreference. Each time a panel opens, its buttons are wired again.
 * An interstitial is loaded in onCreate and shown on back, and closing it finishes the activity; a
 * native ad is refreshed through AdvanceNativeShow.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.AdvanceNativeShow;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class MemoActivity extends AppCompatActivity
{
    RelativeLayout relText,relSize,relApplay;
    TextView tvMemoText,tvMemoSize,tvTitle;
    RelativeLayout relChargOpt;

    InterstitialAd interstitialAd;
    Button btnMemo;
    SeekBar seekBar;
    /**
     * Working value of the size slider: loaded from preferences in onCreate, changed on every
     * slider move, and saved only when OK is pressed.
     */
    int seekbar_val=30;
    SharedPreference sharedPreference_obj;
    Button btnBrightness;
    RelativeLayout relBrightness;
    /**
     * Tracks whether the size panel is expanded; the toggle and the panel's own buttons keep it in
     * step with the panel's visibility.
     */
    boolean isBrightVisible=false;
    private Window window;
    TextView txtPerc;
    /**
     * Holds the slider progress floored at 20: progress 5 gives 20, progress 45 gives 45.
     */
    private int brightness;
    Button btnChargOpt;
    /**
     * Tracks whether the memo text panel is expanded, in the same way as isBrightVisible.
     */
    boolean isChargOpt=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_memo);
            tvMemoText = (TextView)findViewById(R.id.txt_memos);
            tvMemoSize = (TextView)findViewById(R.id.txt_bright_seekbar);
        sharedPreference_obj=new SharedPreference(MemoActivity.this);
        // Loading the ad here gives it time to be ready by the time back is pressed; the listener
        // below finishes the activity when the ad closes.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
        // The label shows the saved memo as soon as the screen opens.
        tvMemoText.setText(sharedPreference_obj.getClock_memo_tetx());
        btnMemo=(Button)findViewById(R.id.btn_memo);
        btnBrightness=(Button)findViewById(R.id.btn_brightness);
        relBrightness=(RelativeLayout)findViewById(R.id.rel_brightness);
        relText=(RelativeLayout)findViewById(R.id.rel_Text);
        relSize=(RelativeLayout)findViewById(R.id.rel_size);
        relApplay=(RelativeLayout)findViewById(R.id.rel_apply);
        btnChargOpt=(Button)findViewById(R.id.btn_charg_opt);
        relChargOpt=(RelativeLayout)findViewById(R.id.rel_charg_opt);
        ads();
        seekbar_val=sharedPreference_obj.getClock_memo_size();
        // The background reflects the stored flag at start, and the click handler flips the flag
        // and the background together so they stay matched.
        if(sharedPreference_obj.getMemoenable())
        {
            btnMemo.setBackgroundResource(R.drawable.toggle_on);
        }
        else
        {
            btnMemo.setBackgroundResource(R.drawable.toggle_off);
        }
        tvMemoSize.setText("Size Control");
        btnMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(sharedPreference_obj.getMemoenable())
                {
                    btnMemo.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setMemoenable(false);
                }
                else
                    {
                        btnMemo.setBackgroundResource(R.drawable.toggle_on);
                        sharedPreference_obj.setMemoenable(true);
                    }
            }
        });
        relApplay.setVisibility(View.VISIBLE);
        // The size row and its arrow button toggle the same panel.
        relSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustBrightness();
            }
        });

        btnBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustBrightness();
            }
        });
        // The text row and the arrow button both toggle the memo text panel.
        relText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelChargOpt();
            }
        });
        btnChargOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelChargOpt();
            }
        });
    }
    /**
     * The arrow shows down while the panel is closed and up while it is open. Opening the panel
     * wires its apply and cancel buttons through LinearMemoText; closing it only hides the panel.
     */
    public void SelChargOpt() {
        if (isChargOpt) {
            relChargOpt.setVisibility(View.GONE);
            btnChargOpt.setBackgroundResource(R.drawable.down);
            isChargOpt = false;
        } else {
            relChargOpt.setVisibility(View.VISIBLE);
            btnChargOpt.setBackgroundResource(R.drawable.up);
            isChargOpt = true;
            LinearMemoText();

        }
    }
    /**
     * Works like SelChargOpt for the size panel, calling brightness_dialog each time the panel
     * opens.
     */
    public void AdjustBrightness() {
        if (isBrightVisible) {
            relBrightness.setVisibility(View.GONE);
            btnBrightness.setBackgroundResource(R.drawable.down);
            isBrightVisible = false;
        } else {
            relBrightness.setVisibility(View.VISIBLE);
            btnBrightness.setBackgroundResource(R.drawable.up);
            isBrightVisible = true;
            brightness_dialog();

        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so opening the panel repeatedly does not
     * stack handlers.
     */
    public void LinearMemoText(){
        final EditText edtMemo=(EditText)findViewById(R.id.edt_memo);
        Button btnApply=(Button)findViewById(R.id.btn_memo_apply);
        Button BtnCancel=(Button)findViewById(R.id.btn_memo_cancel);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Empty input clears the stored memo. Any other input is stored, and the label is
                // filled by reading the value back from preferences.
                if(edtMemo.getText().length()==0)
                {
                    sharedPreference_obj.setClock_memo_tetx("");
                    tvMemoText.setText(sharedPreference_obj.getClock_memo_tetx());
                }
                else
                {
                    sharedPreference_obj.setClock_memo_tetx(edtMemo.getText().toString());
                    tvMemoText.setText(sharedPreference_obj.getClock_memo_tetx());
                }
                // Collapsing the panel here matches the closing branch of SelChargOpt, so
                // isChargOpt stays in step with the panel's visibility.
                relChargOpt.setVisibility(View.GONE);
                btnChargOpt.setBackgroundResource(R.drawable.down);
                isChargOpt = false;
            }
        });
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relChargOpt.setVisibility(View.GONE);
                btnChargOpt.setBackgroundResource(R.drawable.down);
                isChargOpt = false;
            }
        });

    }

    /**
     * Prepares the size panel: a 0 to 100 slider starting at the stored size, a percentage label,
     * and OK and cancel buttons. Cancel closes the panel without writing preferences, so the
     * stored size stays unchanged. Reopening the panel puts the slider back to the stored size.
     */
    public void brightness_dialog()
    {
        Button btnOK=(Button)findViewById(R.id.btn_upd_dok);
        Button btnCan=(Button)findViewById(R.id.btn_upd_dcancel);
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        seekBar.setMax(100);
        seekBar.setProgress(sharedPreference_obj.getClock_memo_size());
        txtPerc = (TextView) findViewById(R.id.txtPercentage);
        txtPerc.setText(sharedPreference_obj.getClock_memo_size()+" %");
        window = getWindow();
        seekBar.setKeyProgressIncrement(1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (progress <= 20)
                {
                    brightness = 20;
                }
                else
                    {
                    brightness = progress;
                }
                // seekbar_val takes the raw progress, not the floored value: progress 10 shows "10
                // %" and saves 10.
                seekbar_val=progress;
                txtPerc.setText(""+seekbar_val+" %");

            }
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        btnCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible = false;
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button writes the size to preferences.
                sharedPreference_obj.setClock_memo_size(seekbar_val);
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible = false;
            }
        });
    }
    public void ads()
    {
        new AdvanceNativeShow().refreshAd(this,true,false);
     }
    @Override
    public void onBackPressed()
    {
        // With a loaded ad, back shows the ad and the ad's close listener finishes the activity;
        // otherwise back behaves normally.
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
