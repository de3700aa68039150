package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import android.content.Context;

import androidx.room.o0;
import androidx.room.p0;

public abstract class Jzz_AppDatabase extends p0 {

    private static volatile Jzz_AppDatabase instance;

    public abstract AppDao getAppDao();

    public static Jzz_AppDatabase getInstance(Context context){
        if (instance==null){
            synchronized (Jzz_AppDatabase.class){
                // Double-checked locking: the volatile field lets the unsynchronized first check
                // see a fully built instance, and the second check stops two threads that both saw
                // null from each building one.
                if (instance==null){
                    // The application context is used so the singleton never holds on to an
                    // Activity or other short-lived context passed in.
                    instance = o0.a(context.getApplicationContext() ,Jzz_AppDatabase.class,"app_names").d();
                }
            }
        }
        return instance;
    }


}
