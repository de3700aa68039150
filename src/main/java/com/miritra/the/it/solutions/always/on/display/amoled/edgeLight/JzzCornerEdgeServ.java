/*
 * Shows a full-screen overlay window that cannot be touched, drawing an animated shimmer edge
 * light and, when asked, a notification banner inside the same window. onCreate registers with the
 * default EventBus and reads preferences, then inflates and attaches the overlay once. Each
 * onStartCommand reads the notification extras and, when status is 1 and getEdgeWithenabled() is
 * false, fills the banner in that overlay. onMessageEvent restyles the shimmer live from posted
 * JzzMessageModel events, and onDestroy unregisters and detaches the overlay. While the call flag
 * is 2, each start schedules a delayed stopSelf tied to its start id.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.JzzAchievementView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JzzCornerEdgeServ extends Service {
    /**
     * Shimmer wrapper around the edge; it stays null until showCustomPopupMenu() inflates the
     * overlay, which is why onMessageEvent checks it.
     */
    ShimmerFrameLayout container;
    /**
     * Gradient layer inside the overlay's LayerDrawable background; its stroke is the visible edge
     * border and its radius shapes the corners.
     */
    GradientDrawable drawableMain;
    JzzSecSharedPreference sharedPreferenUtilClass;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * A value of 1 asks for the banner; the delayed stop resets it to 0.
     */
    int status ;
    JzzAchievementView primeAchvementView;
    int color1=0;
    int color2=0;
    String title ="";
    String message ="";
    String pName ="";
    /**
     * A value of 2 means the service stops itself after the edge time; a start without extras
     * keeps the last value.
     */
    int callFlag =2;
    Canvas canvas;
    Random random;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent or no extras, every stored value, callFlag included, stays as it was, and
        // only the stop check below runs.
        if (intent!=null && intent.getExtras()!=null){
            // The colour extras fall back to the current field values, so a missing extra repeats
            // the last colour instead of resetting it to 0.
            color1 = intent.getIntExtra("color1", color1);
            color2= intent.getIntExtra("color2", color2);
            // The banner title comes from the "pName" extra, while the pName field takes the
            // "package" extra; a missing string extra yields null.
            title= intent.getStringExtra("pName");
            message= intent.getStringExtra("message");
            pName= intent.getStringExtra("package");
            status = intent.getIntExtra("status", status);
            callFlag = intent.getIntExtra("callTrue", 2);

            Drawable icon = null;
            try {
                // Any failure, such as a null or uninstalled package name, is caught and leaves
                // icon null, so the banner is shown without an icon.
                icon = getPackageManager().getApplicationIcon(pName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (status==1 && !sharedPreferenUtilClass.getEdgeWithenabled()){

                    // Reuses the overlay view inflated in onCreate, so no second window is added
                    // for the banner.
                    showCustomPopupMenu(view, icon, title, message, color1, color2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (callFlag==2) {
            // Each start schedules its own stop; because the stop passes this startId, a later
            // start keeps the service alive past an earlier schedule.
            StopService(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reports a software navigation bar unless the device has both hardware BACK and HOME keys;
     * for example, a phone with no physical keys returns true, and the overlay height then adds
     * the bar's height.
     */
    public boolean isNavigationBarAvailable() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !(hasBackKey && hasHomeKey);
    }
    Handler handler;
    Context  mContext;
    Resources resources;
    @Override
    public void onCreate() {
        // Preferences must exist before showCustomPopupMenu(), which reads the edge-light settings
        // to style the shimmer.
        super.onCreate();
        random = new Random();
        handler   = new Handler();
        canvas = new Canvas();
        mContext =this;
        resources= getResources();
        // Registering delivers any sticky JzzMessageModel at once on this main thread, before
        // container and drawableMain exist; onMessageEvent's null checks and its own preference
        // instance let it run that early.
        EventBus.getDefault().register(this);
        sharedPreferenUtilClass = new JzzSecSharedPreference(this);
        showCustomPopupMenu();
    }

    WindowManager windowManager;
    WindowManager.LayoutParams params;
    View view;
    /**
     * Builds the single overlay for this service's lifetime: it inflates the layout, optionally
     * styles the shimmer, sizes a full-screen window and attaches it.
     */
    private void showCustomPopupMenu() {
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            //it is locked
            showOverlayActivity(this);
        }

        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout's root size, so the window params
            // below alone set the overlay's size.
            view       = layoutInflater.inflate(R.layout.edge_galaxy, null);
            View drawableMainback;
            drawableMainback = view.findViewById(R.id.relMainGalaxy);
            // These casts require relMainGalaxy's background to be a LayerDrawable holding a
            // GradientDrawable layer; otherwise the exception is caught here, params may stay
            // null, and addView fails into the toast path.
            LayerDrawable layderDrawable = (LayerDrawable) drawableMainback.getBackground();
            drawableMain = (GradientDrawable) layderDrawable.findDrawableByLayerId(R.id.gradientDrawble2);
            container  = view.findViewById(R.id.shimmer_view_container);
            // With edge light off, the shimmer is hidden but the overlay is still attached so the
            // banner can appear in it.
            if (sharedPreferenUtilClass.getEdgelightenabled()){
                container.setVisibility(View.VISIBLE);
                setShimmerViews();
            }else{
                container.setVisibility(View.GONE);
            }
            // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_OVERLAY. Not focusable and not touchable lets input pass to the apps
            // below, while keep-on and turn-on light the screen for the overlay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.TRANSLUCENT);

            }
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Adds the navigation bar height so the edge reaches the true bottom; for example, a
            // 2280 px display height with a 132 px bar gives 2412 px.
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
          // Needs the draw-over-other-apps permission; when that is missing, addView throws and
          // the user sees the toast.
          windowManager.addView(view, params);
        }catch (Exception e){
            e.printStackTrace();
           Toast.makeText(this, "Permissions required for this feature to work", Toast.LENGTH_SHORT).show();

        }

    }

    Shimmer.ColorHighlightBuilder colorShimmer;
    /**
     * Applies the stored edge settings to both the shimmer and the border drawable, and must run
     * after the overlay views are found.
     */
    private void setShimmerViews() {
        int edge_color1=  sharedPreferenUtilClass.getEdgecornerColor1();
        long edge_speed =sharedPreferenUtilClass.getEdgecornerSpeed() ;
        float cornerradius =sharedPreferenUtilClass.getCornerRadius();
        // The stored width is offset by 25, so a stored 30 draws a 5 px stroke.
        int edge_thickness =sharedPreferenUtilClass.getEdgecornerWidth()-25;

        // Turns the stored percentage into an alpha fraction, for example 80 becomes 0.8.
        float edge_opacity=sharedPreferenUtilClass.getEdgecornerOpacity()*1f/100f;
        int edge_color2;
       // With gradient off, the highlight colour is transparent, so the shimmer shows only the
       // base colour.
       if (!sharedPreferenUtilClass.getGradEnabled()){
           edge_color2=getResources().getColor(R.color.transparent);
       }else{
           edge_color2= sharedPreferenUtilClass.getEdgecornerColor2();
       }
        colorShimmer = new Shimmer.ColorHighlightBuilder()
                .setBaseColor(edge_color1)
                .setHighlightColor(edge_color2)
                .setBaseAlpha(edge_opacity)
                .setHighlightAlpha(edge_opacity)
                .setDuration(edge_speed);
        container.setShimmer(colorShimmer.build());
        // The same radius goes to the border and to the rounded-corner view so their curves line
        // up.
        drawableMain.setCornerRadius(cornerradius);
        drawableMain.setStroke(edge_thickness, edge_color1);
        JzzRoundedCorner roundedCornerLayout = view.findViewById(R.id.corner_layout);
        roundedCornerLayout.setColor(getResources().getColor(R.color.black));
        roundedCornerLayout.setCornerRadius(cornerradius);
        roundedCornerLayout.setOpacity(250);
    }

    /**
     * Sticky delivery on the main thread: each new registration gets the last posted model, and
     * the handler touches views only on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JzzMessageModel model) {
        // A local preference instance is used because the field may still be null when the sticky
        // event arrives during registration in onCreate.
        JzzSecSharedPreference sharedPreferenUtilClass = new JzzSecSharedPreference(this);
        int edge_color1=  sharedPreferenUtilClass.getEdgecornerColor1();
        int edge_color2= sharedPreferenUtilClass.getEdgecornerColor2();
        long edge_speed =sharedPreferenUtilClass.getEdgecornerSpeed() ;
        float edge_opacity=sharedPreferenUtilClass.getEdgecornerOpacity()*1f/100f;
        // A zero in any model field means "not set" and keeps the stored value; an opacityMain of
        // 60 gives alpha 0.6. A consequence is that colour 0 (fully transparent) cannot be sent.
        if (model.getOpacityMain()!=0){
            edge_opacity=model.getOpacityMain()*1f/100f;
        }
        if (model.getColorfg1()!=0){
            edge_color1= model.getColorfg1();

        }
        // The gradient preference wins over the model: with it off, the highlight is transparent
        // whatever colorbg1 says.
        if (!sharedPreferenUtilClass.getGradEnabled()){
            edge_color2=getResources().getColor(R.color.transparent);
        }else if (model.getColorbg1()!=0){
            edge_color2=model.getColorbg1();
        }

        colorShimmer = new Shimmer.ColorHighlightBuilder()
                .setBaseColor(edge_color1)
                .setHighlightColor(edge_color2);
        // A zero opacity leaves the builder's default alpha in place rather than making the edge
        // invisible.
        if (edge_opacity!=0){
            colorShimmer.setBaseAlpha(edge_opacity)
                    .setHighlightAlpha(edge_opacity);
        }
                colorShimmer.setDuration(edge_speed);

        if (container!=null) {
            try {
                container.setShimmer(colorShimmer.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A non-zero thickness gates this update, but only the model's corner radius is applied;
        // the stroke width stays as setShimmerViews set it.
        if (model.getThickness()!=0){
            if (drawableMain!=null) {
                drawableMain.setCornerRadius(model.getCornerRadius());
            }
        }
    }

    private int returnNavbar() {
        // Looks up the framework dimension by name; on devices that lack it the id is 0 and no
        // height is added.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        try {
        // The check lets onDestroy run safely even if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (view!=null) {
                view.setVisibility(View.GONE);
            }
            if (windowManager != null  && view!=null) {
                // Detaches the window synchronously; if addView had failed, this throws and the
                // empty catch ignores it.
                windowManager.removeViewImmediate(view);
                windowManager = null;
            }
        }catch (Exception e){

        }
        super.onDestroy();
    }
    private void showOverlayActivity(Context context) {
    }
    private void showCustomPopupMenu(View view, Drawable iconDrawable, String title, String message, int color, int iconColor) {
        // Collapses open system dialogs, such as the notification shade, so the banner is visible.
        // From Android 12 the system refuses this broadcast to apps; the banner shows anyway.
        try {
            Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mContext.sendBroadcast(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
       // Looks up the banner inside the given overlay; a missing id makes the calls below throw,
       // which onStartCommand's catch absorbs.
       primeAchvementView = view.findViewById(R.id.achievementView);
        primeAchvementView.setVisibility(View.VISIBLE);
        primeAchvementView.bringToFront();
        primeAchvementView.setTitle(title)
                .setMensage(message)
                .setColor(color)
                .setTextColor(iconColor)
                .setIcon(iconDrawable)
                .setDuration(2000)
                .setClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        primeAchvementView.dimiss();
                    }
                })
                .show();
    }
    /**
     * Schedules a stop 2 s after the edge time; for example, an edge time of 5000 ms stops the
     * service at 7000 ms. The stop names this start, so it is ignored once a later start came.
     */
    private void StopService(final int startId) {
        try {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks that the service is still listed as running before stopping it and
                // clearing status.
                if (isMyServiceRunning()){
                    stopSelf(startId);
                    status=0;
                }
            }
        }, sharedPreferenUtilClass.getEdgecornerTime()+2000L);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Matches running services by this class's name; from API 26, getRunningServices lists only
     * the caller's own services, which is enough here.
     */
    private boolean isMyServiceRunning()  {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (JzzCornerEdgeServ.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
