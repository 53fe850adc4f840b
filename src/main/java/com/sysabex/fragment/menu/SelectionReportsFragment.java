/*
 * Builds the selection for Config.selectedReport: a group picked in a SelectGroupView sheet and
 * one or more of its vehicles, shown with a MobileAliasAdapter. handler loads the groups if Config
 * has none, then initGroups builds the sheet and shows the vehicles of the group last chosen in
 * Config. The public fields are shared with the sheet and the adapter: the group flags decide
 * whether OK on the sheet reloads the vehicles, and the selection fields drive the remove and OK
 * buttons. openReport joins the selected vehicle numbers into a report URL and opens it in
 * WebViewFragment.
 */
package com.sysabex.fragment.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.MobileAliasAdapter;
import com.sysabex.db.ServiceConfig;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.view.SelectGroupView;
import com.sysabex.model.Group;
import com.sysabex.model.Mobile;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchGroupsTask;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Config.selectedReport for a group (from a bottom sheet) and one or several of its vehicles; OK,
 * shown only while a vehicle is selected, opens the report.
 */
public class SelectionReportsFragment extends BaseFragment {
    // The checked row of the group sheet and the flags GroupAdapter sets before clicking its OK.
    public TextView selectedGroup;
    public int selectedGroupId;
    public boolean groupNew, groupChanged;
    /**
     * True while no vehicle is selected; removeSelection and setMobiles reset it.
     */
    public boolean isEmpty = true;
    /**
     * Null until the groups are loaded, so a tap on the group text does nothing before then.
     */
    public SelectGroupView group_bs;
    public List<Group> groupList;
    /**
     * Starts empty so the loops in removeSelection, onDestroy and openReport work before any group
     * is chosen.
     */
    public List<Mobile> mobileList = new ArrayList<>();

    private TextView groupText, removeSelection, okMobile;
    private RecyclerView recyclerView;
    private MobileAliasAdapter adapter;

    public SelectionReportsFragment() {
        layoutId = R.layout.fragment_selection_reports;
    }

    public static SelectionReportsFragment newInstance() {
        return new SelectionReportsFragment();
    }

    @Override
    public void setViewRef(View view) {
        ((TextView) view.findViewById(R.id.reportTitle)).setText(Config.selectedReport.getReport_name_translated());
        groupText = view.findViewById(R.id.groupReports);
        removeSelection = view.findViewById(R.id.removeSelection);
        okMobile = view.findViewById(R.id.okReport);
        recyclerView = view.findViewById(R.id.recyclerReportMobiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        groupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group_bs != null)
                    group_bs.show();
            }
        });
        removeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Mobile m : mobileList)
                    m.setSelected(false);
                adapter.notifyDataSetChanged();
                isEmpty = true;
                showRemoveSelection(false);
            }
        });
        okMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport();
            }
        });
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("menu");
        // No sheet row counts as checked when the screen opens.
        selectedGroup = null;
        showRemoveSelection(false);
        // The task's output is not read; initGroups takes the groups from Config.groupList once it
        // finishes.
        if (Config.groupList == null || Config.groupList.isEmpty()) {
            getRunner().executeAsync(new FetchGroupsTask(getContext(), new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                    // A null context means the fragment was detached while loading, so nothing is
                    // built.
                    if (getContext() != null)
                        initGroups();
                }
            }));
        } else {
            initGroups();
        }
    }

    private void initGroups() {
        groupList = Config.groupList;
        group_bs = new SelectGroupView(getContext(), this, groupList);
        group_bs.okGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group_bs.dismiss();
                // The vehicles are only reloaded when the sheet flagged a new or changed group;
                // the flags are cleared so a second OK without a change keeps the current
                // selection.
                if (groupNew || groupChanged) {
                    groupNew = groupChanged = false;
                    // selectedGroupId is an index into groupList, which is the same list as
                    // Config.groupList.
                    Config.selectedReportGroup = groupList.get(selectedGroupId);
                    setMobiles();
                }
            }
        });
        // The group chosen earlier stays in Config, so reopening the screen shows its vehicles at
        // once.
        if (Config.selectedReportGroup != null)
            setMobiles();
        else
            groupText.setText(R.string.select_group);
    }

    // A fresh, unselected copy of the group's vehicles.
    private void setMobiles() {
        groupText.setText(Config.selectedReportGroup.getGroupValue());
        // The list is copied but the Mobile objects are shared with the group, so clearing their
        // flags here also clears them in Config.
        mobileList = new ArrayList<>(Config.selectedReportGroup.getMobiles());
        for (Mobile m : mobileList)
            m.setSelected(false);
        adapter = new MobileAliasAdapter(this, mobileList);
        recyclerView.setAdapter(adapter);
        isEmpty = true;
        showRemoveSelection(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Mobile objects belong to the group in Config, so their selection is cleared when the
        // screen goes away and does not carry over.
        for (Mobile m : mobileList)
            m.setSelected(false);
    }

    public void showOkMobile() {
        okMobile.setVisibility(View.VISIBLE);
    }

    public void showRemoveSelection(boolean show) {
        // INVISIBLE keeps the remove button's space in the layout; hiding the selection also hides
        // OK completely, so OK only returns through showOkMobile.
        removeSelection.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!show)
            okMobile.setVisibility(View.GONE);
    }

    private void openReport() {
        // The selected vehicle numbers are joined with commas in list order, for example 12 and 34
        // give "12,34".
        StringBuilder mobiles = new StringBuilder();
        for (Mobile m : mobileList)
            if (m.isSelected())
                mobiles.append(mobiles.length() > 0 ? "," : "").append(m.getMobile());
        // The URL is SERVICE_URI followed by reports/view/ and the report id, with groupKey,
        // mobiles and language as query parameters; HttpUrl encodes each value.
        HttpUrl url = HttpUrl.parse(ServiceConfig.SERVICE_URI).newBuilder().addPathSegment("reports").addPathSegment("view")
                .addPathSegment(String.valueOf(Config.selectedReport.getReport_id()))
                .addQueryParameter("groupKey", Config.selectedReportGroup.getGroupKey())
                .addQueryParameter("mobiles", mobiles.toString())
                .addQueryParameter("language", Config.language).build();
        Bundle args = new Bundle();
        args.putString("title", Config.selectedReport.getReport_name_translated());
        args.putString("url", url.toString());
        // The report is shown by WebViewFragment, which gets the report name and the full URL
        // through its arguments.
        MainActivity.Current.changeFragment(WebViewFragment.newInstance(), "ReportView", "ReportViewFragment", args);
    }
}
