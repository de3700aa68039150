/*
 * A custom layout that shows a banner with a round icon on the left and a title/message panel that
 * slides open beside it. It inflates content_ach into itself, then binds and styles the subviews;
 * the chained setters update both the stored fields and the views. show() fixes the panel width
 * once, scales the container in, widens the panel from zero and fades the texts in. A timer then
 * calls dismiss(), which fades the texts, shrinks the panel and fades the container out. The
 * `showing` flag keeps the two sequences from overlapping. The listener normally hears start,
 * show, dimiss and end in that order.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.jzz_interface.JzzShowListern;
import com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.jzz_util.JzzFunctionsUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class JzzAchievementView extends RelativeLayout {

    private Context context;
    private TextView titleView, messageView;
    private CircleImageView iconView;
    private RelativeLayout containerLayout;
    private RelativeLayout leftLayout;
    private LinearLayout contentLayout;
    private LinearLayout contentMainLayout;
    /**
     * May be null; every callback site checks it first.
     */
    private JzzShowListern listener;

    /**
     * Target panel width in pixels, chosen once by prepareSize. It is the end value of the open
     * animation and the start value of the close animation.
     */
    private int contentWidth;

    /**
     * Milliseconds between the message becoming fully visible and the automatic dismiss.
     */
    private int duration = 3000;
    /**
     * sizeReady makes prepareSize run only once, so text set after the first show never changes
     * the width. showing is set when show starts and cleared once the message fade in dismiss
     * ends.
     */
    private boolean sizeReady = false, showing = false;
    private CountDownTimer dismissTimer;


    //Content
    private String title = "", message = "";
    /**
     * textColor can be overridden from XML attributes; backgroundColor can also come from XML or
     * from setColor.
     */
    private int backgroundColor = getResources().getColor(R.color.colorPrimary), textColor = Color.WHITE;

    /**
     * Text lengths from setTitle and setMensage, read only by prepareSize.
     */
    int titleLength = 0;
    int messageLength = 0;


    public JzzAchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * If any step throws, binding stops there and the exception is not rethrown, so the views
     * after it stay null.
     */
    private void bindViews() {
        try {
            iconView = findViewById(R.id.img_left);
            titleView = findViewById(R.id.tv_titulo);
            messageView = findViewById(R.id.tv_msg);
            containerLayout = findViewById(R.id.rl_ach);
            contentMainLayout = findViewById(R.id.ll_content_main);
            leftLayout = findViewById(R.id.leftRel);
            // The banner starts invisible; only show sets the container back to full opacity.
            containerLayout.setAlpha(0);
            contentLayout = findViewById(R.id.ll_content);

            titleView.setText(title);
            Log.i("checkShow", "show:  assignUiElements " );
            messageView.setText(message);

            //Change background color
            GradientDrawable gradientDrawable = (GradientDrawable) leftLayout.getBackground();
            gradientDrawable.setColor(backgroundColor);

            messageView.setTextColor(textColor);
            titleView.setTextColor(textColor);
        } catch (Exception e) {

        }

    }

    /**
     * Hides the title at once (duration 0) and fades the message over 200 ms. Then it shrinks the
     * panel over 600 ms while the container fades over 650 ms, so end fires after the shrink has
     * finished.
     */
    private void dismiss(){
        if (listener != null)
            listener.dimiss();
        // Cancelling stops a pending timer from running dismiss a second time after a manual
        // dismiss.
        if (dismissTimer != null)
            dismissTimer.cancel();

        JzzFunctionsUtil.applyAlpha(titleView, 0, 0.0f, null);

        JzzFunctionsUtil.applyAlpha(messageView, 200, 0.0f, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ValueAnimator va = ValueAnimator.ofInt(contentWidth, 0);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                        layoutParams.width = value;
                        contentLayout.setLayoutParams(layoutParams);
                    }
                });
                va.setDuration(600);
                va.start();

                JzzFunctionsUtil.applyAlpha(containerLayout, 650, 0.0f, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (listener != null)
                            listener.end();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // Cleared when the close animations start rather than when they finish, so show
                // can run while the container is still fading; show cancels that fade.
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void prepareSize() {
        try {
            if (!sizeReady) {
                // `&&` binds tighter than `||`. Title 18 with message 5 gives 250 dp; title 25
                // with message 10 gives 100 dp; title 25 with message 30 gives 250 dp.
                if (titleLength >= 15 && titleLength <= 21 || messageLength >= 20) {
                    contentWidth = JzzFunctionsUtil.dpToPixel(context, 250);

                    Log.i("checkShow", "show:  assignUiElements inside " );


                } else {
                    Log.i("checkShow", "show:  assignUiElements outside " );

                    contentWidth = JzzFunctionsUtil.dpToPixel(context, 100);
                }

                // Collapses the panel to zero width so the open animation can grow it from
                // nothing.
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.width = 0;
                contentLayout.setLayoutParams(layoutParams);

                //Set alpha 0 to (title, message)
                titleView.setAlpha(0);
                messageView.setAlpha(0);

                sizeReady = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the XML attributes before inflating, so bindViews can apply the title, message and
     * colours.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.AchievementView, 0, 0);

        try {
            // Text from XML does not update titleLength or messageLength; only setTitle and
            // setMensage feed the width choice. getString returns null when an attribute is
            // absent.
            title = ta.getString(R.styleable.AchievementView_achievementTitle);
            message = ta.getString(R.styleable.AchievementView_achievementMessage);

            // getInt keeps the current value when an attribute is absent.
            backgroundColor = ta.getInt(R.styleable.AchievementView_achievementBgColor, backgroundColor);
            textColor = ta.getInt(R.styleable.AchievementView_achievementTextColor, textColor);
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle();
        }

        // load the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view itself rather than returning a separate tree.
        inflater.inflate(R.layout.content_ach, this);
        bindViews(); // assign all subviews
    }


    //Methods for building the achievement
    public JzzAchievementView setTextColor(int color) {
        this.textColor = color;
        titleView.setTextColor(color);
        messageView.setTextColor(color);
        return this;
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public JzzAchievementView setShowListern(JzzShowListern listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Changes the fill of the same GradientDrawable that bindViews coloured.
     */
    public JzzAchievementView setColor(int color) {
        this.backgroundColor = color;

        //Change background color
        GradientDrawable gradientDrawable = (GradientDrawable) leftLayout.getBackground();
        gradientDrawable.setColor(backgroundColor);

        return this;
    }

    public JzzAchievementView setMensage(String message) {
        Log.i("checkShow", "show:  mesgggggg setttttttt " );

        this.message = message;
        // Like titleLength, messageLength is replaced on each call. A null message throws here
        // before any text is set.
        messageLength = message.length();

        messageView.setText(this.message);
        return this;
    }

    /**
     * The click target is the main content layout, not the whole view.
     */
    public JzzAchievementView setClick(OnClickListener onClickListener) {
        contentMainLayout.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Only read when the message fade ends, so it affects the next show that reaches that point.
     */
    public JzzAchievementView setDuration(int milliseconds) {
        this.duration = milliseconds;
        return this;
    }

    /**
     * Glide loads the drawable into the round icon view, with a 0.4-scale thumbnail shown first.
     */
    public JzzAchievementView setIcon(Drawable icon) {
        Glide.with(this)
                .load(icon)
                .thumbnail(0.4f)
                .into(iconView);

        return this;
    }

    /**
     * The guard stops dismiss from firing the listener callbacks and close animations on a banner
     * that is not showing.
     */
    public void dimiss() {
        if (showing)
            dismiss();
    }

    public void show() {

        Log.i("checkShow", "show:  showwwwwwww "+titleLength + "\n" + messageLength);

        // Runs before the `showing` check, so the width is fixed on the first call even if that
        // call shows nothing.
        prepareSize();

        if (!showing) {
            Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up);

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null)
                        listener.start();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel grows over 600 ms while the title fades to 0.7 over 600 ms and the
                    // message to 1 over 800 ms. The message fade ends last, so it triggers
                    // listener.show and the timer.
                    ValueAnimator va = ValueAnimator.ofInt(0, contentWidth);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                            layoutParams.width = value;
                            contentLayout.setLayoutParams(layoutParams);
                        }
                    });
                    va.setDuration(600);
                    va.start();

                    JzzFunctionsUtil.applyAlpha(titleView, 600, 0.7F, null);

                    JzzFunctionsUtil.applyAlpha(messageView, 800, 1, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (listener != null)
                                listener.show();
                            // A positive duration schedules one automatic dismiss; the tick
                            // interval equals the duration, so only onFinish matters. A duration
                            // of zero or less keeps the view up until dimiss() is
                            // called.
                            if (duration > 0) {
                                dismissTimer = new CountDownTimer(duration, duration) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        dismiss();
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // A container fade still pending from the last dismiss would hide this one.
            containerLayout.animate().cancel();
            // Restores the container opacity that bindViews or the last dismiss left at zero,
            // before the scale-up starts.
            containerLayout.setAlpha(1);
            containerLayout.startAnimation(scaleAnimation);
            // Set at once, so a second show during the opening animations does nothing.
            showing = true;
        }
    }

    /**
     * Only calls made before the first show affect the panel width.
     */
    public JzzAchievementView setTitle(String title) {
        Log.i("checkShow", "show:  title setttttttt " );
        this.title = title;
        // titleLength is replaced on each call. A null title throws here.
        titleLength = title.length();
        this.titleView.setText(this.title);
        return this;
    }
}
