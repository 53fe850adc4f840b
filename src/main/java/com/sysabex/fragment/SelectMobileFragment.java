/*
 * Lists the vehicles of one group in a RecyclerView through MobileAliasAdapter, which gets this
 * fragment so it can read and set the public picking state. setViewRef builds that state fresh
 * each time the view is made. handler then hides OK. OK pops the screen and stores the vehicle at
 * selectedAliasId.
 */
package com.sysabex.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.MobileAliasAdapter;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

/** Vehicle picker of the trips' group (or the default group); OK stores it in Config.selectedMobileTrip. */
public class SelectMobileFragment extends BaseFragment {
    public int[] checkList;
    public TextView selectedPlate;
    public int selectedAliasId;
    private TextView okButton;
    private List<Mobile> mobileList;

    public SelectMobileFragment() {
        layoutId = R.layout.fragment_select_mobile;
    }

    public static SelectMobileFragment newInstance() {
        return new SelectMobileFragment();
    }

    @Override
    public void setViewRef(View v) {
        okButton = v.findViewById(R.id.okMobile);
        // The trips' group wins over the filter group. A null group, or one with no vehicle list,
        // gives an empty list, and checkList then has length 0.
        Group group = Config.selectedGroupTrip != null ? Config.selectedGroupTrip : Config.getFilterGroup();
        mobileList = group != null && group.getMobiles() != null ? group.getMobiles() : new ArrayList<Mobile>();
        // One slot per listed vehicle, in list order, for the adapter to mark.
        checkList = new int[mobileList.size()];
        // Reset on every view build so a plate from an earlier visit isn't carried over.
        selectedPlate = null;
        RecyclerView recyclerView = v.findViewById(R.id.recyclerMobiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MobileAliasAdapter(this, mobileList));
        v.findViewById(R.id.backButtonMobileSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
                // selectedAliasId indexes mobileList, so it must be a valid position when OK is
                // tapped.
                Config.selectedMobileTrip = mobileList.get(selectedAliasId);
            }
        });
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("trips");
        // OK starts hidden. showOk(true) is the only way shown here to reveal it.
        showOk(false);
    }

    public void showOk(boolean show) {
        okButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
