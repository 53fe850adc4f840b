package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.PerformanceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each performance event as a rounded value on a progress bar, tinted from a fixed list of
 * colors.
 */
public class ProgressBarAdapter extends RecyclerView.Adapter<ProgressBarAdapter.ProgressBarHolder> {

    /**
     * Initialize list of performance event
     */
    public List<PerformanceEvent> myDataset = new ArrayList<>();

    /**
     * Shared by every instance. It counts binds, not row positions, and picks the color for the
     * cell being bound.
     */
    public static int index = -1;

    /**
     * Initialize List of Integer
     */
    private List<Integer> colorList;
    /**
     * Initialize Context for listView
     */
    private Context context;

    /**
     * Update performance event of current points
     *
     * @param data List of performance events
     */
    public void UpdateData(List<PerformanceEvent> data) {

        myDataset.clear();
        myDataset.addAll(data);
        this.notifyDataSetChanged();

    }

    /**
     * Constructor of class Progress Bar Adapter
     *
     * @param context Current context that progress bar adapter is called
     */
    public ProgressBarAdapter(Context context) {
        // Reset here because the field is static, so a new adapter starts again at the first
        // color.
        index=-1;
        this.context = context;

        // Fourteen colors, in order from performance1 to performance14, chosen through index.
        colorList = new ArrayList<>();
        colorList.add(ContextCompat.getColor(context, R.color.performance1));
        colorList.add(ContextCompat.getColor(context, R.color.performance2));
        colorList.add(ContextCompat.getColor(context, R.color.performance3));
        colorList.add(ContextCompat.getColor(context, R.color.performance4));
        colorList.add(ContextCompat.getColor(context, R.color.performance5));
        colorList.add(ContextCompat.getColor(context, R.color.performance6));
        colorList.add(ContextCompat.getColor(context, R.color.performance7));
        colorList.add(ContextCompat.getColor(context, R.color.performance8));
        colorList.add(ContextCompat.getColor(context, R.color.performance9));
        colorList.add(ContextCompat.getColor(context, R.color.performance10));
        colorList.add(ContextCompat.getColor(context, R.color.performance11));
        colorList.add(ContextCompat.getColor(context, R.color.performance12));
        colorList.add(ContextCompat.getColor(context, R.color.performance13));
        colorList.add(ContextCompat.getColor(context, R.color.performance14));

    }

    /**
     * Holder of a single progress bar cell
     */
    public class ProgressBarHolder extends RecyclerView.ViewHolder {

        /**
         * The value of performance expressed in progress form
         */
        public TextView progress;
        /**
         * The progress bar where performance event is displayed
         */
        public ProgressBar progressBar;
        /**
         * The event name of performance event
         */
        public TextView eventName;

        /**
         * Constructor of class ProgressBarHolder
         *
         * @param view View component receives data from progress bar item
         */
        public ProgressBarHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress);
            progressBar = view.findViewById(R.id.progressBar);
            eventName = view.findViewById(R.id.eventCodeTextView);
        }

        /**
         * Sets the current performance event data into a progress bar, event name text view and performance value
         *
         * @param event Performance event shown in this cell
         */
        public void setData(PerformanceEvent event) {
            // The value is rounded once, so the bar and the text show the same whole number: 72.5
            // shows as 73, and 72.4 shows as 72.
            Number roundedValue = Math.round(event.getScm_value());
            eventName.setText(event.getEventName());
            progressBar.setProgress(roundedValue.intValue());
            progress.setText(String.valueOf(roundedValue.intValue()));

            // index goes back to 0 when it reaches the number of events or of colors, whichever is
            // smaller. With 3 events, binds use colors 0, 1, 2, 0, 1 and so on.
            if (index >= myDataset.size() || index >= colorList.size()){
                index = 0;
            }
            progressBar.setProgressTintList(ColorStateList.valueOf(colorList.get(index)));
        }
    }

    /**
     * Create single cell of performance event
     *
     * @param parent   ViewGroup Adapter which contains the view of the performance report event
     * @param viewType int Progress bar report view type
     * @return ProgressBarHolder View holder of progress bar
     */
    @Override
    public ProgressBarAdapter.ProgressBarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_cell, parent, false);
        return new ProgressBarHolder(holderView);
    }

    /**
     * Display performance report according to position of holder
     *
     * @param holder   View holder contains performance report view element
     * @param position int Position of the report
     */
    @Override
    public void onBindViewHolder(ProgressBarHolder holder, @SuppressLint("RecyclerView") final int position) {
        // index is raised before setData, so the first bind after construction moves it from -1 to
        // 0.
        index++;

        holder.setData(myDataset.get(position));
    }


    /**
     * Return the total number of performance report events in current point
     */
    @Override
    public int getItemCount() {
        if (myDataset != null) {
            return myDataset.size();
        }
        return 0;
    }
}
