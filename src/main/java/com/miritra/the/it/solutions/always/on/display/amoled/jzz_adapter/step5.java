/*
 * Shows a button for notification-listener access. Access counts as granted when GetNotiService
 * appears among the running services. onActivityCreated finds the button and relabels it when that
 * holds. onResume repeats the check each time the page returns, for example after coming back from
 * the system settings. While the service is not running, a tap opens the system's notification
 * listener settings screen.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.jzz_services.GetNotiService;

public class step5 extends Fragment {
    Button btnNotifi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.noti_permission, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the view. onResume
        // relies on this assignment having run first.
        btnNotifi = getView().findViewById(R.id.btn_notifi);
        if (isNLServiceRunning()) {
            btnNotifi.setText("Noti Permission Granted");
        }
        btnNotifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is repeated at tap time because the service may have started after the
                // page was set up.
                if (isNLServiceRunning()) {
                    Toast.makeText(getActivity(), "Permission already granted.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            }
        });

    }

    private boolean isNLServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry, and the service is matched by its full class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNLServiceRunning()) {
            // Only the label changes; the current listener is left as it is.
            btnNotifi.setText("Noti Permission Granted");
        } else {
            // Replaces the listener from onActivityCreated, so while the service is not running a
            // tap goes straight to settings with no toast.
            btnNotifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }


}
