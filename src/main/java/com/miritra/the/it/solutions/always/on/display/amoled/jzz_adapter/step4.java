/*
 * Fragment that shows the fragment_step4 layout and adds no behaviour beyond the superclass
 * lifecycle calls.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

public class step4 extends Fragment {
    Button btnDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view to
        // container, which is used only for layout params.
        return inflater.inflate(R.layout.fragment_step4, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
}
