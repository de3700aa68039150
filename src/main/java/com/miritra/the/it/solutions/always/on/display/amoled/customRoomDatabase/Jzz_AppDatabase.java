package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AppDbModel.class}, version = 1, exportSchema = false)
public abstract class Jzz_AppDatabase extends RoomDatabase {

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
                    // Activity or other short-lived context passed in. The app list reads and
                    // writes its rows on the main thread.
                    instance = Room.databaseBuilder(context.getApplicationContext() ,Jzz_AppDatabase.class,"app_names")
                            .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }


}
