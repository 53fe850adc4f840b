/*
 * Bottom sheet whose RecyclerView shows one MobileAliasAdapter at a time. setMobiles swaps in a
 * new adapter for each list. The search field filters whichever adapter is current, and text typed
 * before the first setMobiles does nothing.
 */
package com.sysabex.fragment.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysabex.R;
import com.sysabex.adapter.MobileAliasAdapter;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.Mobile;

import java.util.List;

/**
 * Bottom sheet with the chosen group's vehicles and a search box. MobileAliasAdapter clicks
 * okMobileButton, whose listener the host fragment owns.
 */
public class SelectMobileView extends BottomSheetDialog {
    public TextView okMobileButton;
    public MobileAliasAdapter adapter;
    /**
     * Looked up once in the constructor and reused by setMobiles and the watcher.
     */
    private final RecyclerView recyclerView;
    private final EditText search;
    /**
     * Kept only to hand to each adapter that setMobiles builds.
     */
    private final BaseFragment fragment;

    public SelectMobileView(Context context, BaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        setContentView(R.layout.bs_select_mobile);
        okMobileButton = findViewById(R.id.okMobileButton);
        search = findViewById(R.id.searchMobileSheet);
        recyclerView = findViewById(R.id.recyclerMobilesSheet);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is null until setMobiles runs, so early typing is skipped here rather
                // than failing.
                if (adapter != null)
                    adapter.filter(s.toString());
            }
        });
    }

    // A new adapter per list, because the adapter filters from the list it was built with.
    public void setMobiles(List<Mobile> mobiles) {
        // Clearing fires afterTextChanged, so filter("") goes to the outgoing adapter just before
        // it is replaced; the new list starts with an empty search box.
        search.setText("");
        adapter = new MobileAliasAdapter(fragment, mobiles);
        recyclerView.setAdapter(adapter);
    }
}
