/*
 * Lets the user pick a vehicle group, a vehicle and a day range, then opens the trip list or the
 * map replay for them. handler resets state tied to the old views and builds two bottom sheets
 * once the group list is in Config. The chosen vehicle persists in Config.selectedMobileTrip. The
 * range lives in two Calendars: setChoice fills them from a quick choice, or pickDate fills them
 * from a dialog. range() packs the range into the arguments of the next fragment, and the two show
 * buttons are visible only while a vehicle is chosen.
 */
package com.sysabex.fragment.trips;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.view.SelectGroupView;
import com.sysabex.fragment.view.SelectMobileView;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchGroupsTask;
import com.sysabex.util.Config;
import com.sysabex.util.ServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Trips tab: a group and a vehicle from bottom sheets, a date range, then the trip list
 * (TripSelectedFragment) or all the range's route on a map.
 */
public class TripsFragment extends BaseFragment {
    // The checked rows of the two sheets, kept by GroupAdapter / MobileAliasAdapter.
    public TextView selectedGroup;
    public TextView selectedPlate;
    public int selectedGroupId;
    /**
     * -1 means no vehicle row is checked; the vehicle OK button then keeps the previous vehicle.
     */
    public int selectedMobileId = -1;
    /**
     * Holds one slot per vehicle of the current group, resized in setMobiles.
     */
    public int[] checkListMobile = new int[0];
    public SelectGroupView bottomViewSelectGroup;
    public SelectMobileView bottomViewSelectMobile;

    private TextView groupText, mobileText, startText, endText, showTrips, showAllTrips;
    private TextView[] choices;
    /**
     * The quick choice index, or 3 for a picked range; it starts at 0, today.
     */
    private int choice;
    /**
     * Kept across handler runs, so a picked range (choice 3) keeps its days.
     */
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    /**
     * One formatter serves both the labels and the arguments; Locale.US keeps the output
     * independent of the device locale.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public TripsFragment() {
        layoutId = R.layout.fragment_trips;
    }

    public static TripsFragment newInstance() {
        return new TripsFragment();
    }

    @Override
    public void setViewRef(View view) {
        groupText = view.findViewById(R.id.groupTrips);
        mobileText = view.findViewById(R.id.mobileTrips);
        startText = view.findViewById(R.id.startDateTrips);
        endText = view.findViewById(R.id.endDateTrips);
        showTrips = view.findViewById(R.id.showTrips);
        showAllTrips = view.findViewById(R.id.showAllTrips);
        // The array order matches the choice values 0, 1 and 2 used by setChoice and the default
        // click branch.
        choices = new TextView[]{view.findViewById(R.id.choiceToday), view.findViewById(R.id.choiceYesterday), view.findViewById(R.id.choiceWeek)};
        for (View v : new View[]{groupText, mobileText, startText, endText, showTrips, showAllTrips, choices[0], choices[1], choices[2]})
            v.setOnClickListener(clickListener);
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("trips");
        selectedGroup = null;
        selectedPlate = null;
        // Recomputes quick choices from the current day and re-colours the new views, while a
        // picked range stays as it was.
        setChoice(choice);
        // The sheets need the group list, so it is fetched first when Config has none; the
        // callback skips the sheets if the fragment was detached meanwhile.
        if (Config.groupList == null || Config.groupList.isEmpty()) {
            getRunner().executeAsync(new FetchGroupsTask(getContext(), new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                    if (getContext() != null)
                        initSheets();
                }
            }));
        } else {
            initSheets();
        }
    }

    private void initSheets() {
        bottomViewSelectGroup = new SelectGroupView(getContext(), this, Config.groupList);
        bottomViewSelectMobile = new SelectMobileView(getContext(), this);
        // A group kept in Config fills the vehicle sheet at once; setMobiles needs it to be
        // non-null.
        if (Config.selectedGroupTrip != null)
            setMobiles();
        bottomViewSelectGroup.okGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomViewSelectGroup.dismiss();
                // Only a new or changed group clears the vehicle, which hides the show buttons
                // until a vehicle is picked from the reopened sheet.
                if (bottomViewSelectGroup.groupNew || bottomViewSelectGroup.groupChanged) {
                    bottomViewSelectGroup.groupNew = bottomViewSelectGroup.groupChanged = false;
                    Config.selectedMobileTrip = null;
                    setMobiles();
                    bottomViewSelectMobile.show();
                }
                showSelection();
            }
        });
        bottomViewSelectMobile.okMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomViewSelectMobile.dismiss();
                // selectedMobileId indexes the mobiles of Config.selectedGroupTrip; with no row
                // checked the old vehicle stays.
                if (selectedMobileId >= 0)
                    Config.selectedMobileTrip = Config.selectedGroupTrip.getMobiles().get(selectedMobileId);
                showSelection();
            }
        });
        showSelection();
    }

    private void setMobiles() {
        selectedPlate = null;
        selectedMobileId = -1;
        checkListMobile = new int[Config.selectedGroupTrip.getMobiles().size()];
        bottomViewSelectMobile.setMobiles(Config.selectedGroupTrip.getMobiles());
    }

    private void showSelection() {
        groupText.setText(Config.selectedGroupTrip != null ? Config.selectedGroupTrip.getGroupValue() : getString(R.string.select_group));
        mobileText.setText(Config.selectedMobileTrip != null ? Config.selectedMobileTrip.getAliasAndDriverInfo() : getString(R.string.select_mobile));
        // Both targets need a vehicle: ShowAllTripsFragment reads Config.selectedMobileTrip as
        // soon as its view is set up.
        int visibility = Config.selectedMobileTrip != null ? View.VISIBLE : View.GONE;
        showTrips.setVisibility(visibility);
        showAllTrips.setVisibility(visibility);
    }

    // 0 today, 1 yesterday, 2 the last seven days, 3 a range picked on the date fields.
    private void setChoice(int c) {
        choice = c;
        // Choice 3 leaves the picked days alone and only refreshes the colours and labels.
        if (c < 3) {
            end.setTimeInMillis(System.currentTimeMillis());
            if (c == 1)
                end.add(Calendar.DATE, -1);
            start.setTimeInMillis(end.getTimeInMillis());
            // For the last seven days the start is six days before today, so seven days count
            // today; choices 0 and 1 stay a single day.
            if (c == 2)
                start.add(Calendar.DATE, -6);
        }
        // With choice 3 none of the three labels is highlighted.
        for (int i = 0; i < choices.length; i++)
            choices[i].setTextColor(i == c ? getResources().getColor(R.color.blue) : Color.GRAY);
        startText.setText(DAY.format(start.getTime()));
        endText.setText(DAY.format(end.getTime()));
    }

    private void pickDate(final Calendar day) {
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Month is zero-based in both the dialog and Calendar, so it passes through
                // unchanged.
                day.set(year, month, dayOfMonth);
                // Keeps the start on or before the end by moving the other bound. Picking a start
                // after the end moves the end to that day, and picking an end before the start
                // moves the start.
                if (end.before(start))
                    (day == start ? end : start).setTimeInMillis(day.getTimeInMillis());
                setChoice(3);
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    // The trip service takes both days at 00:00, so the range ends at the day after the last day.
    private Bundle range() {
        // Cloned so the shown end day is not moved: a last day D is sent as D + 1.
        Calendar next = (Calendar) end.clone();
        next.add(Calendar.DATE, 1);
        Bundle args = new Bundle();
        // The choice index goes along with the dates.
        args.putInt("choice", choice);
        args.putString("startDate", DAY.format(start.getTime()));
        args.putString("endDate", DAY.format(next.getTime()));
        return args;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.groupTrips:
                    if (bottomViewSelectGroup != null)
                        bottomViewSelectGroup.show();
                    break;
                case R.id.mobileTrips:
                    if (bottomViewSelectMobile != null && Config.selectedGroupTrip != null)
                        bottomViewSelectMobile.show();
                    break;
                case R.id.startDateTrips:
                    pickDate(start);
                    break;
                case R.id.endDateTrips:
                    pickDate(end);
                    break;
                case R.id.showTrips:
                    // range() is built at tap time, so it carries the labels' current days.
                    MainActivity.Current.changeFragment(TripSelectedFragment.newInstance(), "TripSelected", "TripSelectedFragment", range());
                    break;
                case R.id.showAllTrips:
                    // Devices ServiceUtil reports as HMS get the HMS map fragment and others the
                    // Google one, both with the same arguments.
                    MainActivity.Current.changeFragment(ServiceUtil.isHMS(getContext()) ? ShowAllTripsHMSFragment.newInstance() : ShowAllTripsFragment.newInstance(), "ShowAllTrips", "ShowAllTripsFragment", range());
                    break;
                default:
                    // Only the three choice views reach this branch, since every other wired id
                    // has its own case.
                    setChoice(v == choices[0] ? 0 : v == choices[1] ? 1 : 2);
            }
        }
    };
}
