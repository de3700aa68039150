/*
 * A setup step screen that asks for the phone-state permission and moves on to FirstActivity once
 * the permission is held. The button either requests the permission or, if it is already granted,
 * opens FirstActivity and finishes the host activity. onResume repeats the grant check, so
 * returning to this screen with the permission granted also moves on without a second tap.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.activities.FirstActivity;

public class step7 extends Fragment {
    Button btnDone;
    private static final int REQUEST_READ_PHONE_STATE=120;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_step7, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is found through the activity rather than the fragment's own view. This works
        // because the fragment's layout is already attached by the time onActivityCreated runs.
        btnDone= getActivity().findViewById(R.id.btn_allow);

        btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);

                } else {

                    Intent intent=new Intent(getActivity(), FirstActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes the setup screens from the back stack,
                    // so Back does not return here.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case REQUEST_READ_PHONE_STATE:
            {
                if(grantResults.length > 0)
                {
                    int phoneStatePermissionValue = grantResults[0];
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("iaminp"," 7 onpause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("iaminp"," 7 onresune");
        // The permission dialog pauses this screen, and onResume runs again when it closes. A
        // grant made in the dialog is therefore picked up here, without the result callback.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), FirstActivity.class));
            getActivity().finish();
        }
    }
}
