/*
 * Fetches the trips of a date range, sums their distance and duration, keeps the highest top speed
 * and derives the average speed. Each trip is then shown as a row of times, addresses and figures.
 * UpdateData fills the totals and the list, and the RecyclerView methods only read that list, so
 * the caller must refresh the view after UpdateData returns.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.db.FetchTrips;
import com.sysabex.model.Trip;
import com.sysabex.model.TripData;

import java.util.ArrayList;
import java.util.List;

/** The trips of Config.selectedMobileTrip in a date range, with their totals. */
public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.TripHolder> {
    /** Metres, minutes and km/h; averageSpeed is NaN when there is no trip time. */
    public float distanceTotal, timeTotal, averageSpeed, speedMax;
    public boolean hasItem;
    private List<TripData> myDataset = new ArrayList<>();
    private final Context context;

    public TripsAdapter(Context context) {
        this.context = context;
    }

    /** Fetches on the calling (worker) thread; the caller notifies the change on the UI thread. */
    public void UpdateData(String startDate, String endDate) {
        Trip trip = new FetchTrips(context, startDate, endDate).getTrip();
        // A missing trip or trip list becomes an empty list, giving zero totals and hasItem false.
        List<TripData> list = trip != null && trip.getDataTrip() != null ? trip.getDataTrip() : new ArrayList<TripData>();
        // The totals are reset first so that a second call does not add onto the previous range.
        distanceTotal = timeTotal = speedMax = 0;
        for (TripData t : list) {
            distanceTotal += t.getDistance();
            timeTotal += t.getDuration();
            speedMax = Math.max(speedMax, t.getSpeedMax());
        }
        // Converts metres to km and minutes to hours: 5000 m in 30 min gives 5 / 0.5 = 10 km/h.
        averageSpeed = distanceTotal / 1000f / (timeTotal / 60f);
        hasItem = !list.isEmpty();
        myDataset = list;
    }

    public class TripHolder extends RecyclerView.ViewHolder {
        private final TextView time, route, info;

        public TripHolder(View view) {
            super(view);
            time = view.findViewById(R.id.tripTime);
            route = view.findViewById(R.id.tripRoute);
            info = view.findViewById(R.id.tripInfo);
        }

        public void setData(TripData t) {
            time.setText(t.getStartTime() + " - " + t.getEndTime());
            route.setText(t.getStartAddress() + " \u2192 " + t.getEndAddress());
            // Distance is shown in km, and duration and top speed are rounded to whole numbers;
            // for example 2500 m, 12.6 min and 48.2 km/h show as 2.5, 13 and 48.
            info.setText(context.getString(R.string.trip_info, t.getDistance() / 1000f, Math.round(t.getDuration()), Math.round(t.getSpeedMax())));
        }
    }

    @Override
    public TripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trips_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(TripHolder holder, int position) {
        holder.setData(myDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return myDataset.size();
    }
}
