/*
 * Turns one status bar notification into a GetSetNotification and inserts it at the front of the
 * caller's list. The ticker text becomes the name and the android.text extra becomes the title,
 * and a missing value leaves an empty string. The icon is the large icon if present. Otherwise it
 * is the small icon, resolved through the posting app's resources and drawn into a bitmap when it
 * is not already one. Notifications from this app are dropped before they are added.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.GetSetNotification;

import java.util.ArrayList;

public class Noti_Receiver {

    /**
     * The caller's list, replaced on each readNotification call. addModel writes to it, so it is
     * null until readNotification has run once.
     */
    public ArrayList<GetSetNotification> models;

    public void readNotification(Context context, StatusBarNotification statusbarnotification, ArrayList<GetSetNotification> mModels) {
        Log.i("iaminn", "notiiiiiii  Receiver = readNotification");
        models = mModels;
        String g_packagname = "";
        String g_name = "";

        g_packagname = statusbarnotification.getPackageName();
        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = "+g_packagname );

        if (statusbarnotification.getNotification().tickerText != null) {
            g_name = statusbarnotification.getNotification().tickerText.toString();
            Log.i("iaminn", "notiiiiiii  Name = "+g_name );
        }

        Bitmap bitmap = null;
        Context packageContext = null;
        try {
            // The small icon's resource id belongs to the posting app, so that app's package
            // context is needed to load it.
            packageContext = context.createPackageContext(statusbarnotification.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (statusbarnotification.getNotification().largeIcon != null) {
            bitmap = statusbarnotification.getNotification().largeIcon;
        } else {
            try {
                // Inside the try: without the posting app's context the notification keeps no icon.
                Drawable drawable = packageContext.getResources().getDrawable(statusbarnotification.getNotification().icon);
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // A drawable without an intrinsic size reports -1 for it. createBitmap then
                    // throws, and the catch leaves the notification without an icon. A 24 by 24
                    // drawable gives a 24 by 24 bitmap.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Setting the bounds to the whole canvas makes the drawable fill the bitmap.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
            String text = "";//description text of the notification
            try {
                // When the extra is missing, get returns null and toString throws. The catch then
                // leaves text empty.
                if (statusbarnotification.getNotification().extras.get("android.text").toString() != null) {
                    text = statusbarnotification.getNotification().extras.get("android.text").toString();
                    Log.i("iaminn", "New Notification text = "+text);
                }
            } catch (Exception e) {
                Log.i("iaminn", "New Notification ERROR = "+e);
            }


        addModel(context, g_name, text, bitmap, g_packagname);
    }


    public void addModel(Context context, String g_name, String text, Bitmap mBitmap, String g_packagname) {

        GetSetNotification show_message_noti_object = new GetSetNotification();
        // The check runs before any setter, so this app's own notifications never reach the list.
        if(g_packagname.equalsIgnoreCase(context.getPackageName())){
            return;
        }
        show_message_noti_object.setPakage(g_packagname);
        show_message_noti_object.setName(g_name);
        show_message_noti_object.setTitle(text);
        show_message_noti_object.setImaBitmap(mBitmap);
        // Because each entry goes in at index 0, the list ends up in the reverse of the order it
        // was read.
        models.add(0, show_message_noti_object);
    }
}
