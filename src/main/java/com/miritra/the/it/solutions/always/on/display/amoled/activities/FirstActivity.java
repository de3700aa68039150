package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

/**
 * The app's home, opened by the splash: one button for each screen that no other screen opens.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
    }
}
