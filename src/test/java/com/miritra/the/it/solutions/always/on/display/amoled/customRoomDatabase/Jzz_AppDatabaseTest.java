/*
 * Runs the Room DAO from Jzz_AppDatabase on Robolectric. It inserts two app rows and checks that
 * updateBg, updateBorder and deleteAppByPackageName affect only the row whose names field matches.
 * Tables are cleared after each test.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Jzz_AppDatabaseTest {

    /**
     * The DAO comes from the database that getInstance returns for the application.
     */
    private final AppDao dao = Jzz_AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getAppDao();

    @After
    public void clear() {
        // The database is cleared after each test, so rows never carry into the next test.
        Jzz_AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
    }

    /**
     * Builds an unsaved row from a package name and two colour ints.
     */
    public static AppDbModel row(String names, int colorbg, int colorborder) {
        AppDbModel model = new AppDbModel();
        model.names = names;
        model.colorbg = colorbg;
        model.colorborder = colorborder;
        return model;
    }

    @Test
    public void updatesAndDeletesTouchOnlyTheNamedPackage() {
        dao.insertImage(row("com.example.chat", 1, 2));
        dao.insertImage(row("com.example.mail", 3, 4));

        dao.updateBg("com.example.chat", 10);
        dao.updateBorder("com.example.chat", 20);
        // The checks assume loadAllUsers returns rows in insertion order, with chat first and mail
        // second.
        List<AppDbModel> rows = dao.loadAllUsers();
        assertEquals(2, rows.size());
        assertEquals("com.example.chat", rows.get(0).names);
        assertEquals(10, rows.get(0).colorbg);
        assertEquals(20, rows.get(0).colorborder);
        // The mail row keeps its inserted colours, 3 and 4.
        assertEquals(3, rows.get(1).colorbg);
        assertEquals(4, rows.get(1).colorborder);

        // Deleting by package name leaves exactly the other row.
        dao.deleteAppByPackageName("com.example.chat");
        rows = dao.loadAllUsers();
        assertEquals(1, rows.size());
        assertEquals("com.example.mail", rows.get(0).names);
    }
}
