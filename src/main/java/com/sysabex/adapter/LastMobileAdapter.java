/*
 * Shows a list of mobile alias strings in a RecyclerView, one per cell, in the same way as the
 * address list. The separator under the last row is switched through
 * MainActivity.Current.runOnUiThread instead of directly, so showing a row depends on that static
 * activity reference being set.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LastMobileAdapter extends RecyclerView.Adapter<LastMobileAdapter.LastMobileHolder> {
    public List<String> myDataset = new ArrayList<>();

    private final Context context;

    public class LastMobileHolder extends RecyclerView.ViewHolder {
        private TextView mobileAlias;

        private View seperator;

        public LastMobileHolder(View itemView) {
            super(itemView);
            mobileAlias = itemView.findViewById(R.id.mobile_search_map);
            seperator = itemView.findViewById(R.id.separator25);
        }

        public void setData(String data, final int position) {
            mobileAlias.setText(data);

            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // queues it. Either way, the size check reads myDataset when the task runs, not when
            // the row was bound.
            MainActivity.Current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The position is captured as final for the inner class. Only the index equal
                    // to size minus one hides its separator.
                    if (position == LastMobileAdapter.this.myDataset.size() - 1) {
                        seperator.setVisibility(View.GONE);
                    } else {
                        seperator.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public LastMobileAdapter(Context context) {
        this.context = context;
    }

    /**
     * The items are copied into the adapter's own list, so the caller's list can change afterwards
     * without affecting the rows.
     */
    public void UpdateData(List<String> myDataset) {
        this.myDataset.clear();
        this.myDataset.addAll(myDataset);
        notifyDataSetChanged();
    }

    @Override
    public LastMobileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_mobile_cell, parent, false);
        return new LastMobileHolder(view);
    }

    @Override
    public void onBindViewHolder(LastMobileHolder holder, int position) {
        holder.setData(myDataset.get(position),position);
    }

    @Override
    public int getItemCount() {
        return myDataset != null ? myDataset.size() : 0;
    }
}
