package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.ReportGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows report group cards, each holding its own nested list of reports.
 */
public class ReportGroupAdapter extends RecyclerView.Adapter<ReportGroupAdapter.MyViewHolder> {

    /**
     * List of Report Group
     */
    private List<ReportGroup> myDataset = new ArrayList<>();
    /**
     * Context of application
     */
    private Context context;

    /**
     * Update content of report group list
     *
     * @param data List of report group
     */
    public void UpdateData(List<ReportGroup> data) {
        this.myDataset.clear();
        this.myDataset.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Constructor of Report Group Adapter Class for context
     *
     * @param context Application context
     */
    public ReportGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holder of a report group card with its name, report list and frame
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The name of the report group card
         */
        private TextView rgName;
        /**
         * The report list in the report group
         */
        public RecyclerView recyclerView;
        /**
         * The Report Group card frame
         */
        public FrameLayout frameLayout;
        /**
         * Adapter of the report in the group
         */
        public ReportAdapter mAdapter;

        /**
         * A constructor of {@code MyViewHolder} class which gets reports cells
         *
         * @param view View of the report group card
         */
        public MyViewHolder(View view) {
            super(view);
            rgName = view.findViewById(R.id.rgName);
            recyclerView = view.findViewById(R.id.reports_rw);
            frameLayout = view.findViewById(R.id.reportGroupFrameLayout);
            // Each card creates its nested ReportAdapter only once. Later binds only swap its
            // data, so a recycled card reuses the same adapter.
            mAdapter = new ReportAdapter();
            recyclerView.setAdapter(mAdapter);
        }

        /**
         * Set report group card recycler view with a vertical linear layout
         */
        private void setRecyclerView() {
            // The nested list gets a new vertical layout manager on every bind, which replaces the
            // earlier one.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(manager);
        }

        /**
         * Set report group name on card and prepare its report list
         *
         * @param rg       Report Group shown in this card
         * @param position Position of report group card of its adapter
         */
        @SuppressLint("SetTextI18n")
        public void setData(ReportGroup rg, int position) {
            rgName.setText(rg.getRg_name_translated());
            setRecyclerView();
        }
    }

    /**
     * Get View holder of Report Group Card for layout
     *
     * @param parent   ReportGroupAdapter Adapter which contains report group card for reports
     * @param viewType ReportGroupAdapter Type of view for report group cards
     * @return {@code MyViewHolder} report group card
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_group_cell, parent, false);
        return new MyViewHolder(holderView);
    }

    /**
     * Calls method for getting reports
     *
     * @param holder   TextViews that titled the report group card
     * @param position Position of the report group card contains its report card
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // setData sets the nested layout manager first, and setReports then fills the nested list.
        holder.setData(myDataset.get(position), position);
        setReports(holder, position);
    }

    /**
     * Sets current report limited by report group
     *
     * @param holder   Defines TextViews titled report name and report frame
     * @param position Position of report group card its stored report card
     */
    private void setReports(MyViewHolder holder, int position) {
        // ReportAdapter.UpdateData clears its list before adding, so a recycled card shows only
        // this group's reports and none from the group it showed before.
        holder.mAdapter.UpdateData(myDataset.get(position).getReport());
    }

    /**
     * Returns the total number of the report group cards in the report group list
     *
     * @return Number of the report group list
     */
    @Override
    public int getItemCount() {
        if (this.myDataset != null) {
            return this.myDataset.size();
        }
        return 0;
    }
}
