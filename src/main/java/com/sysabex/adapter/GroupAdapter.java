/*
 * Shows groups as tappable rows and marks one with a check drawable, with behaviour picked by the
 * host fragment's tag: "Performance", "Trips", "SelectionReports", or any other tag, handled as
 * the select-group screen. Each bind first installs that screen's click listener, which also casts
 * and stores the typed fragment field, and then setData draws the mark. The tagged screens read
 * their chosen group from static Config fields and keep the checked TextView in the fragment's
 * selectedGroup; the select-group screen keeps per-row flags in its checkList. Taps on tagged
 * screens end by clicking the bottom sheet's ok button in code.
 */
package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.SelectGroupFragment;
import com.sysabex.fragment.menu.SelectionReportsFragment;
import com.sysabex.fragment.performance.PerformanceFragment;
import com.sysabex.fragment.trips.TripsFragment;
import com.sysabex.model.Group;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

@SuppressLint ("SetTextI18n")
public class GroupAdapter extends RecyclerView.Adapter <GroupAdapter.GroupHolder> {
    // Holds copies of the groups; rows index into it by adapter position, which is also the index
    // used for checkList and selectedGroupId.
    private List <Group> myDataset = new ArrayList<> ();
    private BaseFragment fragment;
    // These typed views of fragment are filled by the casts in the select methods, so only the one
    // matching the tag at bind time is set; setData reads it afterwards.
    private SelectGroupFragment selectGroupFragment;
    private PerformanceFragment performanceFragment;
    private TripsFragment tripsFragment;
    private SelectionReportsFragment selectionReportsFragment;

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public FrameLayout groupCellFrame;

        public GroupHolder (View itemView) {
            super (itemView);

            groupName = itemView.findViewById (R.id.textCellFrame);
            groupCellFrame = itemView.findViewById (R.id.cellFrame);
        }


        /**
         * On the select-group screen the mark comes from checkList at getAdapterPosition, the
         * holder's current position, while the click listener uses the position captured at bind
         * time.
         */
        public void setData (Group group) {

            // The leading tab indents the group name inside the cell.
            groupName.setText ("\t" + group.getGroupValue ());


            // For the tagged screens the checked row is the group stored in Config, looked up
            // again by its value through findGroupByName, or the default filter group when nothing
            // is stored; rows are matched by key. The matching row also becomes the fragment's
            // selectedGroup, so a later tap on another row can clear its check.
            Group myGroup = null;

            if (fragment.getTag ().equals ("Performance")){
                if (Config.selectedGroupPerformance != null)
                    myGroup = Config.findGroupByName (Config.selectedGroupPerformance.getGroupValue ());
                else
                    myGroup = getDefaultGroup ();

                if (myGroup != null)
                    if (group.getGroupKey ().equals (myGroup.getGroupKey ())) {

                        groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                        performanceFragment.selectedGroup = groupName;
                    }else {
                        groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    }

            }else if (fragment.getTag ().equals ("Trips")){
                if (Config.selectedGroupTrip!= null)
                    myGroup = Config.findGroupByName (Config.selectedGroupTrip.getGroupValue ());
                else
                    myGroup = getDefaultGroup ();

                if (myGroup != null)
                    if (group.getGroupKey ().equals (myGroup.getGroupKey ())) {

                        groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                        tripsFragment.selectedGroup = groupName;
                    } else {
                        groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    }
            } else if (fragment.getTag ().equals ("SelectionReports")) {
                if (Config.selectedReportGroup != null)
                    myGroup = Config.findGroupByName (Config.selectedReportGroup.getGroupValue ());
                else
                    myGroup = getDefaultGroup ();

                if (myGroup != null)
                    if (group.getGroupKey ().equals (myGroup.getGroupKey ())) {

                        groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                        selectionReportsFragment.selectedGroup = groupName;
                    } else {
                        groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    }
            }else {
                // The select-group screen takes the mark from the row's flag in its checkList.
                groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, (selectGroupFragment.checkList[getAdapterPosition ()] == 0) ? 0 : R.drawable.check, 0);
            }
        }

        /**
         * Falls back to Config's filter group when a screen has no stored selection.
         */
        private Group getDefaultGroup () {
            return Config.getFilterGroup ();
        }

    }

    // The list is copied and the fragment stored only when both arguments are non-null; otherwise
    // the adapter has no rows and a null fragment, so setGroupCellFrameListener does nothing.
    public GroupAdapter (BaseFragment fragment, List <Group> groupList) {

        if (fragment != null && groupList != null) {
            myDataset.clear ();
            myDataset.addAll (groupList);

            this.fragment = fragment;
        }
    }

    // Copies the new groups in and redraws every row, so setData recomputes each check mark from
    // the shared selection state.
    public void UpdateData (List <Group> groupList) {
        myDataset.clear ();
        myDataset.addAll (groupList);


        notifyDataSetChanged ();
    }


    @Override
    public GroupHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View groupView = LayoutInflater.from (parent.getContext ()).inflate (R.layout.alias_cell, parent, false);

        return new GroupHolder (groupView);
    }


    @Override
    public void onBindViewHolder (GroupHolder holder, @SuppressLint ("RecyclerView") int position) {

        // Must run before setData: the listener setup is what casts fragment into
        // performanceFragment, tripsFragment, selectionReportsFragment or selectGroupFragment, and
        // setData dereferences that field, which would still be null on the first bind otherwise.
        // The listener is reinstalled on every bind so a recycled holder captures its new
        // position.
        setGroupCellFrameListener (holder, position);

        holder.setData (myDataset.get (position));

    }


    private void setGroupCellFrameListener (GroupHolder holder, @SuppressLint ("RecyclerView") int position) {
        // A switch on a null String throws NullPointerException, so a fragment without a tag gets
        // no listener.
        if (fragment != null && fragment.getTag () != null) {

            switch (fragment.getTag ()) {
                case "Performance":
                    selectPerformanceGroup (holder, position);
                    break;
                case "Trips":
                    selectTripGroup (holder, position);
                    break;
                case "SelectionReports":
                    selectReportsGroup (holder, position);
                    break;
                // Any tag other than the three names lands here, so fragment must then be a
                // SelectGroupFragment or the cast throws.
                default:
                    selectGroup (holder, position);
                    break;
            }
        }
    }


    /**
     * Burası select group için geçerli.
     */

    private void selectGroup (GroupHolder holder, @SuppressLint ("RecyclerView") int position) {
        selectGroupFragment = (SelectGroupFragment) fragment;
        // The listener captures this holder and the bound position, which indexes both checkList
        // and myDataset.
        holder.groupCellFrame.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {

                // A tap on an unchecked row checks it and calls showOk(true); if another row is
                // selected, that row's mark and flag are cleared as well. Example: with row 2
                // checked, tapping row 5 sets checkList[2] to 0, checkList[5] to 1 and
                // selectedGroupId to 5. Tapping a checked row unchecks it.
                if (selectGroupFragment.checkList[position] == 0 && selectGroupFragment.selectedGroup == null) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    selectGroupFragment.showOk (true);
                    selectGroupFragment.checkList[position] = 1;
                    selectGroupFragment.selectedGroup = holder.groupName;
                    selectGroupFragment.selectedGroupId = position;
                } else if (selectGroupFragment.selectedGroup != null && selectGroupFragment.checkList[position] == 0) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    selectGroupFragment.showOk (true);
                    selectGroupFragment.selectedGroup.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    selectGroupFragment.checkList[selectGroupFragment.selectedGroupId] = 0;
                    selectGroupFragment.selectedGroup = holder.groupName;
                    selectGroupFragment.selectedGroupId = position;
                    selectGroupFragment.checkList[position] = 1;
                } else if (selectGroupFragment.checkList[position] == 1) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    // selectedGroupId keeps its old value after unchecking; the first case does
                    // not read it, so the next tap starts from selectedGroup being null.
                    selectGroupFragment.selectedGroup = null;
                    selectGroupFragment.checkList[position] = 0;
                }
            }
        });

    }

    /**
     * Burası performance için geçerli. Bütün kombinasyona göre yeşil tik ekler ve kaybeddilir.
     */

    private void selectPerformanceGroup (GroupHolder holder, @SuppressLint ("RecyclerView") int position) {

        performanceFragment = (PerformanceFragment) fragment;
        holder.groupCellFrame.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {

                // Three cases set the flags on bottomViewSelectGroup: nothing stored in Config
                // gives groupNew true, a row whose key differs from
                // Config.selectedGroupPerformance gives groupChanged true, and the stored group's
                // own row gives both false. This listener does not write
                // Config.selectedGroupPerformance itself.
                if (Config.selectedGroupPerformance == null) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    performanceFragment.selectedGroup = holder.groupName;
                    performanceFragment.selectedGroupId = position;

                    performanceFragment.bottomViewSelectGroup.groupChanged = false;
                    performanceFragment.bottomViewSelectGroup.groupNew = true;

                } else if (Config.selectedGroupPerformance != null && !Config.selectedGroupPerformance.getGroupKey ().equals (myDataset.get (position).getGroupKey ())) {
                    // performanceFragment.selectedGroup points at the previously checked row once
                    // setData has bound it, so its mark can be removed.
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    if (performanceFragment.selectedGroup != null)
                        performanceFragment.selectedGroup.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    performanceFragment.selectedGroup = holder.groupName;
                    performanceFragment.selectedGroupId = position;

                    performanceFragment.bottomViewSelectGroup.groupChanged = true;
                    performanceFragment.bottomViewSelectGroup.groupNew = false;

                } else if (Config.selectedGroupPerformance != null && Config.selectedGroupPerformance.getGroupKey ().equals (myDataset.get (position).getGroupKey ())) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    performanceFragment.selectedGroup = holder.groupName;
                    performanceFragment.selectedGroupId = position;

                    performanceFragment.bottomViewSelectGroup.groupChanged = false;
                    performanceFragment.bottomViewSelectGroup.groupNew = false;

                }

                // Every tap ends by invoking the ok button's click handler in code, after the
                // flags are set.
                performanceFragment.bottomViewSelectGroup.okGroupButton.callOnClick ();
            }
        });
    }

    private void selectTripGroup (GroupHolder holder, @SuppressLint ("RecyclerView") int position) {

        tripsFragment = (TripsFragment) fragment;
        holder.groupCellFrame.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {

                // Unlike the performance and reports listeners, every case here also stores the
                // tapped group in Config.selectedGroupTrip, after the check, so the case is
                // decided by the previous selection. Example: with key A stored, tapping a row
                // with key B takes the second branch, clears the old row's mark, sets groupChanged
                // and leaves Config holding B.
                if (Config.selectedGroupTrip == null) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    Config.selectedGroupTrip = myDataset.get (position);

                    tripsFragment.bottomViewSelectGroup.groupNew = true;
                    tripsFragment.bottomViewSelectGroup.groupChanged = false;
                    tripsFragment.selectedGroup = holder.groupName;
                    tripsFragment.selectedGroupId = position;
                } else if (Config.selectedGroupTrip != null && !Config.selectedGroupTrip.getGroupKey ().equals (myDataset.get (position).getGroupKey ())) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    Config.selectedGroupTrip = myDataset.get (position);

                    // The previously checked row's TextView is present only once setData or an
                    // earlier tap has stored it, so it may be null.
                    if (tripsFragment.selectedGroup != null)
                        tripsFragment.selectedGroup.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    tripsFragment.selectedGroup = holder.groupName;
                    tripsFragment.selectedGroupId = position;
                    tripsFragment.bottomViewSelectGroup.groupChanged = true;
                    tripsFragment.bottomViewSelectGroup.groupNew = false;
                } else if (Config.selectedGroupTrip != null && Config.selectedGroupTrip.getGroupKey ().equals (myDataset.get (position).getGroupKey ())) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    Config.selectedGroupTrip = myDataset.get (position);


                    tripsFragment.selectedGroup = holder.groupName;
                    tripsFragment.selectedGroupId = position;
                    tripsFragment.bottomViewSelectGroup.groupChanged = false;
                    tripsFragment.bottomViewSelectGroup.groupNew = false;

                }
                // The ok button runs after Config already holds the tapped group.
                tripsFragment.bottomViewSelectGroup.okGroupButton.callOnClick ();
            }
        });

    }

    private void selectReportsGroup (GroupHolder holder, @SuppressLint ("RecyclerView") int position) {

        selectionReportsFragment = (SelectionReportsFragment) fragment;
        holder.groupCellFrame.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {

                // The reports screen keeps groupNew and groupChanged on the fragment itself, with
                // the same three cases as performance, and, as there, Config.selectedReportGroup
                // is not written here.
                if (Config.selectedReportGroup == null) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    selectionReportsFragment.selectedGroup = holder.groupName;
                    selectionReportsFragment.selectedGroupId = position;

                    selectionReportsFragment.groupNew = true;
                    selectionReportsFragment.groupChanged = false;


                } else if (Config.selectedReportGroup != null && !Config.selectedReportGroup.getGroupKey ().equals (myDataset.get (position).getGroupKey ())) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    if (selectionReportsFragment.selectedGroup != null)
                        selectionReportsFragment.selectedGroup.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);
                    selectionReportsFragment.selectedGroup = holder.groupName;
                    selectionReportsFragment.selectedGroupId = position;

                    selectionReportsFragment.groupNew = false;
                    selectionReportsFragment.groupChanged = true;

                } else if (Config.selectedReportGroup != null && Config.selectedReportGroup.getGroupKey ().equals (myDataset.get (position).getGroupKey ())) {
                    holder.groupName.setCompoundDrawablesWithIntrinsicBounds (0, 0, R.drawable.check, 0);
                    selectionReportsFragment.selectedGroup = holder.groupName;
                    selectionReportsFragment.selectedGroupId = position;

                    selectionReportsFragment.groupNew = false;
                    selectionReportsFragment.groupChanged = false;
                }

                // The ok button is invoked on the fragment's group_bs sheet rather than a
                // bottomViewSelectGroup field.
                selectionReportsFragment.group_bs.okGroupButton.callOnClick ();
                // The rows are then reloaded from the fragment's groupList, which redraws every
                // row so setData re-marks the row matching Config.selectedReportGroup.
                UpdateData (selectionReportsFragment.groupList);
            }
        });
    }


    @Override
    public int getItemCount () {
        return (myDataset != null) ? myDataset.size () : 0;
    }
}
