package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.menu.SelectionReportsFragment;
import com.sysabex.model.Report;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reports of one report group. Clicking a report opens it in the selection reports
 * screen.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportHolder> {
    /**
     * List of reports
     */
    public List<Report> myDataset = new ArrayList<>();

    /**
     * Update Report List content
     *
     * @param data List of Reports
     */
    public void UpdateData(List<Report> data) {
        // The reports are copied into this adapter's own list, so the caller's list object is not
        // kept.
        this.myDataset.clear();
        this.myDataset.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Constructor of class ReportAdapter
     */
    public ReportAdapter() {

    }

    /**
     * Holder of a single report cell
     */
    public class ReportHolder extends RecyclerView.ViewHolder {
        /**
         * The name of the report
         */
        public TextView reportName;
        /**
         * The frame of report
         */
        public FrameLayout reportFrame;

        /**
         * Create the other Constructor of {@code ReportHolder}
         */
        public ReportHolder(View view) {
            super(view);
            reportName = view.findViewById(R.id.reportName);
            reportFrame = view.findViewById(R.id.reportLayout);
        }

        /**
         * Set report name on Text View
         *
         * @param report Report shown in this cell
         */
        public void setData(Report report) {
            // The leading tab indents the report name inside the cell.
            String name = "\t" + report.getReport_name_translated();
            reportName.setText(name);
        }
    }

    /**
     * Instantiate the report card from XML layout
     *
     * @param parent   {@code ReportHolder} viewGroup
     * @param viewType {@code ReportHolder} holder of report view
     * @return Cell report card of layout
     */
    @Override
    public ReportAdapter.ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reports_cell, parent, false);
        return new ReportHolder(holderView);
    }

    /**
     * Listener for the selected report card, set data for query whenever report is clicked and open the report in selection report fragment
     *
     * @param holder   {@code ReportHolder} tag, report name and frames
     * @param position Position of report in its holder
     */
    @Override
    public void onBindViewHolder(final ReportHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setData(myDataset.get(position));
        // The listener is set on every bind and replaces the earlier one, because holders are
        // reused for other positions.
        holder.reportFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is read from myDataset when the click happens, at the position
                // captured during bind. It is stored in Config before the switch, because
                // SelectionReportsFragment gets the report from there.
                Config.selectedReport = myDataset.get(position);
                MainActivity.Current.changeFragment(SelectionReportsFragment.newInstance(), "SelectionReports", "SelectionReportFragment", null);
            }
        });
    }

    /**
     * Total number of report cell in list
     *
     * @return number of holders
     */
    @Override
    public int getItemCount() {
        if (this.myDataset != null) {
            return this.myDataset.size();
        }
        return 0;
    }
}
