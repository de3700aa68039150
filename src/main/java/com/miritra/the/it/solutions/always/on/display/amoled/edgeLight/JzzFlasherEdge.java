/*
 * Shows a full-screen overlay whose edge border flashes random colours, together with an optional
 * notification banner. Each onStartCommand reads the notification extras, inflates and attaches a
 * new overlay through showCustomPopupMenu(), and fills the banner when status is 1 and
 * getEdgeWithenabled() is false. With edge light enabled, counter_timer() runs a java.util.Timer
 * that picks a random colour on each tick and posts the stroke change to the main-thread handler.
 * When the call flag is 2, handler2 hides the overlay after the edge time and StopService() stops
 * the service 2 s later. onDestroy cancels pending handler work and the timer, then removes the
 * overlay view.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.JzzAchievementView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class JzzFlasherEdge extends Service {
    private LinearLayout rel_main;
    /**
     * Border layer of the overlay background; the timer repaints its stroke on every tick.
     */
    GradientDrawable drawableTop;
    Context mContext;
    /**
     * Field for the rounded-corner view; it is set on each overlay inflation.
     */
    JzzRoundedCorner roundedCornerLayout;
    private JzzAchievementView mobilog_achievementView;
    JzzSecSharedPreference sharedPrefHelper;
    View view;
    Random random;
    Resources resources;
    Handler handler;
    Runnable runnable;
    Handler handler2;
    Runnable runnable2;
    Timer timer;
    int status ;

    /**
     * Written on the timer thread and read by the posted runnable on the main thread, so a paint
     * uses whatever values the latest tick stored.
     */
    int green,red,blue;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    int color1=0;
    int color2=0;
    /**
     * Corner radius read from preferences each time an overlay is built, then reapplied on every
     * colour tick.
     */
    float radiMain;
    String title ="";
    String message ="";
    String pName ="";
    int callFlag =2;

    @Override
    public void onCreate() {
        random = new Random();
        // Both handlers are created in onCreate on the main thread, so the runnables they run may
        // touch views.
        handler   = new Handler();
        handler2   = new Handler();
        mContext =this;
        sharedPrefHelper = new JzzSecSharedPreference(this);
        // Replaced with a new Timer after each cancel, because a cancelled Timer cannot schedule
        // again.
        timer = new Timer();
        resources= getResources();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous extras; unlike JzzCornerEdgeServ, a missing status
        // defaults to 1 here, so the banner path runs.
        if (intent!= null){
           color1 = intent.getIntExtra("color1", color1);
           color2= intent.getIntExtra("color2", color2);
            title= intent.getStringExtra("pName");
            message= intent.getStringExtra("message");
            pName= intent.getStringExtra("package");
            status = intent.getIntExtra("status", 1);
            callFlag = intent.getIntExtra("callTrue", 2);
        }

        Drawable icon = null;
        try {
            // A null or unknown package name is caught and leaves icon null.
            icon = getPackageManager().getApplicationIcon(pName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflates and attaches a new overlay on every start command; the banner below goes into
        // it.
        showCustomPopupMenu();
        // The banner fills the overlay just built above, only when edge-with is off.
        if (status==1) {
            Log.d("sstatuysssasd", "turnOnScreen: "+ sharedPrefHelper.getEdgeWithenabled());
            try {
                if (!sharedPrefHelper.getEdgeWithenabled()){
                    showCustomPopupMenu(view, icon, title, message, color1, color2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the colour flashing; it is called only from showCustomPopupMenu() when edge light is
     * enabled.
     */
    private void counter_timer() {
        long speed =sharedPrefHelper.getEdgecornerSpeed();
        long interval =1000;
        // A speed of 3000 gives ticks every 30 ms after a first delay of 300 ms (speed/10); any
        // speed of 100 or less keeps the 1000 ms interval.
        if (speed> 100){
            interval = speed/100;
        }
        timer.scheduleAtFixedRate(new TimerTask() {
                                      @Override
                                      public void run() {
                                          // A bound of 256 gives each channel a value from 0 to
                                          // 255.
                                          red = random.nextInt(255-0+1);
                                          green = random.nextInt(255-0+1);
                                          blue = random.nextInt(255-0+1);
                                          runnable = new Runnable() {
                                              @Override
                                              public void run() {
                                                  // The stored width is offset by 28, so a stored 30
                                                  // draws a 2 px stroke.
                                                  int edge_thickness = sharedPrefHelper.getEdgecornerWidth() - 28;
                                                  drawableTop.setStroke(edge_thickness, Color.argb(255,red,green,blue));
                                                  drawableTop.setCornerRadius(radiMain);
                                              }
                                          };
                                          // The drawable is changed only on the main thread; the
                                          // timer thread just posts the work.
                                          runOnUiThread(runnable);

                                      }
                                  }, speed/10,
                interval
        );
        Log.d("sharedPrefHelper", "counter_timer:          "+callFlag);
        // Only with the call flag at 2 does the flash end on its own; otherwise it keeps running
        // until the service is destroyed.
        if (callFlag==2) {
            runnable2 = new Runnable() {
                @Override
                public void run() {
                    // Drops any colour updates still queued so none repaint after the overlay is
                    // hidden.
                    handler.removeCallbacksAndMessages(null);
                    timer.cancel();
                    // A start command that comes before the service stops schedules on a new timer.
                    timer = new Timer();
                    view.setVisibility(View.GONE);
                }
            };
            // With an edge time of 5000 ms, the overlay hides at 5000 ms and StopService stops the
            // service at 7000 ms.
            handler2.postDelayed(runnable2, sharedPrefHelper.getEdgecornerTime());
            StopService();
        }
    }

    /**
     * Calls stopSelf() without a start id, so it stops the service even if later starts came in
     * after it was scheduled.
     */
    private void StopService() {

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isMyServiceRunning()){
                        stopSelf();
                        status=0;
                    }
                }
            }, sharedPrefHelper.getEdgecornerTime()+2000L);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Matches running services by this class's name; from API 26, getRunningServices lists only
     * the caller's own services.
     */
    private boolean isMyServiceRunning()  {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (JzzFlasherEdge.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    /**
     * Runs on every start command, inflating a new overlay and overwriting view, rel_main and
     * drawableTop with it.
     */
    private void showCustomPopupMenu() {
        radiMain = sharedPrefHelper.getCornerRadius();
        try {
            KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (myKM.inKeyguardRestrictedInputMode()) {
                //it is locked
                showOverlayActivity(this);
            }
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            view                          = layoutInflater.inflate(R.layout.main_screen_light, null);
            rel_main = view.findViewById(R.id.rel_main);
            LayerDrawable layderDrawable = (LayerDrawable) rel_main.getBackground();
            drawableTop = (GradientDrawable) layderDrawable.findDrawableByLayerId(R.id.drawable_edge);
            // Keeps a missing or failing corner view from aborting the rest of the overlay setup.
            try {
                roundedCornerLayout = view.findViewById(R.id.corner_layout2);
                roundedCornerLayout.setOpacity(250);
                roundedCornerLayout.setColor(getResources().getColor(R.color.black));
                roundedCornerLayout.setCornerRadius(radiMain);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The flashing timer starts only when edge light is enabled; otherwise the edge is
            // hidden and never animated, and the service still stops after the edge time.
            if (sharedPrefHelper.getEdgelightenabled()){
                rel_main.setVisibility(View.VISIBLE);
                counter_timer();
            }else{
                rel_main.setVisibility(View.GONE);
                if (callFlag==2) {
                    StopService();
                }
            }
            // Unlike JzzCornerEdgeServ, these flags neither keep the screen on nor turn it on; the
            // window is still not focusable and not touchable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);

            }
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Adds the navigation bar height so the border reaches the true bottom of the screen.
            if (isNavigationBarAvailable()){
                params.height = windowManager.getDefaultDisplay().getHeight()+returnNavbar();
            }else{
                params.height = windowManager.getDefaultDisplay().getHeight();
            }
            params.width  = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 0;


        }catch (Exception e){
            e.printStackTrace();
        }
        try {
          // Needs the overlay permission; here a failure is only logged, with no message to the
          // user.
          windowManager.addView(view, params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !(hasBackKey && hasHomeKey);
    }
    /**
     * Runs the runnable on the main thread through handler, for code called from the timer thread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
    /**
     * Returns the framework navigation_bar_height in pixels, or 0 when the device does not define
     * it.
     */
    private int returnNavbar() {
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }
    /**
     * Same banner as in JzzCornerEdgeServ, but it is skipped when the id is missing and it sends
     * no close-dialogs broadcast.
     */
    private void showCustomPopupMenu(View view, Drawable iconDrawable, String title, String message, int color, int iconColor) {
        mobilog_achievementView = view.findViewById(R.id.achievementView);
        if (mobilog_achievementView!=null) {
          try {
              mobilog_achievementView.setVisibility(View.VISIBLE);
              mobilog_achievementView.bringToFront();
              mobilog_achievementView.setTitle(title)
                      .setMensage(message)
                      .setColor(color)
                      .setTextColor(iconColor)
                      .setIcon(iconDrawable)
                      .setDuration(2000)
                      .setClick(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {

                              mobilog_achievementView.dimiss();
                          }
                      })
                      .show();
          }catch (Exception e){
              e.printStackTrace();
          }
        }
    }
    @Override
    public void onDestroy() {
        Log.d("windoweViewImmediate", "onDestroy:         ");
        try {
            if (handler!=null){
                // Callbacks and the timer are cleared first, so no tick paints a view that has
                // been removed.
                handler.removeCallbacksAndMessages(null);
            }
            if (handler2!=null){
                handler2.removeCallbacks(runnable2);
            }
            if (timer!= null) {
                timer.cancel();
            }
            if (view!=null) {
                view.setVisibility(View.GONE);
            }
            if (windowManager != null) {
                // Throws if the view was never attached; the catch logs it so super.onDestroy()
                // still runs.
                windowManager.removeViewImmediate(view);
                windowManager = null;
            }
        }catch (Exception e){
            Log.d("ExceptionException", "onDestroy:         "+e.getMessage());
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void showOverlayActivity(Context context) {

    }


}
