/*
 * Lists the alarms set on the user's vehicles and lets each be removed or set again with a new
 * distance value. handler starts NotificationSettingsTask, and its result fills the list with one
 * inflated row per alarm. A row's switch and the keyboard's done action both go through setAlarm,
 * which sends AlarmTask with the alarm's location, type and vehicle and then reports set or
 * removed in a toast. The list field is nulled in onDestroyView and doubles as the sign that the
 * view still exists when a result arrives.
 */
package com.sysabex.fragment.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.R;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.NotificationSettings;
import com.sysabex.task.AlarmTask;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.NotificationSettingsTask;

import java.util.List;

/**
 * The alarms set on the user's vehicles. A switch removes or sets an alarm again; a new value
 * (speed or distance) confirmed on the keyboard sets it with that value.
 */
public class NotificationSettingsFragment extends BaseFragment {
    private TextView backButton, noAlarms;
    private LinearLayout list;

    public NotificationSettingsFragment() {
        layoutId = R.layout.fragment_notification_settings;
    }

    public static NotificationSettingsFragment newInstance() {
        Bundle args = new Bundle();
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setViewRef(View view) {
        backButton = view.findViewById(R.id.backButtonNotificationSettings);
        noAlarms = view.findViewById(R.id.noAlarms);
        list = view.findViewById(R.id.alarmList);
    }

    @Override
    public void handler() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        getRunner().executeAsync(new NotificationSettingsTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // A result that arrives after the view is destroyed finds list null and is
                // dropped.
                if (list != null)
                    showAlarms((List<NotificationSettings>) output);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    private void showAlarms(List<NotificationSettings> alarms) {
        // Rows are rebuilt from scratch, so repeated loads never duplicate entries.
        list.removeAllViews();
        // The empty message shows for both a null and an empty list; only null stops here, because
        // an empty list simply adds no rows.
        noAlarms.setVisibility(alarms == null || alarms.isEmpty() ? View.VISIBLE : View.GONE);
        if (alarms == null)
            return;
        for (final NotificationSettings alarm : alarms) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.alarm_cell, list, false);
            ((TextView) row.findViewById(R.id.alarmName)).setText(alarm.getAlarmName());
            ((TextView) row.findViewById(R.id.alarmAlias)).setText(alarm.getAlias());
            final EditText distance = row.findViewById(R.id.alarmDistance);
            final Switch alarmSwitch = row.findViewById(R.id.alarmSwitch);
            // The switch's listener is attached after this text is set, and the text is read again
            // at every change, so edits made since the row was built are sent.
            distance.setText(alarm.getDistance());
            alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked sets the alarm with the current value; unchecked removes it, and the
                    // value is still sent along.
                    setAlarm(alarm, isChecked, distance.getText().toString());
                }
            });
            distance.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Confirming a new value only resends while the switch is on. Returning false
                    // leaves the keyboard's default handling of the action in place.
                    if (actionId == EditorInfo.IME_ACTION_DONE && alarmSwitch.isChecked())
                        setAlarm(alarm, true, distance.getText().toString());
                    return false;
                }
            });
            list.addView(row);
        }
    }

    private void setAlarm(NotificationSettings alarm, boolean set, String distance) {
        // Longitude goes before latitude, in the order AlarmTask takes them, and the vehicle
        // number is passed as a string.
        getRunner().executeAsync(new AlarmTask(getContext(), set, distance, alarm.getLongitude(), alarm.getLatitude(),
                alarm.getAlarmType(), String.valueOf(alarm.getMobile()), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // A true result shows "set", false shows "removed"; with no context the fragment
                // is detached and no toast is made.
                if (getContext() != null)
                    Toast.makeText(getContext(), getString((boolean) output ? R.string.alarm_set : R.string.alarm_removed), Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
