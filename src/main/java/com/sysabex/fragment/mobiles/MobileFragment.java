/*
 * Lists the vehicles of the active group, or of the filter group when none is active, and shows a
 * tapped vehicle on the map tab. setViewRef builds an inline adapter over the mobiles list, and
 * handler loads the groups if Config lacks them before showGroup fills that list. The group text
 * opens SelectGroupFragment to change the group.
 */
package com.sysabex.fragment.mobiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.SelectGroupFragment;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchGroupsTask;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Mobiles tab: the vehicles of the active group (SelectGroupFragment changes it). A vehicle is
 * shown on the map: Config.activeMobile with Config.focusMobile.
 */
public class MobileFragment extends BaseFragment {
    private TextView groupText;
    /**
     * Final and filled in place, so the adapter always reads this same list; showGroup clears and
     * refills it.
     */
    private final List<Mobile> mobiles = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public MobileFragment() {
        layoutId = R.layout.fragment_mobiles;
    }

    public static MobileFragment newInstance() {
        return new MobileFragment();
    }

    @Override
    public void setViewRef(View view) {
        groupText = view.findViewById(R.id.groupMobiles);
        groupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(SelectGroupFragment.newInstance(), "SelectGroup", "SelectGroupFragment", null);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerMobileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A plain holder with no fields; each bind looks up the text view again.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alias_cell, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Mobile mobile = mobiles.get(position);
                ((TextView) holder.itemView.findViewById(R.id.textCellFrame)).setText(mobile.getAliasAndDriverInfo());
                // The click listener is set again on every bind, so a reused row always shows the
                // vehicle now at that position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOnMap(mobile);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mobiles.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("mobiles");
        if (Config.groupList == null || Config.groupList.isEmpty()) {
            // The task's output is not read; showGroup reads the groups from Config afterwards,
            // and only while the fragment is still attached.
            getRunner().executeAsync(new FetchGroupsTask(getContext(), new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                    if (getContext() != null)
                        showGroup();
                }
            }));
        } else {
            showGroup();
        }
    }

    private void showGroup() {
        // Config.activeGroup wins; Config.getFilterGroup is the fallback, and both may be null.
        Group group = Config.activeGroup != null ? Config.activeGroup : Config.getFilterGroup();
        mobiles.clear();
        if (group != null && group.getMobiles() != null)
            mobiles.addAll(group.getMobiles());
        // With no group the list stays empty and the group text is blank.
        groupText.setText(group != null ? group.getGroupValue() : "");
        adapter.notifyDataSetChanged();
    }

    // The map tab clears the focus flags when selected, so they are set after the switch; the
    // map reads them once its view is created.
    private void showOnMap(Mobile mobile) {
        // The vehicle is stored before the tab switch so the map can read it.
        Config.activeMobile = mobile;
        MainActivity.Current.bottomNavigationView.setSelectedItemId(R.id.action_map);
        Config.focusMobile = true;
    }
}
