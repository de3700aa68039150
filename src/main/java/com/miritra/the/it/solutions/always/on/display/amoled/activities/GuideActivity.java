/*
 * Shows a seven-page swipeable guide with a circle indicator on the first launch, then hands over
 * to FirstActivity; every later launch goes straight to FirstActivity. onCreate prepares
 * SharedPreference, and inilatization reads the first-time flag to decide between building the
 * pager and leaving. The inner adapter creates the page fragments as the pager asks for them. The
 * skip path and the back button both start FirstActivity and finish this activity, so the guide
 * does not stay on the back stack.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step1;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step2;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step3;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step4;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step5;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step6;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter.step7;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends AppCompatActivity
{
    SharedPreference sharedPreference_obj;
    private ViewPager mPager;
    private PagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, and setContentView only
        // happens later in inilatization, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreference_obj=new SharedPreference(GuideActivity.this);
        // A guide recreated while it shows (after a rotation) shows its pages again.
        if (savedInstanceState != null) sharedPreference_obj.setGuidefirst_time(true);
        inilatization();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Finishing after starting FirstActivity means back from FirstActivity does not return to the
     * guide.
     */
    public void openFirstActivity()
    {
        Intent inte=new Intent(GuideActivity.this,FirstActivity.class);
        startActivity(inte);
        finish();
    }
    public void inilatization()
    {
        // The layout is set before the branch, so it is inflated on both paths, including the one
        // that leaves at once.
        setContentView(R.layout.activity_guide);
        // The first-time flag is cleared as soon as the pager is set up. Any later launch
        // therefore takes the else branch; onCreate sets it again for a recreated guide.
        if(sharedPreference_obj.getGuidefirst_time())
        {
            mPager = findViewById(R.id.container);
            CircleIndicator indicator = findViewById(R.id.indicator);
            // The support fragment manager owns the page fragments that the adapter creates.
            mAdapter = new PagerAdapter(getSupportFragmentManager());
            mPager.setAdapter(mAdapter);
            indicator.setViewPager(mPager);
            sharedPreference_obj.setGuidefirst_time(false);
        }
        else
        {
            openFirstActivity();
        }
    }
    @Override
    public void onBackPressed()
    {
        // Back never returns to whatever launched the guide; it always moves on to FirstActivity.
        Intent ins=new Intent(GuideActivity.this,FirstActivity.class);
        startActivity(ins);
        finish();
    }
    /**
     * Maps pager positions to guide fragments; getCount bounds the positions the pager requests to
     * 0..6.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Has to match the number of cases in getItem, since the pager asks for each position
         * below this count.
         */
        int mNumOfTabs = 7;

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // The page order does not follow the class names: position 0 shows step5, positions 1
            // to 4 show step1 to step4, and positions 5 and 6 show step6 and step7.
            switch (position)
            {
                case 0:
                    return new step5();
                case 1:
                    return new step1();
                case 2:
                    return new step2();
                case 3:
                    return new step3();
                case 4:
                    return new step4();
                case 5:
                    return new step6();
                case 6:
                    return new step7();
                default:
                    return null;
            }
        }
        @Override
        public int getCount()
        {
            return mNumOfTabs;
        }
    }
}
