/*
 * Lists Mobile entries by alias and driver text with a check mark, and on every bind gives the row
 * a click handler chosen by the host fragment's tag. "SelectionReports" toggles several selections
 * in the fragment's mobileList, while "Trips" and "Performance" each keep a single selection and
 * then press the fragment's ok button. Any other tag keeps a single selection in
 * SelectMobileFragment's checkList. The handlers share state through public fields on those
 * fragments (selectedPlate, checkList, selectedMobileId) and through Config statics. filter
 * rebuilds the shown list from the list given to the constructor.
 */
package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.SelectMobileFragment;
import com.sysabex.fragment.menu.SelectionReportsFragment;
import com.sysabex.fragment.performance.PerformanceFragment;
import com.sysabex.fragment.trips.TripsFragment;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

public class MobileAliasAdapter extends RecyclerView.Adapter<MobileAliasAdapter.MobileAliasHolder> {
    public List<Mobile> myDataset = new ArrayList<>();
    /**
     * Holds the list given to the constructor, and filter always starts from it. UpdateData does
     * not change it, so filtering after an update searches the constructor's list.
     */
    private List<Mobile> copyList;

    /**
     * The select methods cast this to the subclass that matches the tag, so the tag must fit the
     * fragment's class. Any tag other than the three named ones needs a SelectMobileFragment.
     */
    private Fragment fragment;
    /**
     * These typed references stay null until a row is bound and its select method stores the cast
     * fragment.
     */
    private SelectMobileFragment selectMobileFragment;
    private SelectionReportsFragment selectionReportsFragment;
    private PerformanceFragment performanceFragment;
    private TripsFragment tripsFragment;

    public class MobileAliasHolder extends RecyclerView.ViewHolder {
        public View view;

        public TextView alias;

        public FrameLayout aliasCellFrame;

        public MobileAliasHolder(View view) {
            super(view);
            this.view = view;

            alias = view.findViewById(R.id.textCellFrame);
            aliasCellFrame = view.findViewById(R.id.cellFrame);
        }

        public void setData(Mobile data) {

            alias.setText(data.getAliasAndDriverInfo());

            // shows a check mark next to the mobile that is currently selected
            if (fragment.getTag().equals("Performance")) {
                // The selected mobile is looked up again by alias through Config. If nothing is
                // selected or the lookup finds nothing, the row's drawable is left unchanged.
                Mobile mobile = null != Config.selectedMobilePerformance ? Config.findMobileByAlias(Config.selectedMobilePerformance.getAlias()) : null;

                if (mobile != null) {

                    if (data.getAlias().equals(mobile.getAlias())) {
                        alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
                        // Keeping the checked TextView lets a later click in
                        // selectPerformanceMobile remove this row's check mark.
                        performanceFragment.selectedPlate = alias;
                    } else {
                        alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            } else if (fragment.getTag().equals("Trips")) {
                Mobile mobile = null != Config.selectedMobileTrip ? Config.findMobileByAlias(Config.selectedMobileTrip.getAlias()) : null;
                if (mobile != null) {
                    if (data.getAlias().equals(mobile.getAlias())) {
                        alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
                        // Kept so that selectTripMobile can uncheck this row when another one is
                        // picked.
                        tripsFragment.selectedPlate = alias;
                    } else {
                        alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            } else {
                // The "SelectionReports" tag and any other tag show the Mobile's own selected
                // flag.
                alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isSelected() ? R.drawable.check : 0, 0);
            }
        }
    }

    /**
     * With a null fragment nothing is kept, so myDataset stays an empty list and copyList stays
     * null, which makes filter return at once.
     */
    public MobileAliasAdapter(BaseFragment fragment, List<Mobile> myDataset) {
        if (fragment == null)
            return;

        this.myDataset = myDataset;
        this.fragment = fragment;
        // At first copyList and myDataset are the same list. filter later swaps in a fresh list,
        // so copyList is never changed by filtering.
        this.copyList = myDataset;
    }

    /**
     * Maps a position in the shown and possibly filtered list to the index of the same alias in
     * the fragment's mobileList. For example, with shown ["B"] and mobileList ["A","B"], position
     * 0 gives 1. If no alias matches or the list is missing, the result is 0.
     */
    private int getPos(int i) {
        int pos = 0;
        if (selectionReportsFragment != null && selectionReportsFragment.mobileList != null) {
            for (int ii = 0; ii < selectionReportsFragment.mobileList.size(); ii++) {
                if (selectionReportsFragment.mobileList.get(ii).getAlias().equals(myDataset.get(i).getAlias())) {
                    pos = ii;
                    break;
                }
            }
        }

        return pos;
    }

    /**
     * Reports true when the active fragment has nothing selected. Fragments are checked in the
     * order reports, trips, performance, and the first non-null one decides. With none set the
     * result is false. In the trips and performance arrays, a 1 marks a selected entry.
     */
    private boolean isEmpty() {
        boolean isEmpty = false;

        if (selectionReportsFragment != null) {
            isEmpty = true;
            for (int ii = 0; ii < selectionReportsFragment.mobileList.size(); ii++) {
                if (selectionReportsFragment.mobileList.get(ii).isSelected()) {
                    isEmpty = false;
                    break;
                }
            }
        } else if (tripsFragment != null) {
            isEmpty = true;
            for (int ii = 0; ii < tripsFragment.checkListMobile.length; ii++) {
                if (tripsFragment.checkListMobile[ii] == 1) {
                    isEmpty = false;
                    break;
                }
            }
        } else if (performanceFragment != null) {
            isEmpty = true;
            for (int ii = 0; ii < performanceFragment.checkListMobile.length; ii++) {
                if (performanceFragment.checkListMobile[ii] == 1) {
                    isEmpty = false;
                    break;
                }
            }
        }

        return isEmpty;
    }

    /**
     * checkList is indexed by the shown position captured at bind time, so it needs at least as
     * many entries as myDataset. selectedAliasId remembers which index holds the single 1.
     */
    private void selectMobile(MobileAliasHolder holder, @SuppressLint("RecyclerView") final int position) {
        selectMobileFragment = (SelectMobileFragment) fragment;
        holder.aliasCellFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first pick, when no row is selected yet and this one is unchecked, simply
                // checks this row. Clicking a row that is already checked matches neither branch,
                // so a click cannot clear the selection.
                if (selectMobileFragment.checkList.length > 0 && selectMobileFragment.checkList[position] == 0 &&
                        selectMobileFragment.selectedPlate == null) {
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
                    selectMobileFragment.showOk(true);
                    selectMobileFragment.checkList[position] = 1;
                    selectMobileFragment.selectedPlate = holder.alias;
                    selectMobileFragment.selectedAliasId = position;
                } else if (selectMobileFragment.selectedPlate != null && selectMobileFragment.checkList[position] == 0) {
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);

                    selectMobileFragment.showOk(true);

                    selectMobileFragment.selectedPlate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    selectMobileFragment.selectedPlate = holder.alias;

                    // clear the previously selected entry before remembering the new one
                    if (selectMobileFragment.checkList.length > 0) {
                        // For example, with selectedAliasId 2, clicking row 5 sets checkList[2] to
                        // 0 and checkList[5] to 1, and then selectedAliasId becomes 5.
                        selectMobileFragment.checkList[selectMobileFragment.selectedAliasId] = 0;
                        selectMobileFragment.checkList[position] = 1;
                    }

                    selectMobileFragment.selectedAliasId = position;
                }
            }
        });
    }

    private void selectPerformanceMobile(MobileAliasHolder holder, @SuppressLint("RecyclerView") final int position) {
        performanceFragment = (PerformanceFragment) fragment;
        holder.aliasCellFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (performanceFragment == null)
                    return;

                // Config.selectedMobilePerformance is only assigned when nothing was selected.
                // Switching to another mobile below updates the fragment fields but leaves this
                // static as it was.
                if (Config.selectedMobilePerformance == null) {
                    Config.selectedMobilePerformance = myDataset.get(position);

                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);
                    performanceFragment.selectedPlate = holder.alias;

                    final Group selectedGroup = Config.selectedGroupPerformance;
                    // The index is looked up by the cell's shown text inside the group stored in
                    // Config.selectedGroupPerformance.
                    performanceFragment.selectedMobileId = Config.findMobileIndexByAlias(String.valueOf(holder.alias.getText()), selectedGroup);
                } else if (Config.selectedMobilePerformance != null && Config.selectedMobilePerformance.getMobile() != myDataset.get(position).getMobile()) {
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);

                    if (performanceFragment.selectedPlate != null)
                        performanceFragment.selectedPlate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    performanceFragment.selectedPlate = holder.alias;

                    final Group selectedGroup = Config.selectedGroupPerformance;
                    performanceFragment.selectedMobileId = Config.findMobileIndexByAlias(String.valueOf(holder.alias.getText()), selectedGroup);
                }

                // Runs on every click, including a click on the mobile already selected, and hands
                // the choice to whatever the ok button's listener does.
                performanceFragment.bottomViewSelectMobile.okMobileButton.callOnClick();
            }
        });
    }

    /**
     * Multi-select: each click flips the selected flag of the mobileList entry found by getPos.
     * The fragment's isEmpty flag and its remove-selection control follow the result.
     */
    private void selectReportsMobile(MobileAliasHolder holder, @SuppressLint("RecyclerView") final int position) {
        selectionReportsFragment = (SelectionReportsFragment) fragment;
        holder.aliasCellFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getPos(position);

                if (selectionReportsFragment.mobileList.get(pos).isSelected()) {
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    selectionReportsFragment.mobileList.get(pos).setSelected(false);

                    // After a deselect, the whole list is checked again, because other entries may
                    // still be selected.
                    if (isEmpty()) {
                        selectionReportsFragment.isEmpty = true;
                        selectionReportsFragment.showRemoveSelection(false);
                    } else {
                        selectionReportsFragment.isEmpty = false;
                        selectionReportsFragment.showRemoveSelection(true);
                    }

                } else {
                    // Selecting always leaves at least one entry chosen, so the fragment is marked
                    // non-empty with no scan.
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);

                    selectionReportsFragment.mobileList.get(pos).setSelected(true);

                    selectionReportsFragment.showOkMobile();
                    selectionReportsFragment.showRemoveSelection(true);
                    selectionReportsFragment.isEmpty = false;
                }
            }
        });
    }

    private void selectTripMobile(MobileAliasHolder holder, @SuppressLint("RecyclerView") final int position) {
        tripsFragment = (TripsFragment) fragment;
        holder.aliasCellFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler never assigns Config.selectedMobileTrip. If it is null, each click
                // checks the clicked row and replaces selectedPlate without unchecking the
                // previous one.
                if (Config.selectedMobileTrip == null) {
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);

                    tripsFragment.selectedPlate = holder.alias;
                    final Group selectedGroup = Config.selectedGroupTrip;
                    tripsFragment.selectedMobileId = Config.findMobileIndexByAlias(String.valueOf(holder.alias.getText()), selectedGroup);

                } else if (Config.selectedMobileTrip != null && Config.selectedMobileTrip.getMobile() != myDataset.get(position).getMobile()) {
                    holder.alias.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check, 0);

                    if (tripsFragment.selectedPlate != null)
                        tripsFragment.selectedPlate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tripsFragment.selectedPlate = holder.alias;

                    final Group selectedGroup = Config.selectedGroupTrip;
                    tripsFragment.selectedMobileId = Config.findMobileIndexByAlias(String.valueOf(holder.alias.getText()), selectedGroup);

                    // The length check skips the write for an empty array. Otherwise position must
                    // be inside checkListMobile, and only the switch branch sets its 1.
                    if (tripsFragment.checkListMobile.length > 0)
                        tripsFragment.checkListMobile[position] = 1;
                }

                // Runs on every click and passes the choice on through the fragment's ok button.
                tripsFragment.bottomViewSelectMobile.okMobileButton.callOnClick();
            }
        });
    }

    /**
     * With no fragment or no tag, the cell gets no new listener in this bind.
     */
    private void setPlateCellFrameListener(MobileAliasHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (fragment == null || fragment.getTag() == null)
            return;

        // The tag picks the behaviour, and any tag not listed falls to the SelectMobileFragment
        // handler.
        switch (fragment.getTag()) {
            case "SelectionReports": {
                selectReportsMobile(holder, position);
                break;
            }

            case "Trips": {
                selectTripMobile(holder, position);
                break;
            }

            case "Performance": {
                selectPerformanceMobile(holder, position);
                break;
            }

            default: {
                selectMobile(holder, position);
                break;
            }
        }
    }

    public void UpdateData(List<Mobile> myDataset) {
        // Only the shown list is replaced; copyList, which filter starts from, keeps the
        // constructor's list.
        this.myDataset = myDataset;
        notifyDataSetChanged();
    }

    /**
     * Matching ignores case on getAliasAndDriverInfo. For example, text "ab" keeps a mobile shown
     * as "Abc". Positions taken from the filtered list are what the click handlers index fragment
     * arrays with.
     */
    public void filter(final String text) {
        if (copyList == null)
            return;

        // clear the filter list
        myDataset = new ArrayList<>();

        // if there is no search text in search view, return  all elements in alias list
        if (text.isEmpty()) {
            myDataset.addAll(copyList);
        } else {
            // iterate through alias list checking every items aliases
            for (Mobile mobile : copyList) {
                // if them is matched with query
                if (mobile.getAliasAndDriverInfo().toLowerCase().contains(text.toLowerCase())) {
                    // add this items to filter list
                    myDataset.add(mobile);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MobileAliasHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alias_cell, parent, false);
        return new MobileAliasHolder(view);
    }

    @Override
    public void onBindViewHolder(MobileAliasHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listener is set again on each bind, so the position it holds is the one of the row
        // now shown in this recycled holder.
        setPlateCellFrameListener(holder, position);
        holder.setData(myDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return myDataset != null ? myDataset.size() : 0;
    }
}
