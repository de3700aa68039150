/*
 * Builds a RadioGroup in code with one button per entry of the minutes array. Each button is
 * tagged with its minutes value and labelled from the matching labels entry. The stored delay is
 * pre-checked before the change listener is attached. A later change sends the tag's value to the
 * listener and dismisses the sheet.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

/**
 * The delay-time picker: a bottom sheet of choices (R.array.delay_labels, in minutes R.array.delay_minutes) with
 * the stored one checked; a pick goes to the listener and closes the sheet.
 */
public class RadioBottomSheet extends BottomSheetDialogFragment {

    public interface OnRadioSelectedListener {
        void onRadioValueChanged(int value);
    }

    private OnRadioSelectedListener listener;

    /** For the framework, which re-creates the sheet with the host activity as its listener. */
    public RadioBottomSheet() {
    }

    public RadioBottomSheet(OnRadioSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This applies only when no listener came through the constructor. The host context must
        // then implement the interface, or this cast throws ClassCastException.
        if (listener == null) {
            listener = (OnRadioSelectedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arrays are read by the same index, so labels needs at least as many entries as
        // minutes.
        int[] minutes = getResources().getIntArray(R.array.delay_minutes);
        String[] labels = getResources().getStringArray(R.array.delay_labels);
        int stored = new AppPreferences(requireContext()).getDelayTime();
        RadioGroup group = new RadioGroup(requireContext());
        // This is 16 dp in pixels; at density 2.0 it comes to 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        group.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < minutes.length; i++) {
            RadioButton choice = new RadioButton(requireContext());
            // A fresh unique id lets group.check and findViewById find this button.
            choice.setId(View.generateViewId());
            choice.setText(labels[i]);
            choice.setTag(minutes[i]);
            group.addView(choice);
            // If no entry equals the stored value, no button starts checked.
            if (minutes[i] == stored) {
                group.check(choice.getId());
            }
        }
        // Attached after the loop so the initial check above does not report a choice and dismiss
        // the sheet.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                listener.onRadioValueChanged((Integer) radioGroup.findViewById(checkedId).getTag());
                dismiss();
            }
        });
        return group;
    }
}
