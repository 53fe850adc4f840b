/*
 * Binds RegionCode items to single-TextView rows in a RecyclerView. The selected region is fixed
 * at construction by id. The row whose region id equals it gets regionSelectIconRes as its end
 * drawable. Taps go to an optional listener with the row's region.
 */
package com.sysabex.dssgate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.dssgate.R;
import com.sysabex.dssgate.client.model.RegionCode;

import java.util.List;

/**
 * One row per region: country name and code, with the theme's icon on the selected one.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {

    private List<RegionCode> items;
    /**
     * Compared against RegionCode.getId(), not a list position, so the mark stays with that region
     * whatever list is set through setItems.
     */
    private final int selectedRegionId;
    private final int regionSelectIconRes;
    private OnRegionClickListener listener;

    public RegionAdapter(List<RegionCode> items, int selectedRegionId, int regionSelectIconRes) {
        this.items = items;
        this.selectedRegionId = selectedRegionId;
        this.regionSelectIconRes = regionSelectIconRes;
    }

    public void setItems(List<RegionCode> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnRegionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of dg_item_region must be a TextView, or this cast fails.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.dg_item_region, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RegionCode region = items.get(position);
        holder.textView.setText(region.getCountryName() + " (" + region.getRegionCode() + ")");
        // Drawables are set on every bind, with 0 meaning none, so a recycled row that showed the
        // mark loses it when rebound. The argument order is left, top, right, bottom, so the icon
        // sits on the right.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, region.getId() == selectedRegionId ? regionSelectIconRes : 0, 0);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time,
                    // because rows can move after binding. It can be NO_POSITION while a row is
                    // being removed.
                    listener.onItemClick(region, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
