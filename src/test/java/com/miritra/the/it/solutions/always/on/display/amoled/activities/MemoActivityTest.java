/*
 * Works the memo screen through its buttons and checks what it writes to SharedPreference, which
 * the lock-screen overlay later reads. The first test turns the memo off, applies a text and a
 * size, then opens a new MemoActivity to check that all three come back from the store. The second
 * test checks that both cancel buttons leave the stored values alone and that applying an empty
 * text stores "". The screen-opening and drawable helpers come from CustomizeClocksTest.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.drawableOf;
import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MemoActivityTest {

    /**
     * Built before each test on the test application, so assertions read exactly what the screen
     * stored.
     */
    private SharedPreference store;

    @Before
    public void openStore() {
        store = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void memoOnOffTextAndSizeAreStoredForTheOverlay() {
        MemoActivity screen = openFromHome(R.id.open_memo, MemoActivity.class);
        // One click flips the memo from on to off, and the change shows both in the store and in
        // the toggle's drawable.
        screen.findViewById(R.id.btn_memo).performClick();
        assertFalse(store.getMemoenable());
        assertEquals(R.drawable.toggle_off, drawableOf(screen.findViewById(R.id.btn_memo)));

        // rel_Text opens the text editor. Apply then stores the text, copies it into txt_memos and
        // hides the rel_charg_opt panel.
        screen.findViewById(R.id.rel_Text).performClick();
        ((EditText) screen.findViewById(R.id.edt_memo)).setText("Buy milk");
        screen.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals("Buy milk", store.getClock_memo_tetx());
        assertEquals("Buy milk", ((TextView) screen.findViewById(R.id.txt_memos)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_charg_opt).getVisibility());

        // The label follows the seekbar as "<progress> %" while the bar moves, but the size is
        // stored only when btn_upd_dok is pressed.
        screen.findViewById(R.id.btn_brightness).performClick();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(55);
        assertEquals("55 %", ((TextView) screen.findViewById(R.id.txtPercentage)).getText().toString());
        screen.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(55, store.getClock_memo_size());

        // A fresh activity has only the store to go on, so toggle, text and seekbar must all come
        // back from it. The seekbar is read after opening rel_size.
        MemoActivity reopened = Robolectric.buildActivity(MemoActivity.class).setup().get();
        assertEquals(R.drawable.toggle_off, drawableOf(reopened.findViewById(R.id.btn_memo)));
        assertEquals("Buy milk", ((TextView) reopened.findViewById(R.id.txt_memos)).getText().toString());
        reopened.findViewById(R.id.rel_size).performClick();
        assertEquals(55, ((SeekBar) reopened.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void cancelKeepsTheStoredMemoAndAnEmptyTextClearsIt() {
        // The text is stored before the screen opens, so the cancel step below has a value to
        // keep.
        store.setClock_memo_tetx("Call home");
        MemoActivity screen = Robolectric.buildActivity(MemoActivity.class).setup().get();
        screen.findViewById(R.id.btn_brightness).performClick();
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(90);
        // Cancel drops the 90. The size stays at 30, the value read back when this test has stored
        // no size of its own.
        screen.findViewById(R.id.btn_upd_dcancel).performClick();
        assertEquals(30, store.getClock_memo_size());

        // btn_charg_opt opens the same text editor as rel_Text did above.
        screen.findViewById(R.id.btn_charg_opt).performClick();
        ((EditText) screen.findViewById(R.id.edt_memo)).setText("Other");
        screen.findViewById(R.id.btn_memo_cancel).performClick();
        assertEquals("Call home", store.getClock_memo_tetx());

        screen.findViewById(R.id.btn_charg_opt).performClick();
        ((EditText) screen.findViewById(R.id.edt_memo)).setText("");
        // An empty text is applied as it stands and replaces "Call home". It does not leave the
        // old memo in place.
        screen.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals("", store.getClock_memo_tetx());
    }
}
