/*
 * Fragment that only shows the fragment_step1 layout. onActivityCreated adds nothing beyond the
 * superclass call.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

public class step1 extends Fragment {

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container,
        // which is passed only for layout params.
        return inflater.inflate(R.layout.fragment_step1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
