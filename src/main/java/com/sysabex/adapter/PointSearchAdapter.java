package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.CustomerPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists point names as search results. Cells here have no click handling.
 */
public class PointSearchAdapter extends RecyclerView.Adapter<PointSearchAdapter.PointHolder> {

    /**
     * Initialize point dataset list
     */
    public List<CustomerPoint> myDataset;

    /**
     * Initialize point copy dataset list;
     */
    private List<CustomerPoint> copyList;

    /**
     * Rewrote point list dataset
     *
     * @param data Point list
     */
    public void UpdateData(List<CustomerPoint> data) {
        // Both fields refer to the caller's own list object, so later changes the caller makes to
        // that list show up here.
        myDataset = data;
        copyList = data;
        this.notifyDataSetChanged();
    }

    /**
     * Filters points by name for searching
     *
     * @param text Name of point on search view
     */
    public void filter(String text) {
        // A new list is built on every call. Clearing myDataset instead would also empty copyList,
        // since both start as the same object.
        myDataset = new ArrayList<>();
        // Before UpdateData is called, copyList is null and every search shows an empty list.
        if (copyList != null) {
            if (text.isEmpty()) {
                myDataset.addAll(copyList);
            } else {
                for (CustomerPoint customerPoint : copyList) {
                    // Each point here must have a non-null name, because there is no null check as
                    // in PointAdapter.
                    if (customerPoint.getName().toLowerCase().contains(text.toLowerCase())) {
                        myDataset.add(customerPoint);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Constructor of point search adapter class
     */
    public PointSearchAdapter() {
        this.myDataset = new ArrayList<>();
    }

    /**
     * Creates new searched point cell
     *
     * @param parent   Adapter to which points will be added
     * @param viewType View type of point search adapter
     * @return New searched point holder
     */
    @Override
    public PointSearchAdapter.PointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_point_cell, parent, false);
        return new PointHolder(holderView);
    }

    /**
     * Displays the point information at the {holder}
     *
     * @param holder   Holder of the cell
     * @param position Position of cell
     */
    @Override
    public void onBindViewHolder(PointSearchAdapter.PointHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setData(myDataset.get(position), position);
    }

    /**
     * Method returns {HashSet} of the list
     *
     * @param list List of elements
     * @return HashSet containing the list's elements
     */
    public static <T> HashSet<T> convertListToSet(List<T> list) {

        // create a set from the List
        return new HashSet<>(list);
    }

    /**
     * Method returns {@code myDataSet} length
     *
     * @return Length of {@code myDataSet}
     */
    @Override
    public int getItemCount() {
        if (myDataset != null) {
            return myDataset.size();
        }
        return 0;
    }

    /**
     * The holder gets the search point cell. Access text views and search point
     */
    public class PointHolder extends RecyclerView.ViewHolder {
        /**
         * The name of the point to be displayed in cell
         */
        private TextView pointName;
        /**
         * Cell frame layout
         */
        private FrameLayout frameLayout;
        /**
         * Thin bar between cells to distinguish them
         */
        private View seperator;

        /**
         * Constructor multiple view groups in holder view
         */
        public PointHolder(View view) {
            super(view);
            pointName = view.findViewById(R.id.point_search_map);
            frameLayout = view.findViewById(R.id.pointFrameLayout);
            seperator = view.findViewById(R.id.separatorP);
        }

        /**
         * Shows the point name and hides the separator on the last cell
         *
         * @param pointObject Ongoing point object
         * @param position    Position of this cell
         */
        @SuppressLint("SetTextI18n")
        public void setData(final CustomerPoint pointObject, int position) {
            pointName.setText(pointObject.getName());
            // Only the last row hides its separator. notifyDataSetChanged rebinds every row, so
            // the row that was last before a change shows its separator again.
            if (position == myDataset.size() - 1){
                seperator.setVisibility(View.GONE);
            } else {
                seperator.setVisibility(View.VISIBLE);
            }
        }
    }

}
