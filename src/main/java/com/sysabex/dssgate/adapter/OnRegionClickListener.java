/*
 * RegionAdapter calls this with the clicked RegionCode and its current position.
 */
package com.sysabex.dssgate.adapter;

public interface OnRegionClickListener {
    void onItemClick(Object item, int position);
}
