/*
 * Supplies the two pages of a tabbed settings screen. getItem builds a JzzkEdgeSettingFrag for
 * position 0 and a JzzSettingsFragment for position 1, and getPageTitle reads tabTitles by the
 * same index. getCount returns mNumOfTabs, 2, so the pager only asks for positions 0 and 1 and the
 * title lookup stays inside the two-element array.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class JzzSetFragPagerAdpt extends FragmentStatePagerAdapter {
    private Context context;
    private String tabTitles[] = new String[]{"Lightning", "Notifications"};

    /**
     * Must match the length of tabTitles and the cases in getItem, since all three are indexed by
     * the same page position.
     */
    private int mNumOfTabs = 2;


    public JzzSetFragPagerAdpt(FragmentManager fm, JzzEdgeLightAct context) {
        super(fm);


    }


    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new JzzkEdgeSettingFrag();
            case 1:
                return new JzzSettingsFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
