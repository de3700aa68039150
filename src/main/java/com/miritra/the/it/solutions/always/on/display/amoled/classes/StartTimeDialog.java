package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;

/**
 * Picks the schedule's start time, starting from the stored one; the host activity's onTimeSet gets the pick.
 */
public class StartTimeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppPreferences prefs = new AppPreferences(requireContext());
        return new TimePickerDialog(requireContext(), (TimePickerDialog.OnTimeSetListener) requireActivity(),
                prefs.getStartHour(), prefs.getStartMinute(), DateFormat.is24HourFormat(requireContext()));
    }
}
