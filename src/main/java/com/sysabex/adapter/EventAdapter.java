/*
 * Shows a list of events in event_cell rows, each with a short time, the alias, the exception
 * description and a location text. UpdateData copies a new list in and refreshes every row.
 * onBindViewHolder hands the event at each position to EventHolder.setData, which formats the
 * fields.
 */
package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.Event;

import java.util.ArrayList;
import java.util.List;

@SuppressLint ("SetTextI18n")
public class EventAdapter extends RecyclerView.Adapter <EventAdapter.EventHolder> {
    public List<Event> myDataset = new ArrayList<> ();
    private Context context;

    public class EventHolder extends RecyclerView.ViewHolder {
        private ImageButton event_icon;
        public TextView eventDescription, address;
        private TextView time;
        public TextView date;
        public FrameLayout eventFrame;

        public EventHolder (View itemView) {
            super (itemView);
            eventDescription = itemView.findViewById (R.id.eventDes);
            eventFrame = itemView.findViewById (R.id.eventFrame);
            address = itemView.findViewById (R.id.adddressEventCell);
            date = itemView.findViewById (R.id.date);
            time = itemView.findViewById (R.id.time);
            event_icon = itemView.findViewById (R.id.eventIcon);

        }

        public void setData (Event event) {

            // The time is the second space-separated token of the position timestamp, so the
            // timestamp must contain a space or indexing [1] throws.
            String eventTime = event.getPosTimeStamp ().split (" ")[1];

            String[] arr;
            if (!(eventTime == null))
                arr = eventTime.split (":");
            else
                arr = null;

            // Only hours and minutes are kept: "13:45:10" splits into three parts and is shown as
            // "13:45".
            if (arr[0] != null && arr[1] != null)
                time.setText (arr[0] + ":" + arr[1]);


            // The TextView named date receives the event's alias, not a date.
            date.setText (event.getAlias ());
            eventDescription.setText (event.getExceptionDescription ());
            String address = event.getLbsLocation ();
            // A space is added after every comma and semicolon, so "a,b;c" is shown as "a, b; c".
            address = address.replace (",", ", ");
            address = address.replace (";", "; ");

            this.address.setText (address);
        }
    }

    public EventAdapter (Context context) {
        this.context = context;
    }

    // Copies the elements into this adapter's own list and redraws every row, since no finer
    // change notification is given.
    public void UpdateData (List<Event> eventList) {
        myDataset.clear ();
        myDataset.addAll (eventList);
        notifyDataSetChanged ();
    }

    @Override
    public EventHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_cell, parent, false);

        return new EventHolder (groupView);
    }

    @Override
    public void onBindViewHolder (EventHolder holder, @SuppressLint ("RecyclerView") int position) {
        holder.setData (myDataset.get (position));
    }

    @Override
    public int getItemCount () {
        return (myDataset != null) ? myDataset.size () : 0;
    }
}
