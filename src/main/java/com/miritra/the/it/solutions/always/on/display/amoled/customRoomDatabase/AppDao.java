/*
 * Room query interface over app_names; Room generates the class that runs each SQL string. Every
 * method other than insertImage and loadAllUsers matches rows by the package name in names.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppDao {
    @Query("SELECT * FROM app_names")
    List<AppDbModel> loadAllUsers();

    @Insert
    void insertImage(AppDbModel appDbModel);

    @Query("UPDATE app_names SET colorborder = :color WHERE names = :packageName")
    void updateBorder(String packageName, int color);

    @Query("UPDATE app_names SET colorbg = :color WHERE names = :packageName")
    void updateBg(String packageName, int color);

    @Query("DELETE FROM app_names WHERE names = :packageName")
    void deleteAppByPackageName(String packageName);
}
