/*
 * Binds address search results to rows of the search_address_cell layout and shows each address by
 * its name only. UpdateData replaces both lists and refreshes every row. onBindViewHolder then
 * passes each Address to its holder, which formats it through getStringAddress.
 */
package com.sysabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the same row layout as the search adapter but shows only the address name and no separator.
 * predictionList is filled here but never read.
 */
public class AddressSearchLocationAdapter extends RecyclerView.Adapter <AddressSearchLocationAdapter.AddressHolder> {
    /**
     * Rows are read from this list by both getItemCount and onBindViewHolder, so replacing it
     * through UpdateData is what triggers the refresh.
     */
    public List<Address> myDataset=new ArrayList<>();
    public List<String> predictionList=new ArrayList<>();

    public class AddressHolder extends RecyclerView.ViewHolder {
        private TextView address;
        private FrameLayout frameLayout;

        public AddressHolder (View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.address_search_map);
            frameLayout = itemView.findViewById(R.id.addressFrameLayout);
        }

        public void setData(Address result){
            address.setText(getStringAddress(result));
        }
    }

    public void UpdateData(List<Address> addressList, List<String> prediction){
        myDataset.clear();
        myDataset.addAll(addressList);
        predictionList.clear();
        predictionList.addAll(prediction);
        notifyDataSetChanged();
    }

    /**
     * Returns the name, or an empty string when the name is null or the text "null"; no other
     * Address field is shown.
     */
    public String getStringAddress(Address address){

        StringBuilder builder = new StringBuilder();
        if(!checkNull(address.getName()))
        builder.append(address.getName());

        return builder.toString();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View addressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_address_cell, parent, false);

        return new AddressHolder (addressView);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        holder.setData(myDataset.get(position));
    }

    /**
     * Also treats the four-letter text "null" as missing, so such a name is not displayed.
     */
    private static boolean checkNull(String value) {
        return value == null || value.equals("null");
    }

    @Override
    public int getItemCount() {
        return (myDataset != null) ? myDataset.size() : 0;
    }
}
