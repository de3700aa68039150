/*
 * Lets the user choose a picture for the always-on clock and then apply it or preview it on the
 * lock screen. The picture comes from one of five bundled drawables, a gallery pick or a file in
 * the app's downloads folder, and is shown in a zoomable PhotoView. Apply and Preview both render
 * that view to a bitmap on the main thread, then PNG-encode and Base64-encode it off the main
 * thread, and store it as the clock picture with clock style 99 in AppPreferences. Preview then
 * opens OnLockActivity. The static pendingAction flag tells onPause and onResume whether to put
 * back the style and picture saved in savedIndex and savedPicture.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.OverlayPermissionDialog;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PictureSetActivity extends AppCompatActivity {

    PhotoView pictureView;
    ProgressBar progressBar;
    TextView hourText;
    LinearLayout footerLayout, cancelLayout, addPhotoLayout, previewLayout, applyLayout;
    /**
     * Bundled drawable ids in the order loadPictureList adds them, so pictureNumber 0 to 4 selects
     * one of them.
     */
    private ArrayList<Integer> pictureIds = new ArrayList<>();
    /**
     * Index from the "pictureNumber" extra: 0 to 4 picks a bundled drawable, and from 5 upward it
     * picks a file in jzz_pics, offset by 5.
     */
    int pictureNumber = 0;
    OverlayPermissionDialog permissionDialog;
    /**
     * Request code checked in onActivityResult when the user comes back from the
     * overlay-permission screen.
     */
    private static int overlayRequestCode = 549;
    ApplyPictureTask applyTask;
    SaveAndLaunchTask saveTask;
    /**
     * Clock style and picture that onPause and onResume write back; set in onCreate and replaced
     * only after an apply finishes.
     */
    int savedIndex = 0;
    String savedPicture = null;
    AppPreferences settings;
    /**
     * Source of the picture from the "from_where" extra: 1 opens the gallery, 0 uses a bundled
     * drawable, and any other value loads a file; 0 when the intent has no extras.
     */
    int fromWhere;
    private FirebaseAnalytics analytics;
    // 0 = nothing started, 1 = applying, 2 = previewing
    static int pendingAction = 0;

    /**
     * Stores the shown picture as the clock picture and stays on this screen, updating the restore
     * values when done.
     */
    private static class ApplyPictureTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the activity through a WeakReference so a running task does not keep the activity
         * reachable.
         */
        private WeakReference<PictureSetActivity> activityRef;
        Bitmap bitmap;

        ApplyPictureTask(PictureSetActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread, so the PNG compression and Base64 encoding of a full-view
            // bitmap stay off the UI thread.
            activityRef.get().settings.setClockStyle(99);
            activityRef.get().settings.setClockPicture(PictureSetActivity.encodeBitmapToBase64(bitmap));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            activityRef.get().progressBar.setVisibility(View.GONE);
            // The applied clock is now the one that a later preview puts back.
            activityRef.get().savedIndex = activityRef.get().settings.getClockStyle();
            activityRef.get().savedPicture = activityRef.get().settings.getClockPicture();
            Toast.makeText(activityRef.get().getApplicationContext(), "Applied Successfully", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, because views may only be read there.
            // Destroying the old cache first makes the capture show the current picture with its
            // zoom and pan, not an earlier render.
            View view = activityRef.get().findViewById(R.id.pictureImageSet);
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());

        }
    }

    /**
     * Same capture and store as ApplyPictureTask, but afterwards it opens OnLockActivity to show
     * the result, and it leaves savedIndex and savedPicture unchanged so onResume can put them
     * back.
     */
    private static class SaveAndLaunchTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<PictureSetActivity> activityRef;
        Bitmap bitmap;

        SaveAndLaunchTask(PictureSetActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            activityRef.get().settings.setClockStyle(99);
            activityRef.get().settings.setClockPicture(PictureSetActivity.encodeBitmapToBase64(bitmap));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            activityRef.get().progressBar.setVisibility(View.GONE);
            // Reached only if the task was not cancelled, because AsyncTask skips onPostExecute
            // after cancel, so a replaced preview task never opens the lock screen.
            Intent onLockIntent = new Intent(activityRef.get(), OnLockActivity.class);
            activityRef.get().startActivity(onLockIntent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            View view = activityRef.get().findViewById(R.id.pictureImageSet);
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());

        }
    }

    /**
     * The PNG quality value of 100 has no effect because PNG is lossless. Base64.DEFAULT wraps its
     * output into lines, and the resulting string is what setClockPicture stores.
     */
    public static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Clearing first keeps the list at exactly five entries if it is called again; their order
     * fixes which pictureNumber maps to which drawable.
     */
    private void loadPictureList() {
        pictureIds.clear();
        pictureIds.add(R.drawable.picture1);
        pictureIds.add(R.drawable.picture2);
        pictureIds.add(R.drawable.picture3);
        pictureIds.add(R.drawable.picture4);
        pictureIds.add(R.drawable.picture5);
    }

    private void openGalleryPicker() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        // Request code 23 is the one onActivityResult matches to handle the picked image.
        startActivityForResult(galleryIntent, 23);
    }

    private boolean hasPhoneStatePermission() {
        // Apply needs READ_PHONE_STATE, and this check runs before the overlay check in every
        // apply path.
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs a SELECT_CONTENT analytics event with the given id, name and content type; the Apply
     * click calls it just before the task starts.
     */
    public void logSelectEvent(String id, String name, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A pick counts only when it returns RESULT_OK with an intent; the progress bar is
            // shown while Glide decodes the image.
            if (requestCode == 23 && resultCode == RESULT_OK && null != data) {
                if (progressBar != null) if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.bringToFront();
                }
                Uri selectedImage = data.getData();
                Log.d("selectedImage", "onActivityResult: " + selectedImage);

                // Decodes as a software bitmap in RGB_565, which uses 2 bytes per pixel instead of
                // 4, so a 1080x1920 image takes about 4.1 MB instead of 8.3 MB. A software bitmap
                // can also be drawn into the drawing cache that the tasks capture.
                Glide.with(this)
                        .asBitmap()
                        .load(selectedImage)
                        .disallowHardwareConfig()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable placeholder) {
                                super.onLoadFailed(placeholder);
                                if (progressBar != null)
                                    if (progressBar.isShown())
                                        progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (progressBar != null)
                                    if (progressBar.isShown())
                                        progressBar.setVisibility(View.GONE);
                                // The picked image replaces the shown picture only on screen;
                                // nothing is stored until Apply or Preview runs.
                                pictureView.setImageBitmap(resource);
                            }
                        });

            } else if (requestCode == 23) {
                // Request code 23 without an OK result or without data means the picker was
                // cancelled or returned nothing.
                if (progressBar != null)
                    if (progressBar.isShown())
                        progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "You haven't picked Image",
                        Toast.LENGTH_LONG).show();
            }

            // On Android O and later, a return from the overlay screen with overlays now allowed
            // either starts the apply, when phone-state permission is also held, or shows the
            // permission dialog again. Below O this block does nothing.
            if (requestCode == overlayRequestCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Settings.canDrawOverlays(this)) {
                        if (hasPhoneStatePermission()) {
                            if (permissionDialog != null)
                                if (permissionDialog.isShowing())
                                    permissionDialog.dismiss();
                            // Setting pendingAction to 1 stops onPause from putting back the old
                            // clock while the apply runs and after it finishes.
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.bringToFront();
                            pendingAction = 1;
                            applyTask = new ApplyPictureTask(PictureSetActivity.this);
                            applyTask.execute();
                        } else {
                            //show dialog that phone permission not granted
                            if (permissionDialog != null)
                                permissionDialog.dismiss();
                            // Any existing dialog is dismissed before a new one is shown, so only
                            // one permission dialog is on screen.
                            permissionDialog = new OverlayPermissionDialog(this);
                            permissionDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            permissionDialog.setCancelable(false);
                            permissionDialog.show();
                        }
                        // Recorded whenever overlays are allowed at this point, whether or not the
                        // apply started.
                        settings.setOverlayPermissionGranted(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the handling above hides the spinner and shows a generic error
            // toast instead of crashing the screen.
            if (progressBar != null)
                if (progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            Log.i("pic", "onActivityResult: error" + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_set);
        settings = new AppPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // Captured before anything on this screen writes settings, so onPause and onResume can
        // restore the values from before this screen, or from the last finished apply.
        savedIndex = settings.getClockStyle();
        savedPicture = settings.getClockPicture();
        pictureView = findViewById(R.id.pictureImageSet);
        hourText = findViewById(R.id.pictureHour);
        footerLayout = findViewById(R.id.footerLin);
        progressBar = findViewById(R.id.progressBar);
        cancelLayout = findViewById(R.id.cancelLin);
        addPhotoLayout = findViewById(R.id.addPhotoLin);
        previewLayout = findViewById(R.id.previewLin);
        applyLayout = findViewById(R.id.applyLin);
        loadPictureList();
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // Both extras default to 0, so a missing value shows the first bundled drawable.
                pictureNumber = getIntent().getIntExtra("pictureNumber", 0);
                fromWhere = getIntent().getIntExtra("from_where", 0);
                Log.i("pictureNumber", "onCreate: " + pictureNumber);
            }
        }
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onPause, which puts back the saved clock unless an apply or
                // preview set pendingAction.
                finish();
            }
        });
        addPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryPicker();
            }
        });
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone-state permission is checked before overlay permission, and a new dialog is
                // created only if none is showing, so repeated taps do not stack dialogs.
                if (!hasPhoneStatePermission()) {
                    //show permission dialog phone state
                    if (permissionDialog == null || !permissionDialog.isShowing()) {
                        permissionDialog = new OverlayPermissionDialog(PictureSetActivity.this);
                        permissionDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        permissionDialog.setCancelable(false);
                        permissionDialog.show();
                    }
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!Settings.canDrawOverlays(PictureSetActivity.this)) {
                        //show permission dialog
                        if (permissionDialog == null || !permissionDialog.isShowing()) {
                            permissionDialog = new OverlayPermissionDialog(PictureSetActivity.this);
                            permissionDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            permissionDialog.setCancelable(false);
                            permissionDialog.show();
                        }
                        return;
                    }
                }
                // Reached only when every permission this code path checks is held.
                logSelectEvent("28", "Picture", "Apply Clock");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
                pendingAction = 1;
                applyTask = new ApplyPictureTask(PictureSetActivity.this);
                applyTask.execute();
            }
        });
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the earlier preview task keeps a quick second tap from opening
                // OnLockActivity twice.
                if (saveTask != null)
                    saveTask.cancel(true);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
                // With pendingAction at 2, onPause leaves the stored picture alone so
                // OnLockActivity can show it, and onResume puts the saved one back when the user
                // returns.
                pendingAction = 2;
                saveTask = new SaveAndLaunchTask(PictureSetActivity.this);
                saveTask.execute();

            }
        });
        // A gallery pick leaves the PhotoView empty until onActivityResult loads the chosen image.
        // A bundled drawable falls back to picture1 if Glide fails to load it.
        if (fromWhere == 1) {
            openGalleryPicker();
        } else if (fromWhere == 0) {
            Glide.with(PictureSetActivity.this)
                    .load(pictureIds.get(pictureNumber))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.picture1)
                    .into(pictureView);
        } else {
            // Files are read from the jzz_pics folder under the app's external downloads
            // directory.
            File jzzDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/jzz_pics");
            File[] images = jzzDirectory.listFiles();
            // pictureNumber counts past the five bundled drawables, so pictureNumber 7 selects
            // images[2].
            File currentFile = images[pictureNumber - 5];
            Drawable drawable = Drawable.createFromPath(currentFile + "");
            pictureView.setImageDrawable(drawable);

        }


    }

    @Override
    protected void onDestroy() {
        // pendingAction is static and outlives this activity, so it is reset here. Cancelling both
        // tasks keeps their onPostExecute from running after the screen is gone.
        pendingAction = 0;
        if (applyTask != null)
            applyTask.cancel(true);
        if (saveTask != null)
            saveTask.cancel(true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without a started apply or preview, leaving the screen writes back the style and picture
        // saved earlier.
        if (pendingAction == 0) {
            settings.setClockStyle(savedIndex);
            settings.setClockPicture(savedPicture);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 234 is the phone-state permission request; a granted result then checks
        // overlays on Android O and later before applying.
        if (requestCode == 234) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On O and later a missing overlay permission shows the dialog again; if overlays
                // are allowed, or below O where this code needs no overlay check, the apply starts
                // at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!Settings.canDrawOverlays(this)) {
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                        permissionDialog = new OverlayPermissionDialog(this);
                        permissionDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        permissionDialog.setCancelable(false);
                        permissionDialog.show();
                    } else {
                        //have required overlays permission
                        if (permissionDialog != null)
                            if (permissionDialog.isShowing())
                                permissionDialog.dismiss();
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.bringToFront();
                        pendingAction = 1;
                        applyTask = new ApplyPictureTask(PictureSetActivity.this);
                        applyTask.execute();
                    }
                } else {
                    if (permissionDialog != null)
                        if (permissionDialog.isShowing())
                            permissionDialog.dismiss();
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.bringToFront();
                    pendingAction = 1;
                    applyTask = new ApplyPictureTask(PictureSetActivity.this);
                    applyTask.execute();
                }

                // Recorded only when the first result was granted.
                settings.setPhoneStatePermissionGranted(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a preview restores the previous style and picture.
        if (pendingAction == 2) {
            settings.setClockStyle(savedIndex);
            settings.setClockPicture(savedPicture);
        }
        String onlyHour;
        // The hour follows the system 12- or 24-hour setting, so 14:05 shows "02" in 12-hour mode
        // and "14" in 24-hour mode; the minute is "mm" in both cases.
        if (DateFormat.is24HourFormat(this)) {
            onlyHour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        } else {
            onlyHour = new SimpleDateFormat("hh", Locale.getDefault()).format(new Date());
        }

        String onlyMinute;
        if (DateFormat.is24HourFormat(this)) {
            onlyMinute = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
        } else {
            onlyMinute = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
        }
        // Hour and minute go on two lines, so 14:05 in 24-hour mode reads "14", then "05".
        hourText.setText(onlyHour + "\n" + onlyMinute);
        // Keeps the footer buttons above the picture view, which could otherwise cover them.
        footerLayout.bringToFront();
    }
}
