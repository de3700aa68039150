/*
 * Shows the fragment_step6 layout. Its done button, found in the host activity's view tree, plays
 * a bounce animation that repeats without end. A tap opens FirstActivity and finishes the host.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.FirstActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.MyBounceInterpolator;

public class step6 extends Fragment {
    Button btnDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_step6, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity rather than getView, so btn_done may sit anywhere in the
        // host's hierarchy. A null result here would throw at startAnimation.
        btnDone = (Button) getActivity().findViewById(R.id.btn_done);
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 50);
        myAnim.setInterpolator(interpolator);
        // Each cycle lasts 4000 ms, and the animation repeats until it is cleared or the view goes
        // away.
        myAnim.setRepeatCount(Animation.INFINITE);
        myAnim.setDuration(4000);

        btnDone.startAnimation(myAnim);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FirstActivity.class);
                startActivity(intent);
                // Finishing the host removes it from the task, so pressing Back in FirstActivity
                // does not return to these pages.
                getActivity().finish();
            }
        });
    }
}
