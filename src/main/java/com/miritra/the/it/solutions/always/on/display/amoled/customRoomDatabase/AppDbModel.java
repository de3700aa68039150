package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One app chosen for notification lighting: its package name and the banner's background
 * (colorbg) and text (colorborder) colours.
 */
@Entity(tableName = "app_names", indices = {@Index(value = {"id", "names", "colorbg", "colorborder"}, unique = true)})
public class AppDbModel {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String names;
    public int colorbg;
    public int colorborder;
}
