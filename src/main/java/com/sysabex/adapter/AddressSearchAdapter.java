package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.model.Address;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists address search results. Rows come from myDataset, while predictionList holds the prediction
 * strings and is read only to find the last row.
 */
public class AddressSearchAdapter extends RecyclerView.Adapter <AddressSearchAdapter.AddressHolder> {
    public List<Address> myDataset=new ArrayList<>();
    public List<String> predictionList=new ArrayList<>();

    public class AddressHolder extends RecyclerView.ViewHolder {
        private TextView address;
        private FrameLayout frameLayout;
        private View seperator;

        public AddressHolder (View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.address_search_map);
            frameLayout = itemView.findViewById(R.id.addressFrameLayout);
            seperator = itemView.findViewById(R.id.separatorAs);
        }

        public void setData(Address result, int position){

            address.setText(Config.getStringAddress(result));
            // The separator is hidden on the row whose position equals predictionList's last index;
            // with an empty predictionList that index is -1, so every row shows it.
            int lastPos = predictionList.size()-1;
            if (position == lastPos)
                seperator.setVisibility(View.GONE);
            else
                seperator.setVisibility(View.VISIBLE);
        }
    }

    public void UpdateData(List<Address> addressList, List<String> prediction){
        // Clearing before copying means passing the adapter's own list leaves it empty. Both lists
        // are replaced before a single refresh.
        myDataset.clear();
        myDataset.addAll(addressList);
        predictionList.clear();
        predictionList.addAll(prediction);
        notifyDataSetChanged();
    }


    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View addressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_address_cell, parent, false);

        return new AddressHolder (addressView);
    }


    @Override
    public void onBindViewHolder(AddressHolder holder, @SuppressLint ("RecyclerView") int position) {
        holder.setData(myDataset.get(position), position);
    }

    @Override
    public int getItemCount() {
        return (myDataset != null) ? myDataset.size() : 0;
    }
}
