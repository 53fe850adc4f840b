/*
 * Shows a list of address strings in a RecyclerView, one per cell, and hides the separator under
 * the last row. It also turns a name into an Address by scanning the entries kept in the
 * "AddressesLoc" SharedPreferences set. That lookup never reads the displayed list, so the two can
 * hold different names. UpdateData fills the adapter's own list and redraws, and the Context given
 * to the constructor is only used to open the preferences.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.Address;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LastAddressAdapter extends RecyclerView.Adapter<LastAddressAdapter.LastAddressHolder> {

    /**
     * UpdateData copies the caller's items into this list rather than keeping the caller's
     * reference, so later changes to the caller's list do not show here.
     */
    public List<String> myDataset = new ArrayList<>();
    private Context context;

    public class LastAddressHolder extends RecyclerView.ViewHolder {
        private TextView address;

        private View seperator ;

        public LastAddressHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.address_search_map);
            seperator = itemView.findViewById(R.id.separatorAs);
        }

        public void setData(String data, int position) {
            address.setText(data);

            // Only the row at the last index of the current list hides its separator. UpdateData
            // calls notifyDataSetChanged, so every row is rebound and a row that stops being last
            // gets its separator back.
            if (position == LastAddressAdapter.this.myDataset.size() - 1) {
                seperator.setVisibility(View.GONE);
            } else {
                seperator.setVisibility(View.VISIBLE);
            }
        }
    }

    public LastAddressAdapter(Context context) {
        this.context = context;
    }

    public void UpdateData(List<String> myDataset) {
        this.myDataset.clear();
        this.myDataset.addAll(myDataset);
        notifyDataSetChanged();
    }

    @Override
    public LastAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_address_cell, parent, false);
        return new LastAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(LastAddressHolder holder, int position) {
        holder.setData(myDataset.get(position),position);
    }

    @Override
    public int getItemCount() {
        return myDataset != null ? myDataset.size() : 0;
    }

    public Address findAddressByStr (String query ){

        SharedPreferences pref = context.getSharedPreferences("AddressesLoc",Context.MODE_PRIVATE);


        // A HashSet has no set order, so if two stored entries share a name, which of them is
        // returned is not fixed.
        Set<String> mainSet = new HashSet<>(pref.getStringSet("AddressesLoc", new HashSet<String>()));

        Object[] objectsets = mainSet.toArray();

        // entries are stored as "name-latitude-longitude"
        for (int i = 0; i < objectsets.length; i++) {
            // Example: "Home-41.01-28.97" gives name "Home", latitude 41.01 and longitude 28.97.
            // The name holds no "-"; between the coordinates only a "-" after a digit separates, so
            // a negative one keeps its sign: "Lima--12.05--77.04".
            String[] pieces = objectsets[i].toString().split("-", 2);
            // The match is exact and case-sensitive on the part before the first "-", and the
            // first match ends the search.
            if(pieces[0].equals(query)){
                String[] coordinates = pieces[1].split("(?<=\\d)-");
                Address selectedAddress = new Address() ;
                selectedAddress.setName(query);
                // A coordinate that is not a number makes Float.parseFloat throw
                // NumberFormatException. An entry with only one coordinate makes the index 1
                // lookup throw.
                selectedAddress.setLatitude(Float.parseFloat(coordinates[0]));
                selectedAddress.setLongitude(Float.parseFloat(coordinates[1]));

                return  selectedAddress ;
            }
        }

        // Returned when the stored set is empty or no entry's name equals the query.
        return null ;
    }
}
