/*
 * Binds a ViewPager to the tab adapter and links the TabLayout to it.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miritra.the.it.solutions.always.on.display.amoled.R;

/**
 * The Edge Lighting screen: the "Lightning" and "Notifications" tabs of JzzSetFragPagerAdpt.
 */
public class JzzEdgeLightAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_light);
        ViewPager viewPager = findViewById(R.id.edge_view_pager);
        // The pages are fragments managed through this activity's support fragment manager.
        viewPager.setAdapter(new JzzSetFragPagerAdpt(getSupportFragmentManager(), this));
        TabLayout tabLayout = findViewById(R.id.edge_tabs);
        // Tabs are created from the adapter's page titles and stay in step with swipes and tab
        // taps.
        tabLayout.setupWithViewPager(viewPager);
    }
}
