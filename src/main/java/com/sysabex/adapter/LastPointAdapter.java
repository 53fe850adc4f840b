/*
 * Shows a list of customer point names in a RecyclerView, hiding the separator under the last row.
 * Each bind also looks the name up through Config.findPointByName and keeps the result in the
 * holder. Unlike the address and mobile lists, UpdateData keeps the caller's list reference, so
 * the caller's later edits show after the next notify.
 */
package com.sysabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.CustomerPoint;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

public class LastPointAdapter extends RecyclerView.Adapter<LastPointAdapter.LastPointHolder> {

    public List<String> myDataset = new ArrayList<>();

    public class LastPointHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind with the lookup for the row's name, so after recycling it always
         * belongs to the name shown.
         */
        private CustomerPoint point;

        private TextView pointName;
        private FrameLayout frameLayout;
        private View seperator;

        public LastPointHolder(View itemView) {
            super(itemView);
            pointName = itemView.findViewById(R.id.point_search_map);
            frameLayout = itemView.findViewById(R.id.pointFrameLayout);
            seperator = itemView.findViewById(R.id.separatorP);

        }

        public void setData(String data, int position) {
            pointName.setText(data);
            point = Config.findPointByName(data);

            // Compared against the list's current size, so only the final row drops its separator.
            if (position == LastPointAdapter.this.myDataset.size() - 1) {
                seperator.setVisibility(View.GONE);
            } else {
                seperator.setVisibility(View.VISIBLE);
            }
        }
    }

    public LastPointAdapter() {
    }

    public void UpdateData(List<String> myDataset) {
        // The caller's list itself is kept. A null list is accepted, because getItemCount then
        // reports 0.
        this.myDataset = myDataset;
        notifyDataSetChanged();
    }

    @Override
    public LastPointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_point_cell, parent, false);
        return new LastPointHolder(view);
    }

    @Override
    public void onBindViewHolder(LastPointHolder holder, int position) {
        holder.setData(myDataset.get(position),position);
    }

    @Override
    public int getItemCount() {
        return myDataset != null ? myDataset.size() : 0;
    }


}
