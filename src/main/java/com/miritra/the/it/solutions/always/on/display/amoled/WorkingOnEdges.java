/*
 * Lays a grid of star ImageViews around the screen and lets the user restyle them live. Three seek
 * bars set the stars' size, the margins of eleven star views and the top margins of nine others.
 * Tapped views choose one of four edge modes or one of four color animations. onCreate inflates
 * the layout and runs bindViews, which looks up every view, builds seven ARGB color animators and
 * attaches the click handlers; onCreate then attaches the seek bar listeners that call
 * applyStarSize and applyStarTopMargins. The field edgeMode decides which top margins both helpers
 * write, and chainRunning decides whether the chained animators keep handing off to each other.
 */
package com.miritra.the.it.solutions.always.on.display.amoled;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * Keeps every bound view in a field so that bindViews, the listeners it installs and the two
 * layout helpers all work on the same instances; the fields stay null until bindViews has run
 * inside onCreate.
 */
public class WorkingOnEdges extends AppCompatActivity {

    /**
     * Tapping it stops the chain if it was running and starts colorAnimationA on every star view
     * with a 500 ms pass.
     */
    TextView edgeLightText;

    /**
     * Must run after setContentView, because each findViewById searches the inflated layout.
     * Besides binding views, it builds seven color animators that write into the star views' color
     * filters, links six of them into the chain and stores all seven in colorAnimators for
     * onDestroy. It also attaches the click handlers of the four animation texts and the four
     * edge-mode views, so every field these handlers touch is assigned before any of them can
     * fire.
     */
    private void bindViews() {
        // The ids are used exactly as they are spelled in the layout; an id that matched nothing
        // would leave the field null, and the listener setup in onCreate would then throw.
        opacitySeekBar = findViewById(R.id.seekbar_oapcity);
        cornersSeekBar = findViewById(R.id.seekbar_corers);
        starView1 = findViewById(R.id.star1);
        starView2 = findViewById(R.id.star2);
        starView3 = findViewById(R.id.star3);
        starView4 = findViewById(R.id.star4);
        starView5 = findViewById(R.id.star5);
        starView6 = findViewById(R.id.star6);
        LinearLayout topLayer = findViewById(R.id.topLayer);
        edgeLightText = findViewById(R.id.edgelignta);
        // Together with edgeLightText, these three texts are the animation buttons: 1000 ms and
        // 100 ms passes of colorAnimationA, and the chain.
        anim2Text = findViewById(R.id.anim2);
        anim3Text = findViewById(R.id.anim3);
        anim4Text = findViewById(R.id.anim4);
        notchTopSeekBar = findViewById(R.id.notch_top);
        starView7 = findViewById(R.id.star7);
        starView8 = findViewById(R.id.star8);
        starView9 = findViewById(R.id.star9);
        starView10 = findViewById(R.id.star10);
        starView11 = findViewById(R.id.star11);
        starView012 = findViewById(R.id.star012);
        starView013 = findViewById(R.id.star013);
        starView014 = findViewById(R.id.star014);
        starView015 = findViewById(R.id.star015);
        starView021 = findViewById(R.id.star021);
        starView022 = findViewById(R.id.star022);
        starView023 = findViewById(R.id.star023);
        starView024 = findViewById(R.id.star024);
        starView12 = findViewById(R.id.star12);
        starView13 = findViewById(R.id.star13);
        starView14 = findViewById(R.id.star14);
        starView15 = findViewById(R.id.star15);
        starView16 = findViewById(R.id.star16);
        starView17 = findViewById(R.id.star17);
        starView18 = findViewById(R.id.star18);
        starView19 = findViewById(R.id.star19);
        starView20 = findViewById(R.id.star20);
        starView21 = findViewById(R.id.star21);
        starView22 = findViewById(R.id.star22);
        starView31 = findViewById(R.id.star31);
        starView32 = findViewById(R.id.star32);
        starView33 = findViewById(R.id.star33);
        starView34 = findViewById(R.id.star34);
        starView35 = findViewById(R.id.star35);
        starView36 = findViewById(R.id.star36);
        starView37 = findViewById(R.id.star37);
        starView38 = findViewById(R.id.star38);
        starView39 = findViewById(R.id.star39);
        starView40 = findViewById(R.id.star40);
        starView41 = findViewById(R.id.star41);
        starView42 = findViewById(R.id.star42);
        starView43 = findViewById(R.id.star43);
        starView44 = findViewById(R.id.star44);
        starView45 = findViewById(R.id.star45);
        starView46 = findViewById(R.id.star46);
        starView47 = findViewById(R.id.star47);
        starView48 = findViewById(R.id.star48);
        starView51 = findViewById(R.id.star51);
        starView61 = findViewById(R.id.star61);
        starView62 = findViewById(R.id.star62);
        starView63 = findViewById(R.id.star63);
        starView64 = findViewById(R.id.star64);
        starView65 = findViewById(R.id.star65);
        starView66 = findViewById(R.id.star66);
        starView67 = findViewById(R.id.star67);
        starView68 = findViewById(R.id.star68);
        starView69 = findViewById(R.id.star69);
        starView70 = findViewById(R.id.star70);
        starView71 = findViewById(R.id.star71);
        starView72 = findViewById(R.id.star72);
        starView73 = findViewById(R.id.star73);
        starView74 = findViewById(R.id.star74);
        starView75 = findViewById(R.id.star75);
        starView76 = findViewById(R.id.star76);
        starView77 = findViewById(R.id.star77);
        starView78 = findViewById(R.id.star78);
        starView79 = findViewById(R.id.star79);
        // The four views whose click handlers set edgeMode to 1, 2, 3 and 4.
        mobStyleView1 = findViewById(R.id.mobstyle1);
        mobStyleView2 = findViewById(R.id.mobstyle2);
        mobStyleView3 = findViewById(R.id.mobstyle3);
        mobStyleView4 = findViewById(R.id.mobstyle4);
        // Six color resources, each returned as a packed ARGB int, which serve as the keyframes
        // for colorAnimationA and colorAnimationStar12.
        int colorFrom = ContextCompat.getColor(this, R.color.green);
        int colorO = ContextCompat.getColor(this, R.color.ora);
        int colorTo = ContextCompat.getColor(this, R.color.yellow);
        int red = ContextCompat.getColor(this, R.color.gnt_red);
        int blue = ContextCompat.getColor(this, R.color.gnt_blue);
        int grad = ContextCompat.getColor(this, R.color.secgrad2);

        // colorAnimationA drives every star view at once through the colors green, yellow, ora,
        // gnt_red, secgrad2 and gnt_blue, in that order. With six values, the interpolated
        // fraction is split into five equal segments, and each segment blends one color into the
        // next. At a fraction of 0.3, for example, the value lies halfway between yellow and ora.
        // Only the three speed buttons set its duration and repeat count.
        ValueAnimator colorAnimationA = new ValueAnimator();
        colorAnimationA.setIntValues(colorFrom, colorTo, colorO, red, grad, blue);
        // ArgbEvaluator is needed because the default int evaluator would interpolate the packed
        // ARGB int as one plain number and produce colors that lie between none of the keyframes;
        // this evaluator blends each channel on its own.
        colorAnimationA.setEvaluator(new ArgbEvaluator());
        colorAnimationA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ImageView.setColorFilter(int) applies the color in SRC_ATOP mode, so each
                // drawable keeps its shape and its pixels take the animated color.
                // getAnimatedValue returns the same value for every call within one update, so all
                // star views show one color per frame.
                starView31.setColorFilter((int) animator.getAnimatedValue());
                starView32.setColorFilter((int) animator.getAnimatedValue());
                starView33.setColorFilter((int) animator.getAnimatedValue());
                starView34.setColorFilter((int) animator.getAnimatedValue());
                starView35.setColorFilter((int) animator.getAnimatedValue());
                starView36.setColorFilter((int) animator.getAnimatedValue());
                starView37.setColorFilter((int) animator.getAnimatedValue());
                starView38.setColorFilter((int) animator.getAnimatedValue());
                starView39.setColorFilter((int) animator.getAnimatedValue());
                starView40.setColorFilter((int) animator.getAnimatedValue());
                starView41.setColorFilter((int) animator.getAnimatedValue());
                starView42.setColorFilter((int) animator.getAnimatedValue());
                starView43.setColorFilter((int) animator.getAnimatedValue());
                starView44.setColorFilter((int) animator.getAnimatedValue());
                starView45.setColorFilter((int) animator.getAnimatedValue());
                starView46.setColorFilter((int) animator.getAnimatedValue());
                starView47.setColorFilter((int) animator.getAnimatedValue());
                starView48.setColorFilter((int) animator.getAnimatedValue());
                starView51.setColorFilter((int) animator.getAnimatedValue());
                starView12.setColorFilter((int) animator.getAnimatedValue());
                starView13.setColorFilter((int) animator.getAnimatedValue());
                starView14.setColorFilter((int) animator.getAnimatedValue());
                starView15.setColorFilter((int) animator.getAnimatedValue());
                starView16.setColorFilter((int) animator.getAnimatedValue());
                starView17.setColorFilter((int) animator.getAnimatedValue());
                starView18.setColorFilter((int) animator.getAnimatedValue());
                starView19.setColorFilter((int) animator.getAnimatedValue());
                starView20.setColorFilter((int) animator.getAnimatedValue());
                starView21.setColorFilter((int) animator.getAnimatedValue());
                starView22.setColorFilter((int) animator.getAnimatedValue());
                starView021.setColorFilter((int) animator.getAnimatedValue());
                starView022.setColorFilter((int) animator.getAnimatedValue());
                starView023.setColorFilter((int) animator.getAnimatedValue());
                starView024.setColorFilter((int) animator.getAnimatedValue());
                starView70.setColorFilter((int) animator.getAnimatedValue());
                starView71.setColorFilter((int) animator.getAnimatedValue());
                starView72.setColorFilter((int) animator.getAnimatedValue());
                starView73.setColorFilter((int) animator.getAnimatedValue());
                starView74.setColorFilter((int) animator.getAnimatedValue());
                starView75.setColorFilter((int) animator.getAnimatedValue());
                starView76.setColorFilter((int) animator.getAnimatedValue());
                starView77.setColorFilter((int) animator.getAnimatedValue());
                starView78.setColorFilter((int) animator.getAnimatedValue());
                starView79.setColorFilter((int) animator.getAnimatedValue());
                starView61.setColorFilter((int) animator.getAnimatedValue());
                starView62.setColorFilter((int) animator.getAnimatedValue());
                starView63.setColorFilter((int) animator.getAnimatedValue());
                starView64.setColorFilter((int) animator.getAnimatedValue());
                starView65.setColorFilter((int) animator.getAnimatedValue());
                starView66.setColorFilter((int) animator.getAnimatedValue());
                starView67.setColorFilter((int) animator.getAnimatedValue());
                starView68.setColorFilter((int) animator.getAnimatedValue());
                starView69.setColorFilter((int) animator.getAnimatedValue());
                starView1.setColorFilter((int) animator.getAnimatedValue());
                starView2.setColorFilter((int) animator.getAnimatedValue());
                starView3.setColorFilter((int) animator.getAnimatedValue());
                starView4.setColorFilter((int) animator.getAnimatedValue());
                starView5.setColorFilter((int) animator.getAnimatedValue());
                starView6.setColorFilter((int) animator.getAnimatedValue());
                starView7.setColorFilter((int) animator.getAnimatedValue());
                starView8.setColorFilter((int) animator.getAnimatedValue());
                starView9.setColorFilter((int) animator.getAnimatedValue());
                starView10.setColorFilter((int) animator.getAnimatedValue());
                starView11.setColorFilter((int) animator.getAnimatedValue());
                starView012.setColorFilter((int) animator.getAnimatedValue());
                starView013.setColorFilter((int) animator.getAnimatedValue());
                starView014.setColorFilter((int) animator.getAnimatedValue());
                starView015.setColorFilter((int) animator.getAnimatedValue());
                // react to animations ever
                // few milliseconds

            }
        });
        // These reads use the same six resources again, so their values equal those above; only
        // the order, and therefore the color sequence, differs. B runs green, yellow, ora,
        // gnt_red, gnt_blue, secgrad2, which is A's order with the last two swapped.
        int colorFrom1 = ContextCompat.getColor(this, R.color.green);
        int colorO1 = ContextCompat.getColor(this, R.color.ora);
        int colorTo1 = ContextCompat.getColor(this, R.color.yellow);
        int red2 = ContextCompat.getColor(this, R.color.gnt_red);
        int blue2 = ContextCompat.getColor(this, R.color.gnt_blue);
        int grad2 = ContextCompat.getColor(this, R.color.secgrad2);
        ValueAnimator colorAnimationB = new ValueAnimator();
        colorAnimationB.setIntValues(colorFrom1, colorTo1, colorO1, red2, blue2, grad2);
        colorAnimationB.setEvaluator(new ArgbEvaluator());
        colorAnimationB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // B is the first link of the chain that anim4Text starts, and it tints only
                // starView31 to starView39. The other groups keep the last color their own
                // animator wrote until their turn comes again.
                starView31.setColorFilter((int) animator.getAnimatedValue());
                starView32.setColorFilter((int) animator.getAnimatedValue());
                starView33.setColorFilter((int) animator.getAnimatedValue());
                starView34.setColorFilter((int) animator.getAnimatedValue());
                starView35.setColorFilter((int) animator.getAnimatedValue());
                starView36.setColorFilter((int) animator.getAnimatedValue());
                starView37.setColorFilter((int) animator.getAnimatedValue());
                starView38.setColorFilter((int) animator.getAnimatedValue());
                starView39.setColorFilter((int) animator.getAnimatedValue());

            }
        });

        int colorFrom2 = ContextCompat.getColor(this, R.color.green);
        int colorO2 = ContextCompat.getColor(this, R.color.ora);
        int colorTo2 = ContextCompat.getColor(this, R.color.yellow);
        int red23 = ContextCompat.getColor(this, R.color.gnt_red);
        int blue3 = ContextCompat.getColor(this, R.color.gnt_blue);
        int grad3 = ContextCompat.getColor(this, R.color.secgrad2);

        // C runs green, gnt_red, yellow, ora, gnt_blue, secgrad2 over starView40 to starView48 and
        // starView51, the group that follows B in the chain.
        ValueAnimator colorAnimationC = new ValueAnimator();
        colorAnimationC.setIntValues(colorFrom2, red23, colorTo2, colorO2, blue3, grad3);
        colorAnimationC.setEvaluator(new ArgbEvaluator());
        colorAnimationC.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                starView40.setColorFilter((int) animator.getAnimatedValue());
                starView41.setColorFilter((int) animator.getAnimatedValue());
                starView42.setColorFilter((int) animator.getAnimatedValue());
                starView43.setColorFilter((int) animator.getAnimatedValue());
                starView44.setColorFilter((int) animator.getAnimatedValue());
                starView45.setColorFilter((int) animator.getAnimatedValue());
                starView46.setColorFilter((int) animator.getAnimatedValue());
                starView47.setColorFilter((int) animator.getAnimatedValue());
                starView48.setColorFilter((int) animator.getAnimatedValue());
                starView51.setColorFilter((int) animator.getAnimatedValue());
                // react to animations ever
                // few milliseconds

            }
        });
        // Reuses the locals read for A. Listing colorO twice makes the second of the five segments
        // blend ora into ora, so these views hold a steady color for a fifth of the fraction
        // before moving on to yellow.
        ValueAnimator colorAnimationStar12 = new ValueAnimator();
        colorAnimationStar12.setIntValues(colorFrom, colorO, colorO, colorTo, blue, grad);
        colorAnimationStar12.setEvaluator(new ArgbEvaluator());
        colorAnimationStar12.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Tints starView12 to starView22 and starView021 to starView024, the third group
                // of the chain.
                starView12.setColorFilter((int) animator.getAnimatedValue());
                starView13.setColorFilter((int) animator.getAnimatedValue());
                starView14.setColorFilter((int) animator.getAnimatedValue());
                starView15.setColorFilter((int) animator.getAnimatedValue());
                starView16.setColorFilter((int) animator.getAnimatedValue());
                starView17.setColorFilter((int) animator.getAnimatedValue());
                starView18.setColorFilter((int) animator.getAnimatedValue());
                starView19.setColorFilter((int) animator.getAnimatedValue());
                starView20.setColorFilter((int) animator.getAnimatedValue());
                starView21.setColorFilter((int) animator.getAnimatedValue());
                starView22.setColorFilter((int) animator.getAnimatedValue());
                starView021.setColorFilter((int) animator.getAnimatedValue());
                starView022.setColorFilter((int) animator.getAnimatedValue());
                starView023.setColorFilter((int) animator.getAnimatedValue());
                starView024.setColorFilter((int) animator.getAnimatedValue());
            }
        });
        int colorFrom4 = ContextCompat.getColor(this, R.color.green);
        int colorO4 = ContextCompat.getColor(this, R.color.ora);
        int colorTo4 = ContextCompat.getColor(this, R.color.yellow);
        int red24 = ContextCompat.getColor(this, R.color.gnt_red);
        int blue4 = ContextCompat.getColor(this, R.color.gnt_blue);
        int grad4 = ContextCompat.getColor(this, R.color.secgrad2);
        ValueAnimator colorAnimationD = new ValueAnimator();
        // D runs green, yellow, gnt_red, ora, gnt_blue, secgrad2 over starView61 to starView69. In
        // the chain it follows E rather than C, because the end listeners, not the order of
        // declaration, fix the sequence.
        colorAnimationD.setIntValues(colorFrom4, colorTo4, red24, colorO4, blue4, grad4);
        colorAnimationD.setEvaluator(new ArgbEvaluator());
        colorAnimationD.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                starView61.setColorFilter((int) animator.getAnimatedValue());
                starView62.setColorFilter((int) animator.getAnimatedValue());
                starView63.setColorFilter((int) animator.getAnimatedValue());
                starView64.setColorFilter((int) animator.getAnimatedValue());
                starView65.setColorFilter((int) animator.getAnimatedValue());
                starView66.setColorFilter((int) animator.getAnimatedValue());
                starView67.setColorFilter((int) animator.getAnimatedValue());
                starView68.setColorFilter((int) animator.getAnimatedValue());
                starView69.setColorFilter((int) animator.getAnimatedValue());
                // react to animations ever
                // few milliseconds

            }
        });

        // E uses the same keyframe order as B, tints starView70 to starView79, and hands over to D
        // when it ends.
        ValueAnimator colorAnimationE = new ValueAnimator();
        int colorFrom7 = ContextCompat.getColor(this, R.color.green);
        int colorO7 = ContextCompat.getColor(this, R.color.ora);
        int colorTo7 = ContextCompat.getColor(this, R.color.yellow);
        int red27 = ContextCompat.getColor(this, R.color.gnt_red);
        int blue7 = ContextCompat.getColor(this, R.color.gnt_blue);
        int grad7 = ContextCompat.getColor(this, R.color.secgrad2);
        colorAnimationE.setIntValues(colorFrom7, colorTo7, colorO7, red27, blue7, grad7);
        colorAnimationE.setEvaluator(new ArgbEvaluator());
        colorAnimationE.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                starView70.setColorFilter((int) animator.getAnimatedValue());
                starView71.setColorFilter((int) animator.getAnimatedValue());
                starView72.setColorFilter((int) animator.getAnimatedValue());
                starView73.setColorFilter((int) animator.getAnimatedValue());
                starView74.setColorFilter((int) animator.getAnimatedValue());
                starView75.setColorFilter((int) animator.getAnimatedValue());
                starView76.setColorFilter((int) animator.getAnimatedValue());
                starView77.setColorFilter((int) animator.getAnimatedValue());
                starView78.setColorFilter((int) animator.getAnimatedValue());
                starView79.setColorFilter((int) animator.getAnimatedValue());
                // react to animations ever
                // few milliseconds

            }
        });
        ValueAnimator colorAnimationF = new ValueAnimator();
        int colorFrom6 = ContextCompat.getColor(this, R.color.green);
        int colorO6 = ContextCompat.getColor(this, R.color.ora);
        int colorTo6 = ContextCompat.getColor(this, R.color.yellow);
        int red26 = ContextCompat.getColor(this, R.color.gnt_red);
        int blue6 = ContextCompat.getColor(this, R.color.gnt_blue);
        int grad6 = ContextCompat.getColor(this, R.color.secgrad2);
        // F runs green, gnt_red, ora, gnt_blue, yellow, secgrad2 over starView1 to starView11 and
        // starView012 to starView015.
        colorAnimationF.setIntValues(colorFrom6, red26, colorO6, blue6, colorTo6, grad6);
        colorAnimationF.setEvaluator(new ArgbEvaluator());
        colorAnimationF.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                starView1.setColorFilter((int) animator.getAnimatedValue());
                starView2.setColorFilter((int) animator.getAnimatedValue());
                starView3.setColorFilter((int) animator.getAnimatedValue());
                starView4.setColorFilter((int) animator.getAnimatedValue());
                starView5.setColorFilter((int) animator.getAnimatedValue());
                starView6.setColorFilter((int) animator.getAnimatedValue());
                starView7.setColorFilter((int) animator.getAnimatedValue());
                starView8.setColorFilter((int) animator.getAnimatedValue());
                starView9.setColorFilter((int) animator.getAnimatedValue());
                starView10.setColorFilter((int) animator.getAnimatedValue());
                starView11.setColorFilter((int) animator.getAnimatedValue());
                starView012.setColorFilter((int) animator.getAnimatedValue());
                starView013.setColorFilter((int) animator.getAnimatedValue());
                starView014.setColorFilter((int) animator.getAnimatedValue());
                starView015.setColorFilter((int) animator.getAnimatedValue());
            }
        });
        // The end listeners link the animators into a closed loop: B → C → Star12 → E → D → F → B.
        // With repeat count 0, each group runs once and then starts the next. The loop keeps going
        // while chainRunning is set: every link starts another animator.
        colorAnimationF.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // F's hand-off back to B is what turns six single runs into a loop; B then plays
                // again from its first keyframe.
                if (chainRunning) colorAnimationB.start();
            }
        });
        // super is called first in each of these listeners. AnimatorListenerAdapter's methods are
        // empty, so the only work done here is starting the next group.
        colorAnimationE.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chainRunning) colorAnimationD.start();
            }
        });
        colorAnimationB.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chainRunning) colorAnimationC.start();
            }
        });
        colorAnimationC.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With each group set to 100 ms by anim4Text, one full round of six hand-offs
                // takes roughly 6 × 100 = 600 ms.
                if (chainRunning) colorAnimationStar12.start();
            }
        });
        colorAnimationStar12.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chainRunning) colorAnimationE.start();
            }
        });

        colorAnimationD.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chainRunning) colorAnimationF.start();
            }
        });

        // The order of this array has no effect on playback. It exists so that onDestroy can reach
        // all seven animators, including A, which the chain never starts.
        colorAnimators = new ValueAnimator[]{colorAnimationA, colorAnimationB, colorAnimationC,
                colorAnimationStar12, colorAnimationE, colorAnimationD, colorAnimationF};

        edgeLightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be cleared before the chain animators are ended. end() on a
                // running animator calls its end listener at once, and with the flag still set,
                // each end() would start the next group.
                if(chainRunning) {
                    chainRunning = false;
                    colorAnimationB.end();
                    colorAnimationC.end();
                    colorAnimationStar12.end();
                    colorAnimationE.end();
                    colorAnimationA.end();
                    colorAnimationD.end();
                    colorAnimationF.end();
                }
                // If A is already running from another speed button, it is ended first so that
                // start() begins a fresh pass under the new duration.
                if(colorAnimationA.isRunning()){
                    colorAnimationA.end();
                }
                // At 500 ms per pass with five segments, each blend takes about 100 ms. The
                // default accelerate-decelerate interpolator makes the blends at the start and end
                // of a pass slower than those in the middle.
                colorAnimationA.setDuration(500);
                // In the default RESTART mode each pass jumps from the last color straight back to
                // green.
                colorAnimationA.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimationA.start();
            }
        });
        anim2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the edgeLightText handler but with a 1000 ms pass, so each of A's
                // five blends lasts about 200 ms on average.
                if(chainRunning)
                {
                    chainRunning = false;
                    colorAnimationB.end();
                    colorAnimationC.end();
                    colorAnimationStar12.end();
                    colorAnimationE.end();
                    colorAnimationA.end();
                    colorAnimationD.end();
                    colorAnimationF.end();
                }
                if(colorAnimationA.isRunning())
                {
                    colorAnimationA.end();
                }
                colorAnimationA.setDuration(1000);
                colorAnimationA.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimationA.start();
            }
        });
        anim3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the other speed buttons but with a 100 ms pass, about 20 ms per
                // blend. Its chain block does not end A; the isRunning check right after it does
                // that.
                if(chainRunning) {
                    chainRunning = false;
                    colorAnimationB.end();
                    colorAnimationC.end();
                    colorAnimationStar12.end();
                    colorAnimationE.end();
                    colorAnimationD.end();
                    colorAnimationF.end();
                }
                if(colorAnimationA.isRunning()){
                    colorAnimationA.end();
                }
                colorAnimationA.setDuration(100);
                colorAnimationA.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimationA.start();
            }
        });
        anim4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A is ended first so that it stops overwriting every view's filter. The flag is
                // then set before B starts, so B's end listener already sees it and hands over to
                // C.
                if(colorAnimationA.isRunning()){
                    colorAnimationA.end();
                }
                chainRunning = true;
                colorAnimationB.start();
                // These settings come after B.start(), but the later groups are started only from
                // end listeners. Those run on later animation frames, after this handler returns,
                // so C to F start with 100 ms and no repeat. A repeat count of 0 is what lets each
                // group end and trigger the next.
                colorAnimationB.setDuration(100);
                colorAnimationC.setDuration(100);
                colorAnimationStar12.setDuration(100);
                colorAnimationE.setDuration(100);
                colorAnimationD.setDuration(100);
                colorAnimationF.setDuration(100);
                colorAnimationStar12.setRepeatCount(0);
                colorAnimationB.setRepeatCount(0);
                colorAnimationC.setRepeatCount(0);
                colorAnimationE.setRepeatCount(0);
                colorAnimationF.setRepeatCount(0);
                colorAnimationD.setRepeatCount(0);


            }
        });

        // Mode 1 resets the top margin of starView3 to starView8 and of starView012 to starView015
        // to 0 px. MarginLayoutParams margins are pixels, and requestLayout makes the parent lay
        // the view out again with the new value. The cast throws ClassCastException if the
        // parent's layout params are not margin params.
        mobStyleView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both helper methods read edgeMode on every seek event, so this choice shapes all
                // later slider moves. In mode 1 neither helper moves any top margin.
                edgeMode = 1;
                ((ViewGroup.MarginLayoutParams) starView3.getLayoutParams()).topMargin = 0;
                starView3.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = 0;
                starView4.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = 0;
                starView5.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = 0;
                starView6.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 0;
                starView7.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView8.getLayoutParams()).topMargin = 0;
                starView8.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = 0;
                starView013.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = 0;
                starView014.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = 0;
                starView015.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView012.getLayoutParams()).topMargin = 0;
                starView012.requestLayout();


            }
        });
        mobStyleView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 sets fixed margins: 35 px for starView4, 5, 6, 014 and 015, 20 px for
                // starView7 and 013, and 10 px for starView012 and 8. starView3 keeps whatever
                // margin it had. The next move of the size or notch slider replaces these with
                // values derived from its progress.
                edgeMode = 2;
                ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = 35;
                starView5.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = 35;
                starView6.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 20;
                starView7.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = 20;
                starView013.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = 35;
                starView014.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = 35;
                starView015.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = 35;
                starView4.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView012.getLayoutParams()).topMargin = 10;
                starView012.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView8.getLayoutParams()).topMargin = 10;
                starView8.requestLayout();

            }
        });
        mobStyleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 only records the mode. No margin is reset here, and both helpers skip
                // margins in this mode, so the views keep the margins left by the previous mode or
                // slider.
                edgeMode = 3;

            }
        });
        mobStyleView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 4 gives starView4 a 40 px top margin and starView5 and 015 10 px each, and
                // sets starView6, 7, 012, 013, 014 and 8 to 0.
                edgeMode = 4;
                ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = 10;
                starView015.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = 40;
                starView4.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = 10;
                starView5.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = 0;
                starView6.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 0;
                starView7.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = 0;
                starView014.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = 0;
                starView013.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView012.getLayoutParams()).topMargin = 0;
                starView012.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView8.getLayoutParams()).topMargin = 0;
                starView8.requestLayout();

            }
        });
    }

    /**
     * The chosen edge mode, 1 to 4, as set by the four mobStyle views. Both helpers treat any
     * value other than 1, 2 or 3 like 4. It starts at 1, in which no slider moves a top margin.
     */
    int edgeMode = 1;
    /**
     * Set while the running mode's chain goes on; a speed button clears it, so the chain's end
     * listeners start no further group.
     */
    boolean chainRunning = false;
    /**
     * Every color animator, so that onDestroy can cancel the ones still running.
     */
    private ValueAnimator[] colorAnimators;
    /**
     * Drives applyStarSize; its progress becomes the width and height, in pixels, of every star
     * view.
     */
    private IndicatorSeekBar opacitySeekBar;
    /**
     * Its progress, halved, sets margins of eleven star views through the listener attached in
     * onCreate.
     */
    private IndicatorSeekBar cornersSeekBar;
    /**
     * Drives applyStarTopMargins, which only has an effect in edge modes 2 and 4.
     */
    private IndicatorSeekBar notchTopSeekBar;//verticalMargin
    /**
     * Sixty-eight star views, all bound in bindViews, tinted by colorAnimationA and sized by
     * applyStarSize. The six chain animators each tint a disjoint subset, and together those
     * subsets cover every star view exactly once.
     */
    ImageView starView1, starView2, starView3, starView4, starView5, starView6, starView7, starView8
            , starView9, starView10, starView11, starView12, starView13, starView14, starView15, starView16, starView17, starView18
            , starView19, starView20, starView21, starView22, starView31, starView32, starView33, starView34,
            starView35, starView36, starView37, starView38, starView39, starView40, starView41, starView42, starView43, starView44, starView45,
            starView46, starView47, starView48, starView51, starView61, starView62, starView63, starView64, starView65, starView66, starView67,
            starView68, starView69, starView70, starView71, starView72, starView73, starView74, starView75, starView76, starView77, starView78, starView79,
            starView012, starView013, starView014, starView015, starView021, starView022, starView023, starView024;
    ImageView mobStyleView1, mobStyleView2, mobStyleView3, mobStyleView4;

    TextView anim2Text, anim3Text, anim4Text;

    /**
     * Called on every move of the size slider with its raw progress. It first shows or hides some
     * views by thresholds, then raises progress to at least 23. Next it sets the top margins for
     * the current edge mode and, last, sets the width and height of every star view to progress
     * pixels. It writes the same margins as applyStarTopMargins, so whichever slider moved last
     * decides them.
     */
    private void applyStarSize(int progress) {
        // In mode 2, thirteen views are shown whatever the progress. Ten of them are the ones the
        // thresholds below can hide; starView69, 46 and 66 are shown here, and no branch of this
        // method hides them.
        if (edgeMode == 2) {
            starView9.setVisibility(View.VISIBLE);
            starView2.setVisibility(View.VISIBLE);
            starView69.setVisibility(View.VISIBLE);
            starView39.setVisibility(View.VISIBLE);
            starView15.setVisibility(View.VISIBLE);
            starView3.setVisibility(View.VISIBLE);
            starView8.setVisibility(View.VISIBLE);
            starView16.setVisibility(View.VISIBLE);
            starView46.setVisibility(View.VISIBLE);
            starView66.setVisibility(View.VISIBLE);
            starView13.setVisibility(View.VISIBLE);
            starView43.setVisibility(View.VISIBLE);
            starView63.setVisibility(View.VISIBLE);
        } else {

            // Outside mode 2, larger sizes hide more views: three above 43, two more above 53, two
            // more above 63 and three more above 73. For progress 60, starView13, 43, 63, 9 and 2
            // are hidden, while 39, 15, 3, 8 and 16 are shown. The comparisons are strict, so at
            // exactly 43, 53, 63 or 73 the matching views keep their previous visibility.
            if (progress > 43) {
                starView13.setVisibility(View.GONE);
                starView43.setVisibility(View.GONE);
                starView63.setVisibility(View.GONE);
            }
            if (progress < 43) {
                starView13.setVisibility(View.VISIBLE);
                starView43.setVisibility(View.VISIBLE);
                starView63.setVisibility(View.VISIBLE);

            }
            if (progress > 63) {
                starView39.setVisibility(View.GONE);
                starView15.setVisibility(View.GONE);
            }
            if (progress < 63) {
                starView39.setVisibility(View.VISIBLE);
                starView15.setVisibility(View.VISIBLE);

            }
            if (progress > 73) {
                starView3.setVisibility(View.GONE);
                starView8.setVisibility(View.GONE);
                starView16.setVisibility(View.GONE);
            }
            if (progress < 73) {
                starView3.setVisibility(View.VISIBLE);
                starView8.setVisibility(View.VISIBLE);
                starView16.setVisibility(View.VISIBLE);
            }
            if (progress > 53) {
                starView9.setVisibility(View.GONE);
                starView2.setVisibility(View.GONE);
            }
            if (progress < 53) {
                starView9.setVisibility(View.VISIBLE);
                starView2.setVisibility(View.VISIBLE);
            }
        }
        // The floor comes after the visibility checks, so those see the raw value, while sizes and
        // margins never go below 23 px. It also keeps the mode-2 margin progress − 23 at 0 or more
        // and progress − 15 at 8 or more.
        if (progress < 23) {
            progress = 23;
        }
        // Modes 1 and 3 leave margins alone. In mode 2 the margins follow the size: with progress
        // 40, starView4, 5, 6, 014 and 015 get 40 px, starView7 and 013 get 25 px, and starView012
        // and 8 get 17 px. Any other mode sets starView5 and 015 to progress + 5 and starView4 to
        // progress + 40, and zeroes starView6, 7, 013 and 014.
        if (edgeMode == 1) {

        } else if (edgeMode == 2) {
            ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = progress;
            starView5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = progress;
            starView6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = progress - 15;
            starView7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = progress - 15;
            starView013.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView012.getLayoutParams()).topMargin = progress - 23;
            starView012.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView8.getLayoutParams()).topMargin = progress - 23;
            starView8.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = progress;
            starView014.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = progress;
            starView015.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = progress;
            starView4.requestLayout();
        } else if (edgeMode == 3) {

        } else {
            ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = progress + 5;
            // Unlike the matching branch of applyStarTopMargins, this branch does not reset
            // starView012 and starView8, so they keep the margin they last had.
            starView5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = progress + 5;
            starView015.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = progress + 40;
            starView4.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = 0;
            starView6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 0;
            starView7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = 0;
            starView014.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 0;
            starView7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = 0;
            starView013.requestLayout();
        }
        // Width and height are written straight into the existing layout params, in pixels, so
        // each star stays square. The requestLayout after each pair applies the change in the next
        // layout pass. With a raw progress of 10, the floor above makes every star 23 × 23 px.
        starView1.getLayoutParams().height = progress;
        starView1.getLayoutParams().width = progress;
        starView1.requestLayout();
        starView2.getLayoutParams().height = progress;
        starView2.getLayoutParams().width = progress;
        starView2.requestLayout();
        starView3.getLayoutParams().height = progress;
        starView3.getLayoutParams().width = progress;
        starView3.requestLayout();
        starView4.getLayoutParams().height = progress;
        starView4.getLayoutParams().width = progress;
        starView4.requestLayout();
        starView5.getLayoutParams().height = progress;
        starView5.getLayoutParams().width = progress;
        starView5.requestLayout();
        starView6.getLayoutParams().height = progress;
        starView6.getLayoutParams().width = progress;
        starView6.requestLayout();
        starView7.getLayoutParams().height = progress;
        starView7.getLayoutParams().width = progress;
        starView7.requestLayout();
        starView8.getLayoutParams().height = progress;
        starView8.getLayoutParams().width = progress;
        starView8.requestLayout();
        starView9.getLayoutParams().height = progress;
        starView9.getLayoutParams().width = progress;
        starView9.requestLayout();
        starView10.getLayoutParams().height = progress;
        starView10.getLayoutParams().width = progress;
        starView10.requestLayout();
        starView11.getLayoutParams().height = progress;
        starView11.getLayoutParams().width = progress;
        starView11.requestLayout();
        starView12.getLayoutParams().height = progress;
        starView12.getLayoutParams().width = progress;
        starView12.requestLayout();
        starView22.getLayoutParams().height = progress;
        starView22.getLayoutParams().width = progress;
        starView22.requestLayout();
        starView13.getLayoutParams().height = progress;
        starView13.getLayoutParams().width = progress;
        starView13.requestLayout();
        starView14.getLayoutParams().height = progress;
        starView14.getLayoutParams().width = progress;
        starView14.requestLayout();
        starView15.getLayoutParams().height = progress;
        starView15.getLayoutParams().width = progress;
        starView15.requestLayout();
        starView16.getLayoutParams().height = progress;
        starView16.getLayoutParams().width = progress;
        starView16.requestLayout();
        starView17.getLayoutParams().height = progress;
        starView17.getLayoutParams().width = progress;
        starView17.requestLayout();
        starView18.getLayoutParams().height = progress;
        starView18.getLayoutParams().width = progress;
        starView18.requestLayout();
        starView19.getLayoutParams().height = progress;
        starView19.getLayoutParams().width = progress;
        starView19.requestLayout();
        starView20.getLayoutParams().height = progress;
        starView20.getLayoutParams().width = progress;
        starView20.requestLayout();
        starView21.getLayoutParams().height = progress;
        starView21.getLayoutParams().width = progress;
        starView21.requestLayout();
        starView21.getLayoutParams().height = progress;
        starView21.getLayoutParams().width = progress;
        starView21.requestLayout();
        starView22.getLayoutParams().height = progress;
        starView22.getLayoutParams().width = progress;
        starView22.requestLayout();
        starView31.getLayoutParams().height = progress;
        starView31.getLayoutParams().width = progress;
        starView31.requestLayout();
        starView32.getLayoutParams().height = progress;
        starView32.getLayoutParams().width = progress;
        starView32.requestLayout();
        starView33.getLayoutParams().height = progress;
        starView33.getLayoutParams().width = progress;
        starView33.requestLayout();
        starView34.getLayoutParams().height = progress;
        starView34.getLayoutParams().width = progress;
        starView34.requestLayout();
        starView34.getLayoutParams().height = progress;
        starView34.getLayoutParams().width = progress;
        starView34.requestLayout();
        starView35.getLayoutParams().height = progress;
        starView35.getLayoutParams().width = progress;
        starView35.requestLayout();
        starView36.getLayoutParams().height = progress;
        starView36.getLayoutParams().width = progress;
        starView36.requestLayout();
        starView37.getLayoutParams().height = progress;
        starView37.getLayoutParams().width = progress;
        starView37.requestLayout();
        starView38.getLayoutParams().height = progress;
        starView38.getLayoutParams().width = progress;
        starView38.requestLayout();
        starView39.getLayoutParams().height = progress;
        starView39.getLayoutParams().width = progress;
        starView39.requestLayout();
        starView40.getLayoutParams().height = progress;
        starView40.getLayoutParams().width = progress;
        starView40.requestLayout();
        starView41.getLayoutParams().height = progress;
        starView41.getLayoutParams().width = progress;
        starView41.requestLayout();
        starView42.getLayoutParams().height = progress;
        starView42.getLayoutParams().width = progress;
        starView42.requestLayout();
        starView42.getLayoutParams().height = progress;
        starView42.getLayoutParams().width = progress;
        starView42.requestLayout();
        starView43.getLayoutParams().height = progress;
        starView43.getLayoutParams().width = progress;
        starView43.requestLayout();
        starView44.getLayoutParams().height = progress;
        starView44.getLayoutParams().width = progress;
        starView44.requestLayout();
        starView45.getLayoutParams().height = progress;
        starView45.getLayoutParams().width = progress;
        starView45.requestLayout();
        starView46.getLayoutParams().height = progress;
        starView46.getLayoutParams().width = progress;
        starView46.requestLayout();
        starView47.getLayoutParams().height = progress;
        starView47.getLayoutParams().width = progress;
        starView47.requestLayout();
        starView48.getLayoutParams().height = progress;
        starView48.getLayoutParams().width = progress;
        starView48.requestLayout();
        starView51.getLayoutParams().height = progress;
        starView51.getLayoutParams().width = progress;
        starView51.requestLayout();
        starView61.getLayoutParams().height = progress;
        starView61.getLayoutParams().width = progress;
        starView61.requestLayout();
        starView62.getLayoutParams().height = progress;
        starView62.getLayoutParams().width = progress;
        starView62.requestLayout();
        starView63.getLayoutParams().height = progress;
        starView63.getLayoutParams().width = progress;
        starView63.requestLayout();
        starView64.getLayoutParams().height = progress;
        starView64.getLayoutParams().width = progress;
        starView64.requestLayout();
        starView65.getLayoutParams().height = progress;
        starView65.getLayoutParams().width = progress;
        starView65.requestLayout();
        starView66.getLayoutParams().height = progress;
        starView66.getLayoutParams().width = progress;
        starView66.requestLayout();
        starView67.getLayoutParams().height = progress;
        starView67.getLayoutParams().width = progress;
        starView67.requestLayout();
        starView68.getLayoutParams().height = progress;
        starView68.getLayoutParams().width = progress;
        starView68.requestLayout();
        starView69.getLayoutParams().height = progress;
        starView69.getLayoutParams().width = progress;
        starView69.requestLayout();
        starView70.getLayoutParams().height = progress;
        starView70.getLayoutParams().width = progress;
        starView70.requestLayout();
        starView71.getLayoutParams().height = progress;
        starView71.getLayoutParams().width = progress;
        starView71.requestLayout();
        starView72.getLayoutParams().height = progress;
        starView72.getLayoutParams().width = progress;
        starView72.requestLayout();
        starView73.getLayoutParams().height = progress;
        starView73.getLayoutParams().width = progress;
        starView73.requestLayout();
        starView74.getLayoutParams().height = progress;
        starView74.getLayoutParams().width = progress;
        starView74.requestLayout();
        starView75.getLayoutParams().height = progress;
        starView75.getLayoutParams().width = progress;
        starView75.requestLayout();
        starView76.getLayoutParams().height = progress;
        starView76.getLayoutParams().width = progress;
        starView76.requestLayout();
        starView77.getLayoutParams().height = progress;
        starView77.getLayoutParams().width = progress;
        starView77.requestLayout();
        starView78.getLayoutParams().height = progress;
        starView78.getLayoutParams().width = progress;
        starView78.requestLayout();
        starView79.getLayoutParams().height = progress;
        starView79.getLayoutParams().width = progress;
        starView79.requestLayout();
        starView75.getLayoutParams().height = progress;
        starView75.getLayoutParams().width = progress;
        starView75.requestLayout();
        starView012.getLayoutParams().height = progress;
        starView012.getLayoutParams().width = progress;
        starView012.requestLayout();
        starView013.getLayoutParams().height = progress;
        starView013.getLayoutParams().width = progress;
        starView013.requestLayout();
        starView014.getLayoutParams().height = progress;
        starView014.getLayoutParams().width = progress;
        starView014.requestLayout();
        starView015.getLayoutParams().height = progress;
        starView015.getLayoutParams().width = progress;
        starView015.requestLayout();
        starView021.getLayoutParams().height = progress;
        starView021.getLayoutParams().width = progress;
        starView021.requestLayout();
        starView022.getLayoutParams().height = progress;
        starView022.getLayoutParams().width = progress;
        starView022.requestLayout();
        starView023.getLayoutParams().height = progress;
        starView023.getLayoutParams().width = progress;
        starView023.requestLayout();
        starView024.getLayoutParams().height = progress;
        starView024.getLayoutParams().width = progress;
        starView024.requestLayout();

    }

    /**
     * Called on every move of the notch slider with its raw progress. It writes the same margins
     * as the mode branches of applyStarSize, but with no floor at 23 and without resizing or
     * hiding anything. In mode 2, the offsets therefore go below zero for small values: progress
     * 10 gives starView7 and 013 −5 px and starView012 and 8 −13 px.
     */
    private void applyStarTopMargins(int progress) {
        // Modes 1 and 3 do nothing here, so the slider has no visible effect in them. In mode 4,
        // progress 20 gives starView5 and 015 a 25 px margin, starView4 60 px and the other six
        // views 0.
        if (edgeMode == 1) {

        } else if (edgeMode == 2) {
            ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = progress;
            starView5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = progress;
            starView6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = progress - 15;
            starView7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = progress - 15;
            starView013.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView012.getLayoutParams()).topMargin = progress - 23;
            starView012.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView8.getLayoutParams()).topMargin = progress - 23;
            starView8.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = progress;
            starView014.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = progress;
            starView015.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = progress;
            starView4.requestLayout();
        } else if (edgeMode == 3) {

        } else {
            ((ViewGroup.MarginLayoutParams) starView5.getLayoutParams()).topMargin = progress + 5;
            starView5.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView015.getLayoutParams()).topMargin = progress + 5;
            starView015.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView4.getLayoutParams()).topMargin = progress + 40;
            starView4.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView6.getLayoutParams()).topMargin = 0;
            starView6.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 0;
            starView7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView014.getLayoutParams()).topMargin = 0;
            starView014.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView7.getLayoutParams()).topMargin = 0;
            starView7.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView013.getLayoutParams()).topMargin = 0;
            // The next two steps also zero starView012 and starView8, which the matching branch of
            // applyStarSize does not touch.
            starView013.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView012.getLayoutParams()).topMargin = 0;
            starView012.requestLayout();
            ((ViewGroup.MarginLayoutParams) starView8.getLayoutParams()).topMargin = 0;
            starView8.requestLayout();
        }
    }

    /**
     * Order matters here: the layout must be inflated before bindViews looks views up, and
     * bindViews must run before the seek bar listeners are attached, since they use the bound
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_on_edges);
        bindViews();
        // The three seek bars are made visible whatever visibility the layout gives them.
        opacitySeekBar.setVisibility(View.VISIBLE);
        cornersSeekBar.setVisibility(View.VISIBLE);
        notchTopSeekBar.setVisibility(View.VISIBLE);
        cornersSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar isb) {
            }

            // Runs on every progress change while the user drags. The eleven views it moves are
            // touched neither by the edge modes nor by the notch slider, so the margins set here
            // stay until this slider moves again.
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each step uses integer division. With progress 50, size is 25, so starView2, 10,
                // 12 and 20 get 25 / 4 = 6 px and starView31, 61 and 79 get 25 / 2 = 12 px.
                // Progress 1 gives a size of 0, so every margin here becomes 0.
                final int size = seekParams.progress / 2;
                ((ViewGroup.MarginLayoutParams) starView2.getLayoutParams()).topMargin = size / 4;
                starView2.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView10.getLayoutParams()).topMargin = size / 4;
                starView10.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView12.getLayoutParams()).bottomMargin = size / 4;
                starView12.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView20.getLayoutParams()).bottomMargin = size / 4;
                starView20.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView31.getLayoutParams()).leftMargin = size / 2;
                starView31.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView61.getLayoutParams()).rightMargin = size / 2;
                starView61.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView79.getLayoutParams()).rightMargin = size / 2;
                // The four views starView1, 11, 22 and 21 get the full size on two margins each,
                // one horizontal and one vertical, so they move diagonally as the slider changes.
                starView79.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView1.getLayoutParams()).leftMargin = size;
                ((ViewGroup.MarginLayoutParams) starView1.getLayoutParams()).topMargin = size;
                starView1.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView11.getLayoutParams()).rightMargin = size;
                ((ViewGroup.MarginLayoutParams) starView11.getLayoutParams()).topMargin = size;
                starView11.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView22.getLayoutParams()).leftMargin = size;
                ((ViewGroup.MarginLayoutParams) starView22.getLayoutParams()).bottomMargin = size;
                starView22.requestLayout();
                ((ViewGroup.MarginLayoutParams) starView21.getLayoutParams()).rightMargin = size;
                ((ViewGroup.MarginLayoutParams) starView21.getLayoutParams()).bottomMargin = size;
                starView21.requestLayout();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar isb) {
            }
        });
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar isb) {
                // Only logs the progress under the tag size when a drag starts; the resizing
                // happens in onSeeking.
                Log.i("size", "onStartTrackingTouch: " + String.valueOf(isb.getProgress()));

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Every progress change resizes all sixty-eight star views and, in modes 2 and 4,
                // also rewrites the top margins; see applyStarSize.
                applyStarSize(seekParams.progress);

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar isb) {

            }
        });
        notchTopSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar isb) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {

                // Passes the raw progress, so unlike the size slider, the margins written here
                // have no floor at 23.
                applyStarTopMargins(seekParams.progress);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar isb) {

            }
        });
    }

    /**
     * colorAnimationA repeats forever and the chain restarts itself, so both would keep running
     * and holding this activity's views after it is gone. The chain is ended first, so no end
     * listener starts the next group.
     */
    @Override
    protected void onDestroy() {
        chainRunning = false;
        // cancel is used rather than end, so the views get no final value; it still calls the end
        // listener of each running animator, which now sees the cleared flag and starts nothing.
        // Animators that were never started are left as they are.
        for (ValueAnimator animator : colorAnimators) {
            animator.cancel();
        }
        super.onDestroy();
    }
}
