/*
 * Lets the user pick a vehicle group, then a vehicle, through two bottom sheets, and fills a score
 * panel for a 7- or 30-day window. handler resets the state tied to the old views. Once the group
 * list is in Config (fetched first if it is empty), initSheets builds both sheets and wires their
 * OK buttons. The chosen group and vehicle live in Config.selectedGroupPerformance and
 * Config.selectedMobilePerformance, so they outlast the views, while the public fields are written
 * by the sheets. Every way to the panel goes through loadScores, which does nothing without a
 * vehicle, and then showScores, the only place the panel becomes visible.
 */
package com.sysabex.fragment.performance;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.ProgressBarAdapter;
import com.sysabex.db.FetchScores;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.view.SelectGroupView;
import com.sysabex.fragment.view.SelectMobileView;
import com.sysabex.model.PerformanceEvent;
import com.sysabex.model.Score;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchGroupsTask;
import com.sysabex.task.FetchScoresTask;
import com.sysabex.util.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Performance tab: a group and a vehicle from bottom sheets, then the vehicle's daily safe-driving
 * scores against the company mean, its event score and its events as coloured bars.
 */
public class PerformanceFragment extends BaseFragment {
    // The checked rows of the two sheets, kept by GroupAdapter / MobileAliasAdapter.
    public TextView selectedGroup;
    public TextView selectedPlate;
    public int selectedGroupId;
    /**
     * -1 means no vehicle row is checked; the vehicle OK button reads a vehicle from the group
     * only when this is 0 or more.
     */
    public int selectedMobileId = -1;
    /**
     * Holds one slot per vehicle of the current group and is resized in setMobiles; it stays empty
     * until a group has vehicles loaded.
     */
    public int[] checkListMobile = new int[0];
    public SelectGroupView bottomViewSelectGroup;
    public SelectMobileView bottomViewSelectMobile;

    private TextView groupText, mobileText, week, month, safeDrive, companyMean, eventScore;
    private View scores;
    private LinearLayout dailyScores;
    private ProgressBarAdapter eventAdapter;
    /**
     * The window length in days, 7 or 30. handler reapplies it rather than resetting it, so the
     * week or month choice is kept for this fragment instance.
     */
    private int days = 7;

    public PerformanceFragment() {
        layoutId = R.layout.fragment_performance;
    }

    public static PerformanceFragment newInstance() {
        return new PerformanceFragment();
    }

    @Override
    public void setViewRef(View view) {
        groupText = view.findViewById(R.id.groupPerformance);
        mobileText = view.findViewById(R.id.mobilePerformance);
        week = view.findViewById(R.id.choicePerformanceWeek);
        month = view.findViewById(R.id.choicePerformanceMonth);
        safeDrive = view.findViewById(R.id.safeDriveScore);
        companyMean = view.findViewById(R.id.companyMean);
        eventScore = view.findViewById(R.id.eventScore);
        scores = view.findViewById(R.id.scoresPerformance);
        dailyScores = view.findViewById(R.id.dailyScores);
        RecyclerView events = view.findViewById(R.id.recyclerEvents);
        events.setLayoutManager(new LinearLayoutManager(getContext()));
        eventAdapter = new ProgressBarAdapter(getContext());
        events.setAdapter(eventAdapter);
        // Only these four views are wired; clickListener tells them apart by identity.
        for (View v : new View[]{groupText, mobileText, week, month})
            v.setOnClickListener(clickListener);
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("performance");
        // The checked rows belong to the sheets of the previous views, so they are dropped before
        // new sheets are built.
        selectedGroup = null;
        selectedPlate = null;
        // Re-colours the week and month labels of the new views without changing the kept window.
        setDays(days);
        // The sheets need the group list, so it is fetched first when Config has none; the
        // callback checks getContext because the fragment may have been detached while the task
        // ran.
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
        // A group kept in Config from an earlier visit fills the vehicle sheet at once; setMobiles
        // needs that group to be non-null.
        if (Config.selectedGroupPerformance != null)
            setMobiles();
        // GroupAdapter leaves Config.selectedGroupPerformance to this handler.
        bottomViewSelectGroup.okGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomViewSelectGroup.dismiss();
                // Only a new or changed group resets the vehicle. The flags are cleared so a later
                // OK with the same group keeps the vehicle, and the vehicle sheet opens so one is
                // picked for the new group.
                if (bottomViewSelectGroup.groupNew || bottomViewSelectGroup.groupChanged) {
                    bottomViewSelectGroup.groupNew = bottomViewSelectGroup.groupChanged = false;
                    // selectedGroupId is an index into Config.groupList, so the list must be the
                    // one the sheet was built from.
                    Config.selectedGroupPerformance = Config.groupList.get(selectedGroupId);
                    Config.selectedMobilePerformance = null;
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
                // With no row checked the previous vehicle is kept, and it is still reloaded below
                // if one is set.
                if (selectedMobileId >= 0)
                    Config.selectedMobilePerformance = Config.selectedGroupPerformance.getMobiles().get(selectedMobileId);
                showSelection();
                loadScores();
            }
        });
        // Shows any selection kept in Config and, when a vehicle is set, loads its scores without
        // opening a sheet.
        showSelection();
        loadScores();
    }

    private void setMobiles() {
        selectedPlate = null;
        selectedMobileId = -1;
        checkListMobile = new int[Config.selectedGroupPerformance.getMobiles().size()];
        bottomViewSelectMobile.setMobiles(Config.selectedGroupPerformance.getMobiles());
    }

    private void showSelection() {
        groupText.setText(Config.selectedGroupPerformance != null ? Config.selectedGroupPerformance.getGroupValue() : getString(R.string.select_group));
        mobileText.setText(Config.selectedMobilePerformance != null ? Config.selectedMobilePerformance.getAliasAndDriverInfo() : getString(R.string.select_mobile));
        // The panel is only hidden here; showScores makes it visible again once scores arrive.
        if (Config.selectedMobilePerformance == null)
            scores.setVisibility(View.GONE);
    }

    private void setDays(int d) {
        days = d;
        // Only 7 and 30 highlight a label; any other value would leave both grey.
        week.setTextColor(d == 7 ? getResources().getColor(R.color.blue) : Color.GRAY);
        month.setTextColor(d == 30 ? getResources().getColor(R.color.blue) : Color.GRAY);
    }

    private void loadScores() {
        if (Config.selectedMobilePerformance == null)
            return;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        String end = day.format(cal.getTime());
        // Steps back days - 1 days so the window counts today. With days 7 the start is six days
        // before today, which gives seven calendar days.
        cal.add(Calendar.DATE, 1 - days);
        getRunner().executeAsync(new FetchScoresTask(getContext(), day.format(cal.getTime()), end, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // A null result, or one that arrives after the fragment is detached, is dropped.
                if (getContext() != null && output != null)
                    showScores((List<Score>) output);
            }
        }));
    }

    // Rows of type 2 carry the company mean (FetchScores.companyMean); the others are the vehicle's days.
    private void showScores(List<Score> list) {
        // Rows from the previous load are removed so a reload does not append to them.
        dailyScores.removeAllViews();
        float sum = 0;
        int n = 0;
        for (Score s : list) {
            // Such rows neither appear in the list nor enter the average.
            if (s.getScoreTypeId() == 2.0f)
                continue;
            TextView row = new TextView(getContext());
            row.setPadding(8, 8, 8, 8);
            row.setText(s.getDay() + "   " + Math.round(s.getSafeDriveScore()));
            dailyScores.addView(row);
            sum += s.getSafeDriveScore();
            n++;
        }
        // This is the mean of the vehicle's days, rounded: days of 80, 85 and 90 give 255 / 3 =
        // 85. With no vehicle rows it shows a dash instead of dividing by zero.
        safeDrive.setText(n > 0 ? String.valueOf(Math.round(sum / n)) : "-");
        companyMean.setText(String.valueOf(Math.round(FetchScores.companyMean)));
        // The event score and the event bars are read from Config as they stand when this runs,
        // not from the list. When either is unset the panel shows a dash or an empty list.
        eventScore.setText(Config.selectedMobileTotalScore != null ? String.valueOf(Math.round(Config.selectedMobileTotalScore.getScore())) : "-");
        eventAdapter.UpdateData(Config.selectedPerforamnceEventList != null ? Config.selectedPerforamnceEventList : new ArrayList<PerformanceEvent>());
        scores.setVisibility(View.VISIBLE);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheets exist only after initSheets, so taps made before the group list loads do
            // nothing. The vehicle sheet also waits for a chosen group.
            if (v == groupText && bottomViewSelectGroup != null) {
                bottomViewSelectGroup.show();
            } else if (v == mobileText && bottomViewSelectMobile != null && Config.selectedGroupPerformance != null) {
                bottomViewSelectMobile.show();
            } else if (v == week || v == month) {
                // A new window reloads at once; loadScores ignores the tap while no vehicle is
                // chosen.
                setDays(v == week ? 7 : 30);
                loadScores();
            }
        }
    };
}
