/*
 * Shows the report groups in a ReportGroupAdapter, which setViewRef creates before handler needs
 * it. handler passes "menu" to MainActivity.checkedItem, then loads the groups with
 * FetchReportsTask and hands a non-null result to the adapter.
 */
package com.sysabex.fragment.menu;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.ReportGroupAdapter;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.ReportGroup;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchReportsTask;

import java.util.List;

/** The report groups and their reports, named in the user's language; a report opens its selection. */
public class ReportsFragment extends BaseFragment {
    private ReportGroupAdapter adapter;

    public ReportsFragment() {
        layoutId = R.layout.fragment_reports;
    }

    public static ReportsFragment newInstance() {
        return new ReportsFragment();
    }

    @Override
    public void setViewRef(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerReports);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReportGroupAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handler() {
        // Passes "menu" to MainActivity.checkedItem, as the other menu screens do.
        MainActivity.Current.checkedItem("menu");
        getRunner().executeAsync(new FetchReportsTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // A null result leaves the previous groups in place.
                if (output != null)
                    adapter.UpdateData((List<ReportGroup>) output);
            }
        }));
    }
}
