/*
 * Hosts the region picker: a caller builds the launch intent with the id of the region currently
 * chosen, and onCreate passes that id to a new RegionSelectFragment before adding it.
 */
package com.sysabex.dssgate.flow.regionSelect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.BaseActivity;

public class DGRegionSelectActivity extends BaseActivity
{

	public static Intent createIntent(Context context, int currentRegionId)
	{
		Intent intent = new Intent(context, DGRegionSelectActivity.class);
		intent.putExtra("bundle.key.item", currentRegionId);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RegionSelectFragment frag = RegionSelectFragment.newInstance();
		// If the intent has no such extra, the app's default region id is preselected instead.
		frag.setSelectedRegionId(this.getIntent().getIntExtra("bundle.key.item", AppContext.getInstance().getDefaultRegionCode().getId()));
		this.addFragment(frag, false);
	}


}
