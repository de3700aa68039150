/*
 * Shows one of two full-screen overlays over other apps from a foreground service: a star layout
 * wrapped in a shimmer effect (the corner mode), or a gradient border whose stroke is recoloured
 * at random on a timer (the flash mode). Touches pass through both. onStartCommand reads the
 * "edgeLight" or "serviceOff" extra, tears down whichever mode cornersShowing or edgeFlashing
 * marks as up, and then builds the requested mode. Both modes share overlayView, windowManager,
 * handler and autoOffTimer, and windowManager is set to null after each removal so later teardowns
 * skip it. When callMode is 2, a countdown removes the overlay after the stored lighting duration
 * plus two seconds. A sticky EventBus subscriber reapplies stored and incoming appearance settings
 * to the star overlay on the main thread.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.events.OverlayEvent;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_edgelight_services.EdgeLightUtil;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_edgelight_services.JzzRoundedCorner;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service is started, not bound, so every request arrives as an onStartCommand intent. All
 * state between requests lives in the fields below, which both overlay modes read and overwrite.
 */
public class Jzz_ServiceOverlay extends Service {
    private static final String TAG = Jzz_ServiceOverlay.class.getSimpleName();
    /**
     * Wraps the star layout of the corner overlay. onMessageEvent looks it up again before setting
     * a new shimmer, because the overlay may have been rebuilt since it was last found.
     */
    ShimmerFrameLayout shimmerContainer;
    /**
     * Recreated in setShimmerViews and in onMessageEvent, so no setting carries over from an
     * earlier build into a new shimmer.
     */
    Shimmer.ColorHighlightBuilder shimmerBuilder;
    WindowManager windowManager;
    /**
     * Taken from the "status" extra. A value of 1 enables logging of the app name, message and
     * package. Every corner teardown resets it to 0. The corner mode keeps the previous value when
     * the extra is absent, while the flash mode defaults it to 1.
     */
    int status;
    /**
     * Created in onCreate and read by the corner mode and by both countdowns. The flash
     * recolouring reads appSettings instead, a separate instance created for each flash.
     */
    AppPreferences settings;
    /**
     * red, green and blue are written together on the Timer thread and then read by colorUpdater
     * on the handler thread.
     */
    int red;
    int green;
    int blue;
    /**
     * A new Timer is created for each flash, because a cancelled java.util.Timer cannot schedule
     * tasks again. Every flash teardown cancels it.
     */
    Timer colorTimer;
    /**
     * The border layer of the flash overlay's background. Its stroke colour, stroke width and
     * corner radius are rewritten on every recolour.
     */
    GradientDrawable edgeDrawable;
    private LinearLayout rootLayout;
    /**
     * Holds only the most recently posted recolour, so removeCallbacks in a teardown drops that
     * one pending post.
     */
    Runnable colorUpdater;
    AppPreferences appSettings;
    /**
     * The black rounded mask of the flash overlay, given the same radius as the border.
     */
    JzzRoundedCorner secondaryCornerView;
    RelativeLayout galaxyLayout;
    /**
     * Read from appSettings when the flash overlay is built, and reapplied to the border on every
     * recolour.
     */
    float cornerRadius;
    ImageView starImage1;
    ImageView starImage2;
    ImageView starImage3;
    ImageView starImage4;
    ImageView starImage5;
    ImageView starImage6;
    ImageView starImage7;
    ImageView starImage8;
    ImageView starImage9;
    ImageView starImage10;
    ImageView starImage11;
    ImageView starImage12;
    ImageView starImage13;
    ImageView starImage14;
    ImageView starImage15;
    ImageView starImage16;
    ImageView starImage17;
    ImageView starImage18;
    ImageView starImage19;
    ImageView starImage20;
    ImageView starImage21;
    ImageView starImage22;
    ImageView starImage31;
    ImageView starImage32;
    ImageView starImage33;
    ImageView starImage34;
    ImageView starImage35;
    ImageView starImage36;
    ImageView starImage37;
    ImageView starImage38;
    ImageView starImage39;
    ImageView starImage40;
    ImageView starImage41;
    ImageView starImage42;
    ImageView starImage43;
    ImageView starImage44;
    ImageView starImage45;
    ImageView starImage46;
    ImageView starImage47;
    ImageView starImage48;
    ImageView starImage51;
    ImageView starImage61;
    ImageView starImage62;
    ImageView starImage63;
    ImageView starImage64;
    ImageView starImage65;
    ImageView starImage66;
    ImageView starImage67;
    ImageView starImage68;
    ImageView starImage69;
    ImageView starImage70;
    ImageView starImage71;
    ImageView starImage72;
    ImageView starImage73;
    ImageView starImage74;
    ImageView starImage75;
    ImageView starImage76;
    ImageView starImage77;
    ImageView starImage78;
    ImageView starImage79;
    ImageView starImage012;
    ImageView starImage013;
    ImageView starImage014;
    ImageView starImage015;
    ImageView starImage021;
    ImageView starImage022;
    ImageView starImage023;
    ImageView starImage024;
    /**
     * Created on the thread that runs onStartCommand, which for a service is the main thread, so
     * anything posted to it runs where views may be changed.
     */
    Handler handler;
    /**
     * Shared by both modes. The mode started last owns it, and the mode-switch branches in
     * onStartCommand cancel it before the other mode starts, so a stale onFinish cannot remove the
     * new overlay.
     */
    CountDownTimer autoOffTimer;
    /**
     * Rebuilt by each show method, with platform-dependent window type and flags, a height
     * covering the navigation bar, and portrait orientation.
     */
    WindowManager.LayoutParams layoutParams;
    Random random;
    /**
     * The view attached for whichever mode is up. A new show replaces this reference, so the
     * previous overlay must already be removed or it can no longer be reached.
     */
    View overlayView;
    Resources resources;
    /**
     * True while the star overlay is up or its countdown is ticking. onStartCommand uses it to
     * ignore repeat corner requests and to choose what to tear down.
     */
    boolean cornersShowing = false;
    /**
     * True while the border overlay is up or its countdown is ticking. It is checked before
     * cornersShowing in the offEdges and serviceOff branches.
     */
    boolean edgeFlashing = false;
    int primaryColor = 0;
    int secondaryColor = 0;
    String appName = "";
    String message = "";
    String packageName = "";
    /**
     * The "callTrue" extra overrides this. Only 2 starts the auto-off countdown; any other value
     * keeps the overlay until an off or mode-switch intent arrives.
     */
    int callMode = 2;
    /**
     * Local copy of the layout mode, used by setTopMargins and setStarSize. onMessageEvent records
     * any stored mode other than 1, 2 and 3 as 4.
     */
    int layoutMode = 1;

    /**
     * Attaches the star overlay first, then copies the intent extras into fields. The overlay's
     * look therefore comes only from stored settings, and the extras affect only logging, state
     * and the countdown. With callMode 2 a countdown removes the overlay; otherwise it stays until
     * an "offEdges", "edgeFlash" or "serviceOff" intent arrives.
     */
    private void showEdgeCorners(Intent intent) {
        random = new Random();
        new Canvas();
        resources = getResources();
        handler = new Handler();
        // Needs resources to be set first, because the height calculation inside calls
        // getNavigationBarHeight.
        showGalaxyOverlay();
        if (intent != null && intent.getExtras() != null) {
            primaryColor = intent.getIntExtra("color1", primaryColor);
            secondaryColor = intent.getIntExtra("color2", secondaryColor);
            appName = intent.getStringExtra("pName");
            message = intent.getStringExtra("message");
            packageName = intent.getStringExtra("package");
            // Falls back to the current status when the extra is missing, so a value left from an
            // earlier request can still enable the log below.
            status = intent.getIntExtra("status", status);
            // A missing extra yields 2, so a plain corner request times out on its own.
            callMode = intent.getIntExtra("callTrue", 2);
            cornersShowing = true;
        }
        try {
            // The icon is discarded. An unknown package name, or a missing package extra, is
            // logged and caught here, so it cannot prevent the countdown from being set up.
            getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The check only decides whether the details are logged. A failing preference read is
            // caught, so the countdown below is still set up.
            if (status == 1 && !settings.isNotificationSkipped()) {
                Log.i("showcheckInsideDone", "codeForCorner: inside " + appName + "\n" + message + "\n" + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("calLFlFASG", "counter_timer: " + callMode);
        // Only callMode 2 gets a countdown. Example: a stored lighting duration of 5000 ms makes a
        // 7000 ms countdown that ticks about every 1000 ms, and each tick sets cornersShowing
        // again.
        if (callMode == 2) {
            Log.i("checkInside", "codeForCorner: outsideeeee 11111 ");
            // hides the corners once the lighting duration is over
            autoOffTimer = new CountDownTimer(settings.getLightingDuration() + 2000L, 1000L) {
                @Override
                public void onFinish() {
                    try {
                        Log.i("checkInsideDone", "codeForCorner: outsideeeee 33333 ");
                        // Whether the edge effect is stopped here depends on a stored setting, and
                        // it happens before the overlay is hidden.
                        if (settings.isStopEffectEnabled()) {
                            EdgeLightUtil.stopEdgeEffect();
                        }
                        // The view is hidden and then removed. windowManager is cleared only when
                        // a view was present, which marks the overlay as detached for later
                        // teardowns.
                        View view = overlayView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        WindowManager manager = windowManager;
                        if (manager != null) {
                            View shownView = overlayView;
                            if (shownView != null) {
                                manager.removeViewImmediate(shownView);
                                windowManager = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flags are cleared even when removal threw, so a later edgeCorner request
                    // can show the corners again.
                    cornersShowing = false;
                    status = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    cornersShowing = true;
                    Log.i("checkInsideDone", "codeForCorner: outsideeeee 22222 ");
                }
            }.start();
        }
    }

    /**
     * Schedules random recolouring of the border on colorTimer and, for callMode 2, a countdown
     * that tears the flash down. The first recolour waits a tenth of the stored animation
     * duration, and later ones come every hundredth of it; durations of 100 ms or less use a fixed
     * 1000 ms period. Example: 3000 ms gives a 300 ms delay and a 30 ms period, while 80 ms gives
     * an 8 ms delay and a 1000 ms period.
     */
    private void startColorFlashing() {
        long duration = appSettings.getAnimationDuration();
        long period = duration > 100L ? duration / 100L : 1000L;
        // The task runs on the Timer's own thread, so it only picks the colours there and posts
        // the drawable change to handler.
        colorTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                red = random.nextInt(256);
                green = random.nextInt(256);
                blue = random.nextInt(256);
                runOnHandler(colorUpdater = new Runnable() {
                    @Override
                    public void run() {
                        // Example: a stored edge size of 40 gives a 12 px stroke. The corner
                        // radius is set again together with the stroke.
                        int strokeWidth = appSettings.getEdgeSize() - 28;
                        // Alpha is fixed at 255, so the border is always opaque. nextInt(256)
                        // gives each channel a value from 0 to 255.
                        edgeDrawable.setStroke(strokeWidth, Color.argb(255, red, green, blue));
                        edgeDrawable.setCornerRadius(cornerRadius);
                    }
                });
            }
        }, duration / 10L, period);
        // The countdown takes its duration from settings, while the recolouring reads appSettings.
        if (callMode == 2) {
            autoOffTimer = new CountDownTimer(settings.getLightingDuration() + 2000L, 1000L) {
                @Override
                public void onFinish() {
                    try {
                        if (settings.isStopEffectEnabled()) {
                            EdgeLightUtil.stopEdgeEffect();
                        }
                        // The pending post and the Timer are both stopped before the view goes
                        // away, so no further recolours are scheduled against it.
                        Handler currentHandler = handler;
                        if (currentHandler != null) {
                            currentHandler.removeCallbacks(colorUpdater);
                        }
                        Timer timer = colorTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        View view = overlayView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        WindowManager manager = windowManager;
                        if (manager != null) {
                            // Any failure during removal lands in the catch, and edgeFlashing is
                            // cleared after the catch in either case.
                            manager.removeViewImmediate(overlayView);
                            windowManager = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    edgeFlashing = false;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks set edgeFlashing again, so a new edgeFlash request is ignored while
                    // the countdown runs.
                    edgeFlashing = true;
                }
            }.start();
        }
    }

    /**
     * Called at the start of every onStartCommand, so the service is in the foreground before any
     * overlay work. Id 1289 is reused, so repeated calls update a single notification. Tapping it
     * starts this service with an extra-less intent, and onStartCommand then does nothing beyond
     * posting the notification again.
     */
    private void startForegroundNotification() {
        // Android 12 and later require PendingIntents to declare mutability, and FLAG_IMMUTABLE
        // does so.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this, Jzz_ServiceOverlay.class),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "always_on_display_channel");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.t(true);
        builder.setContentTitle("Edge Lighting");
        builder.setContentText("Edge Lighting service running.");
        builder.setContentIntent(pendingIntent);
        startForeground(1289, builder.build());
    }

    /**
     * Resets the per-flash objects (random, handler, appSettings and a fresh Timer) before
     * showEdgeOverlay, because startColorFlashing needs all of them at once. Exceptions during
     * setup are caught, so the icon check and logging still run.
     */
    private void showEdgeFlash(Intent intent) {
        try {
            random = new Random();
            handler = new Handler();
            appSettings = new AppPreferences(this);
            // Must exist before showEdgeOverlay, which schedules on it when lighting is enabled.
            colorTimer = new Timer();
            resources = getResources();
            // Read before showEdgeOverlay: startColorFlashing decides on the auto-off by it.
            if (intent != null) {
                callMode = intent.getIntExtra("callTrue", 2);
            }
            showEdgeOverlay();
            // The remaining extras are read after the overlay is attached, so they feed only
            // logging and state and do not change the border's look.
            if (intent != null) {
                primaryColor = intent.getIntExtra("color1", primaryColor);
                secondaryColor = intent.getIntExtra("color2", secondaryColor);
                appName = intent.getStringExtra("pName");
                message = intent.getStringExtra("message");
                packageName = intent.getStringExtra("package");
                // Defaults to 1 here, so a flash request without a status still reaches the log
                // below unless notifications are set to be skipped.
                status = intent.getIntExtra("status", 1);
                // Set even when lighting is disabled and no countdown exists. In that case the
                // flash state lasts until an offEdges, edgeCorner or serviceOff intent.
                edgeFlashing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The icon is not used. A bad or null package name is only logged, and the log below
            // still runs.
            getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs details only. Nothing about the overlay depends on this branch.
        if (status == 1) {
            try {
                if (!appSettings.isNotificationSkipped()) {
                    Log.i("checkColors", "onPostExecute: inside outttt ");
                    Log.i("showcheckInsideDone", "codeForCorner: inside 2 " + appName + "\n" + message + "\n" + packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up every star ImageView in the given layout once, so the sizing, margin and image
     * methods can use the fields directly. It must run before setShimmerViews and before any
     * OverlayEvent is applied, because both read these fields.
     */
    private void bindStarViews(RelativeLayout layout) {
        starImage1 = (ImageView) layout.findViewById(R.id.star1);
        starImage2 = (ImageView) layout.findViewById(R.id.star2);
        starImage3 = (ImageView) layout.findViewById(R.id.star3);
        starImage4 = (ImageView) layout.findViewById(R.id.star4);
        starImage5 = (ImageView) layout.findViewById(R.id.star5);
        starImage6 = (ImageView) layout.findViewById(R.id.star6);
        TextView notchTopText = (TextView) layout.findViewById(R.id.notch_top_text);
        starImage7 = (ImageView) layout.findViewById(R.id.star7);
        starImage8 = (ImageView) layout.findViewById(R.id.star8);
        starImage9 = (ImageView) layout.findViewById(R.id.star9);
        starImage10 = (ImageView) layout.findViewById(R.id.star10);
        starImage11 = (ImageView) layout.findViewById(R.id.star11);
        starImage12 = (ImageView) layout.findViewById(R.id.star12);
        starImage13 = (ImageView) layout.findViewById(R.id.star13);
        starImage14 = (ImageView) layout.findViewById(R.id.star14);
        starImage15 = (ImageView) layout.findViewById(R.id.star15);
        starImage16 = (ImageView) layout.findViewById(R.id.star16);
        starImage17 = (ImageView) layout.findViewById(R.id.star17);
        starImage18 = (ImageView) layout.findViewById(R.id.star18);
        starImage19 = (ImageView) layout.findViewById(R.id.star19);
        starImage20 = (ImageView) layout.findViewById(R.id.star20);
        starImage21 = (ImageView) layout.findViewById(R.id.star21);
        starImage22 = (ImageView) layout.findViewById(R.id.star22);
        starImage51 = (ImageView) layout.findViewById(R.id.star51);
        starImage31 = (ImageView) layout.findViewById(R.id.star31);
        starImage32 = (ImageView) layout.findViewById(R.id.star32);
        starImage33 = (ImageView) layout.findViewById(R.id.star33);
        starImage34 = (ImageView) layout.findViewById(R.id.star34);
        starImage35 = (ImageView) layout.findViewById(R.id.star35);
        starImage36 = (ImageView) layout.findViewById(R.id.star36);
        starImage37 = (ImageView) layout.findViewById(R.id.star37);
        starImage38 = (ImageView) layout.findViewById(R.id.star38);
        starImage39 = (ImageView) layout.findViewById(R.id.star39);
        starImage40 = (ImageView) layout.findViewById(R.id.star40);
        starImage41 = (ImageView) layout.findViewById(R.id.star41);
        starImage42 = (ImageView) layout.findViewById(R.id.star42);
        starImage43 = (ImageView) layout.findViewById(R.id.star43);
        starImage44 = (ImageView) layout.findViewById(R.id.star44);
        starImage45 = (ImageView) layout.findViewById(R.id.star45);
        starImage46 = (ImageView) layout.findViewById(R.id.star46);
        starImage47 = (ImageView) layout.findViewById(R.id.star47);
        starImage48 = (ImageView) layout.findViewById(R.id.star48);
        starImage61 = (ImageView) layout.findViewById(R.id.star61);
        starImage62 = (ImageView) layout.findViewById(R.id.star62);
        starImage63 = (ImageView) layout.findViewById(R.id.star63);
        starImage64 = (ImageView) layout.findViewById(R.id.star64);
        starImage65 = (ImageView) layout.findViewById(R.id.star65);
        starImage66 = (ImageView) layout.findViewById(R.id.star66);
        starImage67 = (ImageView) layout.findViewById(R.id.star67);
        starImage68 = (ImageView) layout.findViewById(R.id.star68);
        starImage69 = (ImageView) layout.findViewById(R.id.star69);
        starImage70 = (ImageView) layout.findViewById(R.id.star70);
        starImage71 = (ImageView) layout.findViewById(R.id.star71);
        starImage72 = (ImageView) layout.findViewById(R.id.star72);
        starImage73 = (ImageView) layout.findViewById(R.id.star73);
        starImage74 = (ImageView) layout.findViewById(R.id.star74);
        starImage75 = (ImageView) layout.findViewById(R.id.star75);
        starImage76 = (ImageView) layout.findViewById(R.id.star76);
        starImage77 = (ImageView) layout.findViewById(R.id.star77);
        starImage78 = (ImageView) layout.findViewById(R.id.star78);
        starImage79 = (ImageView) layout.findViewById(R.id.star79);
        starImage012 = (ImageView) layout.findViewById(R.id.star012);
        starImage013 = (ImageView) layout.findViewById(R.id.star013);
        starImage014 = (ImageView) layout.findViewById(R.id.star014);
        starImage015 = (ImageView) layout.findViewById(R.id.star015);
        starImage021 = (ImageView) layout.findViewById(R.id.star021);
        starImage022 = (ImageView) layout.findViewById(R.id.star022);
        starImage023 = (ImageView) layout.findViewById(R.id.star023);
        starImage024 = (ImageView) layout.findViewById(R.id.star024);
    }

    /**
     * Asks the platform's own dimension resource for the bar height. An identifier of 0 means the
     * resource does not exist, and the method then returns 0, so the overlay is just the display
     * height. resources must be set first, which both show paths do.
     */
    private int getNavigationBarHeight() {
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Hands work to handler's thread. Callers on the Timer thread rely on this, because a view's
     * drawable may only be changed on the thread that owns the view.
     */
    private void runOnHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Applies one drawable resource to every star view, so all stars in the layout look the same.
     */
    private void setStarImage(int imageRes) {
        starImage1.setImageResource(imageRes);
        starImage2.setImageResource(imageRes);
        starImage3.setImageResource(imageRes);
        starImage4.setImageResource(imageRes);
        starImage5.setImageResource(imageRes);
        starImage6.setImageResource(imageRes);
        starImage7.setImageResource(imageRes);
        starImage8.setImageResource(imageRes);
        starImage9.setImageResource(imageRes);
        starImage012.setImageResource(imageRes);
        starImage013.setImageResource(imageRes);
        starImage014.setImageResource(imageRes);
        starImage015.setImageResource(imageRes);
        starImage021.setImageResource(imageRes);
        starImage022.setImageResource(imageRes);
        starImage023.setImageResource(imageRes);
        starImage024.setImageResource(imageRes);
        starImage10.setImageResource(imageRes);
        starImage11.setImageResource(imageRes);
        starImage12.setImageResource(imageRes);
        starImage13.setImageResource(imageRes);
        starImage14.setImageResource(imageRes);
        starImage15.setImageResource(imageRes);
        starImage16.setImageResource(imageRes);
        starImage17.setImageResource(imageRes);
        starImage18.setImageResource(imageRes);
        starImage19.setImageResource(imageRes);
        starImage20.setImageResource(imageRes);
        starImage21.setImageResource(imageRes);
        starImage22.setImageResource(imageRes);
        starImage31.setImageResource(imageRes);
        starImage32.setImageResource(imageRes);
        starImage33.setImageResource(imageRes);
        starImage34.setImageResource(imageRes);
        starImage35.setImageResource(imageRes);
        starImage36.setImageResource(imageRes);
        starImage37.setImageResource(imageRes);
        starImage38.setImageResource(imageRes);
        starImage39.setImageResource(imageRes);
        starImage40.setImageResource(imageRes);
        starImage41.setImageResource(imageRes);
        starImage42.setImageResource(imageRes);
        starImage43.setImageResource(imageRes);
        starImage44.setImageResource(imageRes);
        starImage45.setImageResource(imageRes);
        starImage46.setImageResource(imageRes);
        starImage47.setImageResource(imageRes);
        starImage48.setImageResource(imageRes);
        starImage51.setImageResource(imageRes);
        starImage61.setImageResource(imageRes);
        starImage62.setImageResource(imageRes);
        starImage63.setImageResource(imageRes);
        starImage64.setImageResource(imageRes);
        starImage65.setImageResource(imageRes);
        starImage66.setImageResource(imageRes);
        starImage67.setImageResource(imageRes);
        starImage68.setImageResource(imageRes);
        starImage69.setImageResource(imageRes);
        starImage70.setImageResource(imageRes);
        starImage71.setImageResource(imageRes);
        starImage72.setImageResource(imageRes);
        starImage73.setImageResource(imageRes);
        starImage74.setImageResource(imageRes);
        starImage75.setImageResource(imageRes);
        starImage76.setImageResource(imageRes);
        starImage77.setImageResource(imageRes);
        starImage78.setImageResource(imageRes);
        starImage79.setImageResource(imageRes);
    }

    /**
     * Keeps stars away from the rounded screen corners using the corner radius. The four outermost
     * stars get the full value on two edges, starImage31, starImage61 and starImage79 get half,
     * and the stars near the top and bottom get a quarter. Example: a radius of 40 gives 40, 20
     * and 10 px. Integer division drops remainders, so a radius of 3 gives 1 for the half and 0
     * for the quarter.
     */
    private void setCornerMargins(int leftMargin) {
        ViewGroup.MarginLayoutParams starParams = (ViewGroup.MarginLayoutParams) starImage2.getLayoutParams();
        int quarterMargin = leftMargin / 4;
        starParams.topMargin = quarterMargin;
        starImage2.requestLayout();
        ((ViewGroup.MarginLayoutParams) starImage10.getLayoutParams()).topMargin = quarterMargin;
        starImage10.requestLayout();
        ((ViewGroup.MarginLayoutParams) starImage12.getLayoutParams()).bottomMargin = quarterMargin;
        starImage13.requestLayout();
        ((ViewGroup.MarginLayoutParams) starImage20.getLayoutParams()).bottomMargin = quarterMargin;
        starImage20.requestLayout();
        ViewGroup.MarginLayoutParams sideParams = (ViewGroup.MarginLayoutParams) starImage31.getLayoutParams();
        int halfMargin = leftMargin / 2;
        sideParams.leftMargin = halfMargin;
        starImage31.requestLayout();
        ((ViewGroup.MarginLayoutParams) starImage61.getLayoutParams()).rightMargin = halfMargin;
        starImage61.requestLayout();
        ((ViewGroup.MarginLayoutParams) starImage79.getLayoutParams()).rightMargin = halfMargin;
        starImage79.requestLayout();
        ViewGroup.MarginLayoutParams topLeftParams = (ViewGroup.MarginLayoutParams) starImage1.getLayoutParams();
        topLeftParams.leftMargin = leftMargin;
        topLeftParams.topMargin = leftMargin;
        starImage1.requestLayout();
        ViewGroup.MarginLayoutParams topRightParams = (ViewGroup.MarginLayoutParams) starImage11.getLayoutParams();
        topRightParams.rightMargin = leftMargin;
        topRightParams.topMargin = leftMargin;
        starImage11.requestLayout();
        ViewGroup.MarginLayoutParams bottomLeftParams = (ViewGroup.MarginLayoutParams) starImage22.getLayoutParams();
        bottomLeftParams.leftMargin = leftMargin;
        bottomLeftParams.bottomMargin = leftMargin;
        starImage22.requestLayout();
        ViewGroup.MarginLayoutParams bottomRightParams = (ViewGroup.MarginLayoutParams) starImage21.getLayoutParams();
        bottomRightParams.rightMargin = leftMargin;
        bottomRightParams.bottomMargin = leftMargin;
        starImage21.requestLayout();
    }

    /**
     * Shows or hides groups of stars by size so that large stars do not crowd each other, then
     * sets every star to the same square size. Each group is hidden above its threshold (43, 53,
     * 63 or 73) and shown below it. A size exactly equal to a threshold matches neither test, so
     * that group keeps whatever visibility it had before. Layout mode 2 skips the thresholds and
     * shows a fixed set of fifteen stars.
     */
    private void setStarSize(int height) {
        // bigger stars hide some of the stars so they do not overlap
        if (layoutMode != 2) {
            if (height > 43) {
                starImage13.setVisibility(View.GONE);
                starImage43.setVisibility(View.GONE);
                starImage63.setVisibility(View.GONE);
            }
            if (height < 43) {
                starImage13.setVisibility(View.VISIBLE);
                starImage43.setVisibility(View.VISIBLE);
                starImage63.setVisibility(View.VISIBLE);
            }
            if (height > 63) {
                starImage39.setVisibility(View.GONE);
                starImage15.setVisibility(View.GONE);
            }
            if (height < 63) {
                starImage39.setVisibility(View.VISIBLE);
                starImage15.setVisibility(View.VISIBLE);
            }
            if (height > 73) {
                starImage3.setVisibility(View.GONE);
                starImage8.setVisibility(View.GONE);
                starImage16.setVisibility(View.GONE);
                starImage024.setVisibility(View.GONE);
            }
            if (height < 73) {
                starImage3.setVisibility(View.VISIBLE);
                starImage8.setVisibility(View.VISIBLE);
                starImage012.setVisibility(View.VISIBLE);
                starImage7.setVisibility(View.VISIBLE);
                starImage16.setVisibility(View.VISIBLE);
                starImage024.setVisibility(View.VISIBLE);
            }
            if (height > 53) {
                starImage9.setVisibility(View.GONE);
                starImage2.setVisibility(View.GONE);
                starImage17.setVisibility(View.GONE);
            }
            if (height < 53) {
                starImage9.setVisibility(View.VISIBLE);
                starImage2.setVisibility(View.VISIBLE);
                starImage17.setVisibility(View.VISIBLE);
            }
        } else {
            // Layout mode 2 turns all fifteen back on, which undoes any hiding left over from a
            // larger size in another mode.
            starImage9.setVisibility(View.VISIBLE);
            starImage7.setVisibility(View.VISIBLE);
            starImage012.setVisibility(View.VISIBLE);
            starImage2.setVisibility(View.VISIBLE);
            starImage69.setVisibility(View.VISIBLE);
            starImage39.setVisibility(View.VISIBLE);
            starImage15.setVisibility(View.VISIBLE);
            starImage3.setVisibility(View.VISIBLE);
            starImage8.setVisibility(View.VISIBLE);
            starImage16.setVisibility(View.VISIBLE);
            starImage46.setVisibility(View.VISIBLE);
            starImage66.setVisibility(View.VISIBLE);
            starImage13.setVisibility(View.VISIBLE);
            starImage43.setVisibility(View.VISIBLE);
            starImage63.setVisibility(View.VISIBLE);
        }
        // The clamp comes after the visibility checks, so those checks see the raw value. Example:
        // 100 hides every threshold group and sizes the stars at 77 px, while 10 shows them all
        // and sizes them at 23 px.
        if (height < 23) {
            height = 23;
        }
        if (height > 77) {
            height = 77;
        }
        // Width and height get the same value, which keeps each star square, and requestLayout
        // makes the new size apply on the next layout pass.
        starImage1.getLayoutParams().height = height;
        starImage1.getLayoutParams().width = height;
        starImage1.requestLayout();
        starImage2.getLayoutParams().height = height;
        starImage2.getLayoutParams().width = height;
        starImage2.requestLayout();
        starImage3.getLayoutParams().height = height;
        starImage3.getLayoutParams().width = height;
        starImage3.requestLayout();
        starImage4.getLayoutParams().height = height;
        starImage4.getLayoutParams().width = height;
        starImage4.requestLayout();
        starImage5.getLayoutParams().height = height;
        starImage5.getLayoutParams().width = height;
        starImage5.requestLayout();
        starImage6.getLayoutParams().height = height;
        starImage6.getLayoutParams().width = height;
        starImage6.requestLayout();
        starImage7.getLayoutParams().height = height;
        starImage7.getLayoutParams().width = height;
        starImage7.requestLayout();
        starImage8.getLayoutParams().height = height;
        starImage8.getLayoutParams().width = height;
        starImage8.requestLayout();
        starImage9.getLayoutParams().height = height;
        starImage9.getLayoutParams().width = height;
        starImage9.requestLayout();
        starImage10.getLayoutParams().height = height;
        starImage10.getLayoutParams().width = height;
        starImage10.requestLayout();
        starImage11.getLayoutParams().height = height;
        starImage11.getLayoutParams().width = height;
        starImage11.requestLayout();
        starImage12.getLayoutParams().height = height;
        starImage12.getLayoutParams().width = height;
        starImage12.requestLayout();
        starImage22.getLayoutParams().height = height;
        starImage22.getLayoutParams().width = height;
        starImage22.requestLayout();
        starImage13.getLayoutParams().height = height;
        starImage13.getLayoutParams().width = height;
        starImage13.requestLayout();
        starImage14.getLayoutParams().height = height;
        starImage14.getLayoutParams().width = height;
        starImage14.requestLayout();
        starImage15.getLayoutParams().height = height;
        starImage15.getLayoutParams().width = height;
        starImage15.requestLayout();
        starImage16.getLayoutParams().height = height;
        starImage16.getLayoutParams().width = height;
        starImage16.requestLayout();
        starImage17.getLayoutParams().height = height;
        starImage17.getLayoutParams().width = height;
        starImage17.requestLayout();
        starImage18.getLayoutParams().height = height;
        starImage18.getLayoutParams().width = height;
        starImage18.requestLayout();
        starImage19.getLayoutParams().height = height;
        starImage19.getLayoutParams().width = height;
        starImage19.requestLayout();
        starImage20.getLayoutParams().height = height;
        starImage20.getLayoutParams().width = height;
        starImage20.requestLayout();
        starImage21.getLayoutParams().height = height;
        starImage21.getLayoutParams().width = height;
        starImage21.requestLayout();
        starImage21.getLayoutParams().height = height;
        starImage21.getLayoutParams().width = height;
        starImage21.requestLayout();
        starImage22.getLayoutParams().height = height;
        starImage22.getLayoutParams().width = height;
        starImage22.requestLayout();
        starImage31.getLayoutParams().height = height;
        starImage31.getLayoutParams().width = height;
        starImage31.requestLayout();
        starImage32.getLayoutParams().height = height;
        starImage32.getLayoutParams().width = height;
        starImage32.requestLayout();
        starImage33.getLayoutParams().height = height;
        starImage33.getLayoutParams().width = height;
        starImage33.requestLayout();
        starImage34.getLayoutParams().height = height;
        starImage34.getLayoutParams().width = height;
        starImage34.requestLayout();
        starImage34.getLayoutParams().height = height;
        starImage34.getLayoutParams().width = height;
        starImage34.requestLayout();
        starImage35.getLayoutParams().height = height;
        starImage35.getLayoutParams().width = height;
        starImage35.requestLayout();
        starImage36.getLayoutParams().height = height;
        starImage36.getLayoutParams().width = height;
        starImage36.requestLayout();
        starImage37.getLayoutParams().height = height;
        starImage37.getLayoutParams().width = height;
        starImage37.requestLayout();
        starImage38.getLayoutParams().height = height;
        starImage38.getLayoutParams().width = height;
        starImage38.requestLayout();
        starImage39.getLayoutParams().height = height;
        starImage39.getLayoutParams().width = height;
        starImage39.requestLayout();
        starImage40.getLayoutParams().height = height;
        starImage40.getLayoutParams().width = height;
        starImage40.requestLayout();
        starImage41.getLayoutParams().height = height;
        starImage41.getLayoutParams().width = height;
        starImage41.requestLayout();
        starImage42.getLayoutParams().height = height;
        starImage42.getLayoutParams().width = height;
        starImage42.requestLayout();
        starImage42.getLayoutParams().height = height;
        starImage42.getLayoutParams().width = height;
        starImage42.requestLayout();
        starImage43.getLayoutParams().height = height;
        starImage43.getLayoutParams().width = height;
        starImage43.requestLayout();
        starImage44.getLayoutParams().height = height;
        starImage44.getLayoutParams().width = height;
        starImage44.requestLayout();
        starImage45.getLayoutParams().height = height;
        starImage45.getLayoutParams().width = height;
        starImage45.requestLayout();
        starImage46.getLayoutParams().height = height;
        starImage46.getLayoutParams().width = height;
        starImage46.requestLayout();
        starImage47.getLayoutParams().height = height;
        starImage47.getLayoutParams().width = height;
        starImage47.requestLayout();
        starImage48.getLayoutParams().height = height;
        starImage48.getLayoutParams().width = height;
        starImage48.requestLayout();
        starImage51.getLayoutParams().height = height;
        starImage51.getLayoutParams().width = height;
        starImage51.requestLayout();
        starImage61.getLayoutParams().height = height;
        starImage61.getLayoutParams().width = height;
        starImage61.requestLayout();
        starImage62.getLayoutParams().height = height;
        starImage62.getLayoutParams().width = height;
        starImage62.requestLayout();
        starImage63.getLayoutParams().height = height;
        starImage63.getLayoutParams().width = height;
        starImage63.requestLayout();
        starImage64.getLayoutParams().height = height;
        starImage64.getLayoutParams().width = height;
        starImage64.requestLayout();
        starImage65.getLayoutParams().height = height;
        starImage65.getLayoutParams().width = height;
        starImage65.requestLayout();
        starImage66.getLayoutParams().height = height;
        starImage66.getLayoutParams().width = height;
        starImage66.requestLayout();
        starImage67.getLayoutParams().height = height;
        starImage67.getLayoutParams().width = height;
        starImage67.requestLayout();
        starImage68.getLayoutParams().height = height;
        starImage68.getLayoutParams().width = height;
        starImage68.requestLayout();
        starImage69.getLayoutParams().height = height;
        starImage69.getLayoutParams().width = height;
        starImage69.requestLayout();
        starImage70.getLayoutParams().height = height;
        starImage70.getLayoutParams().width = height;
        starImage70.requestLayout();
        starImage71.getLayoutParams().height = height;
        starImage71.getLayoutParams().width = height;
        starImage71.requestLayout();
        starImage72.getLayoutParams().height = height;
        starImage72.getLayoutParams().width = height;
        starImage72.requestLayout();
        starImage73.getLayoutParams().height = height;
        starImage73.getLayoutParams().width = height;
        starImage73.requestLayout();
        starImage74.getLayoutParams().height = height;
        starImage74.getLayoutParams().width = height;
        starImage74.requestLayout();
        starImage75.getLayoutParams().height = height;
        starImage75.getLayoutParams().width = height;
        starImage75.requestLayout();
        starImage76.getLayoutParams().height = height;
        starImage76.getLayoutParams().width = height;
        starImage76.requestLayout();
        starImage77.getLayoutParams().height = height;
        starImage77.getLayoutParams().width = height;
        starImage77.requestLayout();
        starImage78.getLayoutParams().height = height;
        starImage78.getLayoutParams().width = height;
        starImage78.requestLayout();
        starImage79.getLayoutParams().height = height;
        starImage79.getLayoutParams().width = height;
        starImage79.requestLayout();
        starImage75.getLayoutParams().height = height;
        starImage75.getLayoutParams().width = height;
        starImage75.requestLayout();
        starImage012.getLayoutParams().height = height;
        starImage012.getLayoutParams().width = height;
        starImage012.requestLayout();
        starImage013.getLayoutParams().height = height;
        starImage013.getLayoutParams().width = height;
        starImage013.requestLayout();
        starImage014.getLayoutParams().height = height;
        starImage014.getLayoutParams().width = height;
        starImage014.requestLayout();
        starImage015.getLayoutParams().height = height;
        starImage015.getLayoutParams().width = height;
        starImage015.requestLayout();
        starImage021.getLayoutParams().height = height;
        starImage021.getLayoutParams().width = height;
        starImage021.requestLayout();
        starImage022.getLayoutParams().height = height;
        starImage022.getLayoutParams().width = height;
        starImage022.requestLayout();
        starImage023.getLayoutParams().height = height;
        starImage023.getLayoutParams().width = height;
        starImage023.requestLayout();
        starImage024.getLayoutParams().height = height;
        starImage024.getLayoutParams().width = height;
        starImage024.requestLayout();
    }

    /**
     * Configures the star overlay from stored settings. It resets the top-row margins for the
     * stored layout mode, builds the shimmer, applies top margins, corner margins, star size and
     * image, then styles the corner mask. layoutMode is updated before setTopMargins and
     * setStarSize, which both branch on it. bindStarViews and overlayView must already be set.
     */
    private void setShimmerViews() {
        Log.i(TAG, "setShimmerViews: shimmering");
        int baseColor = settings.getBaseColor();
        long duration = settings.getAnimationDuration();
        float radius = settings.getCornerRadius();
        int starSize = settings.getEdgeSize();
        // Example: a stored alpha of 80 percent gives 0.8, used for both base and highlight alpha.
        float alpha = settings.getAlphaPercent() * 1.0F / 100.0F;
        // When highlighting is disabled, the highlight colour becomes transparent and only the
        // base colour shows.
        int highlightColor = !settings.isHighlightEnabled() ? getResources().getColor(R.color.transparent)
                : settings.getHighlightColor();
        // Mode 1 zeroes the top margins of stars 3 to 8, mode 2 sets stars 4 to 8 to 35 px, and
        // mode 3 leaves the inflated values. Any other mode staggers stars 4 to 7 at 0, 20, 40 and
        // 20 px with 3 and 8 at 0. setTopMargins below can override some of these.
        if (settings.getLayoutMode() == 1) {
            ((ViewGroup.MarginLayoutParams) starImage3.getLayoutParams()).topMargin = 0;
            starImage3.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = 0;
            starImage4.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = 0;
            starImage5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 0;
            starImage6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 0;
            starImage7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 0;
            starImage8.requestLayout();
        } else if (settings.getLayoutMode() == 2) {
            ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = 35;
            starImage4.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = 35;
            starImage5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 35;
            starImage6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 35;
            starImage7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 35;
            starImage8.requestLayout();
        } else if (settings.getLayoutMode() != 3) {
            ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = 0;
            starImage4.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = 20;
            starImage5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 40;
            starImage6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 20;
            starImage7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage3.getLayoutParams()).topMargin = 0;
            starImage3.requestLayout();
            ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 0;
            starImage8.requestLayout();
        }
        (shimmerBuilder = new Shimmer.ColorHighlightBuilder()).setBaseColor(baseColor);
        shimmerBuilder.setHighlightColor(highlightColor);
        layoutMode = settings.getLayoutMode();
        setTopMargins(settings.getTopMargin());
        // Each stored animation style gets its own sequence of builder calls, and any style other
        // than 1 to 4 falls through to the last sequence.
        if (settings.getAnimationStyle() == 1) {
            shimmerBuilder.r(-1);
            shimmerBuilder.t(20.0F);
            shimmerBuilder.o(0.8F);
            shimmerBuilder.s(0);
            shimmerBuilder.h(1);
        } else if (settings.getAnimationStyle() == 2) {
            shimmerBuilder.i(1.5F);
            shimmerBuilder.r(-1);
            shimmerBuilder.t(2.5F);
            shimmerBuilder.s(1);
            shimmerBuilder.h(1);
            shimmerBuilder.t(500.0F);
        } else if (settings.getAnimationStyle() == 3) {
            shimmerBuilder.h(1);
            shimmerBuilder.r(2);
            shimmerBuilder.p(-1);
            shimmerBuilder.t(50.0F);
            shimmerBuilder.o(0.5F);
            shimmerBuilder.s(1);
            shimmerBuilder.t(500.0F);
            shimmerBuilder.o(0.5F);
            shimmerBuilder.q(2000L);
        } else if (settings.getAnimationStyle() == 4) {
            shimmerBuilder.i(1.5F);
            shimmerBuilder.r(2);
            shimmerBuilder.t(2.5F);
            shimmerBuilder.s(1);
            shimmerBuilder.t(500.0F);
            shimmerBuilder.o(0.5F);
            shimmerBuilder.h(0);
        } else {
            shimmerBuilder.i(1.5F);
            shimmerBuilder.r(2);
            shimmerBuilder.t(2.5F);
            shimmerBuilder.s(1);
            shimmerBuilder.t(500.0F);
            shimmerBuilder.h(2);
            shimmerBuilder.o(0.1F);
        }
        // These settings come after the style block, so alpha and duration are the same whichever
        // style was chosen.
        shimmerBuilder.g(true);
        shimmerBuilder.setBaseAlpha(alpha);
        shimmerBuilder.setHighlightAlpha(alpha);
        shimmerBuilder.setDuration(duration);
        // The container changes only when it is given a newly built Shimmer, as here and in
        // onMessageEvent.
        shimmerContainer.setShimmer(shimmerBuilder.build());
        // The radius is truncated to an int for the star margins but passed as a float to the
        // corner mask below.
        setCornerMargins((int) radius);
        setStarSize(starSize);
        setStarImage(settings.getStarImage());
        // The mask is black with opacity 250 and uses the same radius as the star spacing, so
        // stars sit inside the rounded outline.
        JzzRoundedCorner corner = (JzzRoundedCorner) overlayView.findViewById(R.id.corner_layout);
        corner.setColor(getResources().getColor(R.color.black));
        corner.setCornerRadius(radius);
        corner.setOpacity(250);
    }

    /**
     * Inflates the star overlay and attaches it full screen. Failures during setup are logged, and
     * addView is still attempted in its own try, so a failure there only leaves the overlay
     * absent. When lighting is disabled the shimmer container is hidden, but the overlay is still
     * attached.
     */
    private void showGalaxyOverlay() {
        try {
            Log.i(TAG, "setShimmerViews: show custom pupup");
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // overlayView is the inflated root and galaxyLayout the inner star layout. Both
                // stay unset when no inflater is available, and the lookups that follow then throw
                // into the catch.
                galaxyLayout = (RelativeLayout) (overlayView = inflater.inflate(R.layout.edge_galaxy,
                        null)).findViewById(R.id.relMainGalaxy);
            }
            LayerDrawable background = (LayerDrawable) overlayView.findViewById(R.id.relMainGalaxy)
                    .getBackground();
            bindStarViews(galaxyLayout);
            shimmerContainer = (ShimmerFrameLayout) overlayView.findViewById(R.id.shimmer_view_container);
            // setShimmerViews runs only with lighting on. With lighting off the stars keep their
            // inflated sizes, margins and images.
            if (settings.isLightingEnabled()) {
                shimmerContainer.setVisibility(View.VISIBLE);
                setShimmerViews();
                Log.d("lighting", "switchon");
            } else {
                shimmerContainer.setVisibility(View.GONE);
                Log.d("lighting", "switchOff");
            }
            // Android 8 and later require TYPE_APPLICATION_OVERLAY for app windows drawn over
            // other apps, and older versions use TYPE_SYSTEM_OVERLAY. NOT_FOCUSABLE and
            // NOT_TOUCHABLE send keys and touches to whatever is underneath, while
            // SHOW_WHEN_LOCKED and TURN_SCREEN_ON let the stars appear over a locked, dark screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT);
            } else {
                // The older path adds DISMISS_KEYGUARD and leaves out KEEP_SCREEN_ON.
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Example: a display height of 2200 px plus a 130 px navigation bar gives a 2330 px
            // window, which reaches under the bar.
            if (hasNavigationBar()) {
                layoutParams.height = windowManager.getDefaultDisplay().getHeight() + getNavigationBarHeight();
            } else {
                layoutParams.height = windowManager.getDefaultDisplay().getHeight();
            }
            WindowManager.LayoutParams params = layoutParams;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Anchored top-left with zero offsets, so the window starts at the screen origin and
            // spans the full width.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;
            Log.d("HWLlo", "running in sec catch");
        } catch (Exception e) {
            Log.d("HWLlo", "error in first catch");
            e.printStackTrace();
        }
        try {
            // Adding the window needs the overlay permission. Without it, or with a null view or
            // params, the exception is logged and nothing is shown, but the caller still records
            // the corners as showing.
            windowManager.addView(overlayView, layoutParams);
        } catch (Exception e) {
            Log.d("HWLlo", "error in sec catch");
            e.printStackTrace();
        }
    }

    /**
     * Inflates the border overlay and attaches it full screen. When lighting is enabled,
     * recolouring and the countdown start before the window is added. Unlike the star overlay, its
     * flags do not ask to keep or turn on the screen.
     */
    private void showEdgeOverlay() {
        cornerRadius = appSettings.getCornerRadius();
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                overlayView = inflater.inflate(R.layout.main_screen_light,
                        null);
            }
            // The GradientDrawable is the layer with id drawable_edge inside rel_main's
            // LayerDrawable background. startColorFlashing changes this object, so the layer id
            // must exist in that background drawable.
            edgeDrawable = (GradientDrawable) ((LayerDrawable) (rootLayout = (LinearLayout) overlayView.findViewById(R.id.rel_main))
                    .getBackground())
                    .findDrawableByLayerId(R.id.drawable_edge);
            // Kept in its own try, so a missing or failing corner view still leaves the border
            // working.
            try {
                (secondaryCornerView = (JzzRoundedCorner) overlayView.findViewById(R.id.corner_layout2))
                        .setOpacity(250);
                secondaryCornerView.setColor(getResources().getColor(R.color.black));
                secondaryCornerView.setCornerRadius(cornerRadius);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With lighting off, no recolouring or countdown starts, so the overlay stays attached
            // but hidden until a teardown intent.
            if (appSettings.isLightingEnabled()) {
                rootLayout.setVisibility(View.VISIBLE);
                startColorFlashing();
            } else {
                rootLayout.setVisibility(View.GONE);
            }
            // The flags match the star overlay except for the screen-on and keyguard flags, which
            // are left out in both branches here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (hasNavigationBar()) {
                layoutParams.height = windowManager.getDefaultDisplay().getHeight() + getNavigationBarHeight();
            } else {
                layoutParams.height = windowManager.getDefaultDisplay().getHeight();
            }
            WindowManager.LayoutParams params = layoutParams;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The same fallback as the star overlay: a failed add is logged, and edgeFlashing is
            // still set by the caller.
            windowManager.addView(overlayView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // a device without a hardware back or home key shows a navigation bar
    public boolean hasNavigationBar() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // Example: a phone reporting a hardware home key but no back key counts as having a bar,
        // and only a phone reporting both keys counts as having none.
        return !hasBackKey || !hasHomeKey;
    }

    /**
     * Moves the top-row stars down by the given margin, according to layoutMode: modes 1 and 3
     * change nothing. Mode 2 puts stars 4, 5, 6, 014 and 015 at the margin, 7 and 013 at 15 px
     * less, and 8 and 012 at 23 px less. Any other mode puts 5 and 015 at 5 px more, 4 at 40 px
     * more, and zeroes the rest. Example: 50 gives 50, 35 and 27 in mode 2, and 55 and 90 in mode
     * 4.
     */
    public void setTopMargins(int topMargin) {
        Log.d("linenumber", topMargin + " - " + this.layoutMode);
        int mode = this.layoutMode;
        if (mode != 1) {
            if (mode == 2) {
                Log.d("linenumber", "iner for mob 2 - " + this.layoutMode);
                ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = topMargin;
                starImage5.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = topMargin;
                starImage6.requestLayout();
                int raisedMargin = ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = topMargin - 15;
                starImage7.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage013.getLayoutParams()).topMargin = raisedMargin;
                starImage013.requestLayout();
                int higherMargin = ((ViewGroup.MarginLayoutParams) starImage012.getLayoutParams()).topMargin = topMargin - 23;
                starImage012.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = higherMargin;
                starImage8.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage014.getLayoutParams()).topMargin = topMargin;
                starImage014.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage015.getLayoutParams()).topMargin = topMargin;
                starImage015.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = topMargin;
                starImage4.requestLayout();
            } else if (mode != 3) {
                int lowerMargin = ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = topMargin + 5;
                starImage5.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage015.getLayoutParams()).topMargin = lowerMargin;
                starImage015.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = topMargin + 40;
                starImage4.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 0;
                starImage6.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 0;
                starImage7.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage014.getLayoutParams()).topMargin = 0;
                starImage014.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 0;
                starImage7.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage013.getLayoutParams()).topMargin = 0;
                starImage013.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage012.getLayoutParams()).topMargin = 0;
                starImage012.requestLayout();
                ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 0;
                starImage8.requestLayout();
            }
        }
    }

    /**
     * Registers with EventBus here, so appearance events can arrive while the service is alive.
     * Because the subscriber is sticky, the last posted event is delivered during registration.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        new AppPreferences(this);
        // This is the instance that showEdgeCorners, setShimmerViews and both countdowns read.
        settings = new AppPreferences(this);
        EventBus.getDefault().register(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Cancels the countdown and detaches the current overlay before unregistering, so no countdown
     * can later remove a view on behalf of a destroyed service. Both flags are cleared so the
     * state matches a service with nothing shown.
     */
    @Override
    public void onDestroy() {
        Log.d("helloworld", "destroyed");
        edgeFlashing = false;
        cornersShowing = false;
        CountDownTimer timer = this.autoOffTimer;
        if (timer != null) {
            timer.cancel();
        }
        WindowManager manager = windowManager;
        if (manager != null) {
            View view = this.overlayView;
            if (view != null) {
                manager.removeViewImmediate(view);
                windowManager = null;
            }
        }
        try {
            // The guard skips unregistering when registration never took place.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Applies a live appearance change to the star overlay on the main thread. Event fields equal
     * to zero mean "keep", and the stored preference is used instead. Only an event with a
     * non-zero animation style replaces the shimmer; other events update only margins, sizes and
     * images.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OverlayEvent event) {
        Log.i(TAG, "onMessageEvent: start onMessagae eveniting");
        try {
            AppPreferences preferences = new AppPreferences(this);
            if (event != null) {
                int baseColor = preferences.getBaseColor();
                int highlightColor = preferences.getHighlightColor();
                int savedLayoutMode = preferences.getLayoutMode();
                long duration = preferences.getAnimationDuration();
                // Example: a stored value of 60 gives 0.6, and an event alpha of 90 overrides it
                // with 0.9.
                float alpha = preferences.getAlphaPercent() * 1.0F / 100.0F;
                if (event.getAlphaPercent() != 0) {
                    alpha = event.getAlphaPercent() * 1.0F / 100.0F;
                }
                if (event.getBaseColor() != 0) {
                    baseColor = event.getBaseColor();
                }
                if (event.getCornerRadius() != 0.0F) {
                    setCornerMargins((int) event.getCornerRadius());
                }
                // setStarSize runs before layoutMode is refreshed below, so its visibility rule
                // uses the mode set by the previous setup or event.
                if (event.getStarSize() != 0) {
                    setStarSize(event.getStarSize());
                }
                if (event.getStarImage() != 0) {
                    setStarImage(event.getStarImage());
                }
                // The new duration is saved, but the local duration was read before this save. The
                // shimmer built below still uses the earlier stored value, unless the event carries
                // a shimmer duration.
                if (event.getAnimationDuration() != 0L) {
                    preferences.setAnimationDuration(event.getAnimationDuration());
                }
                // The branch follows the stored layout mode, and the event's mode is only logged.
                // Stored mode 3 changes no margins and leaves layoutMode as it was.
                if (savedLayoutMode == 1) {
                    Log.d("linenumber", "hit it - " + event.getLayoutMode());
                    layoutMode = 1;
                    ((ViewGroup.MarginLayoutParams) starImage3.getLayoutParams()).topMargin = 0;
                    starImage3.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = 0;
                    starImage4.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = 0;
                    starImage5.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 0;
                    starImage6.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 0;
                    starImage7.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 0;
                    starImage8.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage013.getLayoutParams()).topMargin = 0;
                    starImage013.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage014.getLayoutParams()).topMargin = 0;
                    starImage014.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage015.getLayoutParams()).topMargin = 0;
                    starImage015.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage012.getLayoutParams()).topMargin = 0;
                    starImage012.requestLayout();
                } else if (savedLayoutMode == 2) {
                    layoutMode = 2;
                    Log.d("linenumber", "hit it - " + event.getLayoutMode());
                    ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = 35;
                    starImage5.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 35;
                    starImage6.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 20;
                    starImage7.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage013.getLayoutParams()).topMargin = 20;
                    starImage013.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage014.getLayoutParams()).topMargin = 35;
                    starImage014.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage015.getLayoutParams()).topMargin = 35;
                    starImage015.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = 35;
                    starImage4.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage012.getLayoutParams()).topMargin = 10;
                    starImage012.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 10;
                    starImage8.requestLayout();
                    starImage8.requestLayout();
                } else if (savedLayoutMode != 3) {
                    // Any stored mode other than 1, 2 and 3 is recorded as 4, which setTopMargins
                    // handles like every other mode it does not list.
                    layoutMode = 4;
                    ((ViewGroup.MarginLayoutParams) starImage015.getLayoutParams()).topMargin = 10;
                    starImage015.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage4.getLayoutParams()).topMargin = 40;
                    starImage4.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage5.getLayoutParams()).topMargin = 10;
                    starImage5.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage6.getLayoutParams()).topMargin = 0;
                    starImage6.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage7.getLayoutParams()).topMargin = 0;
                    starImage7.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage014.getLayoutParams()).topMargin = 0;
                    starImage014.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage013.getLayoutParams()).topMargin = 0;
                    starImage013.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage012.getLayoutParams()).topMargin = 0;
                    starImage012.requestLayout();
                    ((ViewGroup.MarginLayoutParams) starImage8.getLayoutParams()).topMargin = 0;
                    starImage8.requestLayout();
                }
                // Runs after layoutMode is set above, so the top margin follows the mode just
                // applied. A zero top margin keeps the margins set by the branch.
                if (event.getTopMargin() != 0) {
                    setTopMargins(event.getTopMargin());
                }
                // A disabled highlight overrides any highlight colour the event carries.
                if (!preferences.isHighlightEnabled()) {
                    highlightColor = getResources().getColor(R.color.transparent);
                } else if (event.getHighlightColor() != 0) {
                    highlightColor = event.getHighlightColor();
                }
                // Built fresh here, so the style calls of an earlier shimmer are not kept.
                shimmerBuilder = new Shimmer.ColorHighlightBuilder();
                Log.i(TAG, "onMessageEvent: onMessagae eveniting");
                shimmerBuilder.setBaseColor(baseColor);
                shimmerBuilder.setHighlightColor(highlightColor);
                // These alpha and duration calls only matter if the style branch below runs,
                // because that branch is the only place the shimmer is handed to the container.
                if (alpha != 0.0F) {
                    shimmerBuilder.setBaseAlpha(alpha);
                    shimmerBuilder.setHighlightAlpha(alpha);
                }
                if (event.getShimmerDuration() != 0) {
                    shimmerBuilder.setDuration(event.getShimmerDuration());
                }
                // A style of 0 means no change, and the container keeps its current shimmer.
                if (event.getAnimationStyle() != 0L) {
                    if (event.getAnimationStyle() == 1L) {
                        shimmerBuilder.r(2);
                        shimmerBuilder.t(20.0F);
                        shimmerBuilder.o(0.8F);
                        shimmerBuilder.s(0);
                        shimmerBuilder.h(1);
                    } else if (event.getAnimationStyle() == 2L) {
                        Log.d("animstyel", "2");
                        shimmerBuilder.i(1.5F);
                        shimmerBuilder.r(2);
                        shimmerBuilder.t(2.5F);
                        shimmerBuilder.s(1);
                        shimmerBuilder.h(1);
                        shimmerBuilder.t(500.0F);
                    } else if (event.getAnimationStyle() == 3L) {
                        shimmerBuilder.h(1);
                        shimmerBuilder.r(2);
                        shimmerBuilder.p(-1);
                        shimmerBuilder.t(50.0F);
                        shimmerBuilder.o(0.5F);
                        shimmerBuilder.s(0);
                        shimmerBuilder.t(500.0F);
                        shimmerBuilder.o(0.05F);
                        Log.d("animstyel", "3");
                    } else if (event.getAnimationStyle() == 4L) {
                        Log.d("animstyel", "4");
                        shimmerBuilder.i(1.5F);
                        shimmerBuilder.r(1);
                        shimmerBuilder.t(2.5F);
                        shimmerBuilder.s(1);
                        shimmerBuilder.t(500.0F);
                        shimmerBuilder.o(0.5F);
                        shimmerBuilder.h(0);
                    } else {
                        Log.d("animstyel", "5");
                        shimmerBuilder.i(1.5F);
                        shimmerBuilder.r(1);
                        shimmerBuilder.t(2.5F);
                        shimmerBuilder.s(1);
                        shimmerBuilder.t(500.0F);
                        shimmerBuilder.o(0.5F);
                        shimmerBuilder.h(2);
                    }
                    // The duration falls back to the stored value read at the top, and the event's
                    // shimmer duration replaces it when present.
                    shimmerBuilder.setDuration(duration);
                    if (event.getShimmerDuration() != 0) {
                        shimmerBuilder.setDuration(event.getShimmerDuration());
                    }
                    shimmerBuilder.g(true);
                    shimmerBuilder.setBaseAlpha(alpha);
                    shimmerBuilder.setHighlightAlpha(alpha);
                    shimmerBuilder.setBaseColor(baseColor);
                    shimmerBuilder.setHighlightColor(highlightColor);
                    try {
                        // If overlayView is null, the NullPointerException from the lookup is only
                        // logged, and the container found during an earlier setup is used instead.
                        shimmerContainer = (ShimmerFrameLayout) overlayView.findViewById(R.id.shimmer_view_container);
                    } catch (NullPointerException e) {
                        Log.i("onMessageEvent", "onMessageEvent: yes i am pain");
                    }
                    shimmerContainer.setShimmer(shimmerBuilder.build());
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each start request by its extras, checked in a fixed order: "offEdges" tears down
     * whichever mode is up, "serviceOff" tears down and stops the service, "edgeCorner" replaces a
     * flash with the star overlay, and "edgeFlash" replaces the star overlay with the border. A
     * request for a mode that is already showing is ignored. Every path returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart can deliver, throws at getExtras after the
        // notification is posted and is caught at the end.
        try {
            startForegroundNotification();
            if (intent.getExtras() != null) {
                Log.i(TAG, "onStartCommand: calling");
                if (intent.getStringExtra("edgeLight") != null) {
                    String edgeLight = intent.getStringExtra("edgeLight");
                    Objects.requireNonNull(edgeLight);
                    if (edgeLight.equals("offEdges")) {
                        Log.i(TAG, "onStartCommand: offEdges");
                        // The flash is checked first, and the early return means the corner state
                        // is not examined when a flash was up.
                        if (edgeFlashing) {
                            Log.i(TAG, "onStartCommand: offEdges flashing");
                            // The flash countdown stops too: its ticks would set edgeFlashing again
                            // and its onFinish would remove a corner overlay shown later.
                            CountDownTimer countdown = this.autoOffTimer;
                            if (countdown != null) {
                                countdown.cancel();
                            }
                            try {
                                Handler currentHandler = this.handler;
                                if (currentHandler != null) {
                                    currentHandler.removeCallbacks(colorUpdater);
                                }
                                Timer timer = colorTimer;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                View view = this.overlayView;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                WindowManager manager = windowManager;
                                if (manager != null) {
                                    manager.removeViewImmediate(this.overlayView);
                                    windowManager = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            edgeFlashing = false;
                            return START_STICKY;
                        }
                        // Corners are removed, their countdown is cancelled and status is reset to
                        // 0. When neither flag is set, the request only reposts the notification.
                        if (cornersShowing) {
                            Log.i(TAG, "onStartCommand: offEdges corners");
                            try {
                                View view = this.overlayView;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                WindowManager manager = windowManager;
                                if (manager != null) {
                                    View shownView = this.overlayView;
                                    if (shownView != null) {
                                        manager.removeViewImmediate(shownView);
                                        windowManager = null;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CountDownTimer timer = this.autoOffTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            cornersShowing = false;
                            status = 0;
                        }
                        return START_STICKY;
                    }
                }
                // The countdown is not cancelled here; stopSelf ends the service, and onDestroy
                // then cancels it.
                if (intent.getStringExtra("serviceOff") != null) {
                    String serviceOff = intent.getStringExtra("serviceOff");
                    Objects.requireNonNull(serviceOff);
                    if (serviceOff.equals("serviceOff")) {
                        // Only one mode is torn down, chosen by flag, with the flash checked
                        // first.
                        if (edgeFlashing) {
                            try {
                                Handler currentHandler = this.handler;
                                if (currentHandler != null) {
                                    currentHandler.removeCallbacks(colorUpdater);
                                }
                                Timer timer = colorTimer;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                View view = this.overlayView;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                WindowManager manager = windowManager;
                                if (manager != null) {
                                    manager.removeViewImmediate(this.overlayView);
                                    windowManager = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            edgeFlashing = false;
                        } else if (cornersShowing) {
                            try {
                                View view = this.overlayView;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                WindowManager manager = windowManager;
                                if (manager != null) {
                                    View shownView = this.overlayView;
                                    if (shownView != null) {
                                        manager.removeViewImmediate(shownView);
                                        windowManager = null;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cornersShowing = false;
                            status = 0;
                        }
                        stopSelf();
                        return START_STICKY;
                    }
                }
                // The flash countdown is cancelled before its flag is cleared, so its onFinish
                // cannot later remove the star overlay shown next.
                if (intent.getStringExtra("edgeLight") != null) {
                    String edgeLight = intent.getStringExtra("edgeLight");
                    Objects.requireNonNull(edgeLight);
                    if (edgeLight.equals("edgeCorner")) {
                        Log.i(TAG, "onStartCommand: edgeCorner");
                        if (edgeFlashing) {
                            CountDownTimer timer = this.autoOffTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            edgeFlashing = false;
                            try {
                                Handler currentHandler = this.handler;
                                if (currentHandler != null) {
                                    currentHandler.removeCallbacks(colorUpdater);
                                }
                                Timer flashTimer = colorTimer;
                                if (flashTimer != null) {
                                    flashTimer.cancel();
                                }
                                View view = this.overlayView;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                WindowManager manager = windowManager;
                                if (manager != null) {
                                    manager.removeViewImmediate(this.overlayView);
                                    windowManager = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // If corners are already showing, the request is dropped without updating
                        // the extras or restarting the countdown.
                        if (!cornersShowing) {
                            Log.i("checkIfRun", "onStartCommand: not runnnnn ");
                            showEdgeCorners(intent);
                            return START_STICKY;
                        }
                        Log.i("checkIfRun", "onStartCommand: runnnnnnnnnnnnn ");
                        return START_STICKY;
                    }
                }
                // Mirrors edgeCorner: the corners are removed and their countdown cancelled before
                // the flash is shown, because both modes share overlayView and autoOffTimer.
                if (intent.getStringExtra("edgeLight") != null) {
                    String edgeLight = intent.getStringExtra("edgeLight");
                    Objects.requireNonNull(edgeLight);
                    if (edgeLight.equals("edgeFlash")) {
                        Log.i(TAG, "onStartCommand: edgeFlash");
                        if (cornersShowing) {
                            CountDownTimer timer = this.autoOffTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            cornersShowing = false;
                            status = 0;
                            try {
                                View view = this.overlayView;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                                WindowManager manager = windowManager;
                                if (manager != null) {
                                    View shownView = this.overlayView;
                                    if (shownView != null) {
                                        manager.removeViewImmediate(shownView);
                                        windowManager = null;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A flash that is already running is left alone, and its countdown is not
                        // restarted.
                        if (!edgeFlashing) {
                            Log.i("checkIfRun", "onStartCommand: not runnnnn flash");
                            showEdgeFlash(intent);
                        } else {
                            Log.i("checkIfRun", "onStartCommand: runnnn flash ");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Binding is not offered; returning null tells the system there is no interface for clients.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
