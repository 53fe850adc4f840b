/*
 * Shows the app's region codes in a vertical list with a search box that filters the list as the
 * user types, and returns the tapped region to the launching activity as its result. initViews
 * builds the adapter from the region list and the preselected id, and prepares a text watcher that
 * rebuilds the visible items from AppContext's list on each edit. The preselected id is read only
 * when the adapter is built, so setSelectedRegionId has to be called before the views are created.
 * The watcher is attached in onStart and removed in onStop, so filtering runs only while the
 * fragment is started.
 */
package com.sysabex.dssgate.flow.regionSelect;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.BaseFragment;
import com.sysabex.dssgate.R;
import com.sysabex.dssgate.adapter.OnRegionClickListener;
import com.sysabex.dssgate.adapter.RegionAdapter;
import com.sysabex.dssgate.client.model.RegionCode;
import com.sysabex.dssgate.util.SearchUtils;
import com.sysabex.dssgate.util.ThemeApplier;
import com.sysabex.dssgate.view.DGEditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RegionSelectFragment extends BaseFragment
{

    public RecyclerView recyclerView;
    public TextInputLayout searchLayout;


    public DGEditText searchEditText;
    /**
     * Handed to the adapter as the highlighted region; it stays 0 unless setSelectedRegionId is
     * called first.
     */
    private int        selectedRegionId;
    /**
     * Created in initViews and registered on the search field only between onStart and onStop.
     */
    private TextWatcher searchWatcher;

    @Override
    public void initViews(View view)
    {
        recyclerView = view.findViewById(R.id.region_select_recycler_view);
        searchLayout = view.findViewById(R.id.textInputLayoutSearch);
        searchEditText = view.findViewById(R.id.editTextSearch);

        List<RegionCode> regionList = AppContext.getInstance().getRegionCodes();
        // The region list is wrapped in a new LinkedList, so the adapter's first item list is a
        // separate list from the one AppContext returns; each search later replaces it through
        // setItems.
        final RegionAdapter adapter = new RegionAdapter(new LinkedList<RegionCode>(regionList), selectedRegionId, AppContext.getInstance().getTheme(getContext()).getRegionSelectIcon());
        adapter.setOnItemClickListener(new OnRegionClickListener()
        {
            @Override
            public void onItemClick(Object region, int position)
            {
                Activity targetActivity = getActivity();
                Intent resultIntent = new Intent();
                // The whole RegionCode object goes back under the same key that carried the id in
                // the launch intent, and RegisterFragment reads it back from that key.
                resultIntent.putExtra("bundle.key.item", (RegionCode) region);
                finishWithResult(RegionSelectFragment.this, targetActivity, resultIntent);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        searchLayout.setHint(getLocalizedString("regionselect.search.hint"));

        searchWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                List<RegionCode> filteredRegions;
                // A null or empty query restores the full list from AppContext instead of running
                // the filter.
                if ((searchEditText.getText() == null || searchEditText.getText().length() <= 0))
                {
                    filteredRegions = AppContext.getInstance().getRegionCodes();
                }
                else
                {
                    filteredRegions = new ArrayList<>();
                    List<RegionCode> syncedRegions = AppContext.getInstance().getRegionCodes();
                    // A region is kept if any one of four fields matches the query: country name,
                    // ISO code, English country name or region code. Null fields are skipped, so a
                    // region with no English name can still match on its ISO code.
                    for (RegionCode entry : syncedRegions)
                    {
                        if ((entry.getCountryName() != null && SearchUtils.matches(entry.getCountryName(), s)) ||
                                (entry.getCountryIsoCode() != null && SearchUtils.matches(entry.getCountryIsoCode(), s)) ||
                                (entry.getCountryNameEn() != null && SearchUtils.matches(entry.getCountryNameEn(), s)) ||
                                (entry.getRegionCode() != null && SearchUtils.matches(entry.getRegionCode(), s)))
                        {
                            filteredRegions.add(entry);
                        }
                    }
                }
                // The whole list is redrawn because a filter pass can add or remove any number of
                // rows.
                adapter.setItems(filteredRegions);
                adapter.notifyDataSetChanged();
            }


        };
    }

    // Lets the anonymous click listener reach the inherited result method.
    public static void finishWithResult(RegionSelectFragment fragment, Activity targetActivity, Intent resultIntent)
    {
        fragment.setResultAndFinish(targetActivity, resultIntent);
    }

	public static RegionSelectFragment newInstance()
	{
		return new RegionSelectFragment();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.dg_fragment_region_select;
	}

    @Override
    public void collectViews(ThemeApplier themeApplier)
    {

		// Only the search field is themed; the list rows get their icon from the theme when the
		// adapter is created.
		themeApplier.applyInputLayoutStyle(searchLayout);
    }

    @Override
    public String getTitle()
    {
        // A fixed title string, unlike the search hint, which goes through getLocalizedString.
        return "\u00dclke kodu se\u00e7me ekran\u0131";
    }

    public void setSelectedRegionId(int selectedRegionId)
    {
        this.selectedRegionId = selectedRegionId;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The watcher is paired with its removal in onStop, so repeated start and stop cycles
        // never leave more than one watcher on the field.
        this.searchEditText.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onStop()
    {
        this.searchEditText.removeTextChangedListener(searchWatcher);
        super.onStop();
    }


}
