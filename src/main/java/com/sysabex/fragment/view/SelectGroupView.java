/*
 * Uses bs_select_group as the sheet content and shows the given groups in a vertical RecyclerView.
 * The rows come from a GroupAdapter built with the host fragment, and the public fields are the
 * state the adapter and fragment share.
 */
package com.sysabex.fragment.view;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysabex.R;
import com.sysabex.adapter.GroupAdapter;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.Group;

import java.util.List;

/**
 * Bottom sheet with the user's groups. GroupAdapter sets groupNew / groupChanged and clicks
 * okGroupButton, whose listener the host fragment owns.
 */
public class SelectGroupView extends BottomSheetDialog {
    /**
     * Nothing in this class writes these flags, so they stay false until the adapter changes them.
     */
    public boolean groupNew;
    public boolean groupChanged;
    public TextView okGroupButton;
    public GroupAdapter adapter;

    public SelectGroupView(Context context, BaseFragment fragment, List<Group> groups) {
        super(context);
        // Must come before the findViewById calls, which search inside this content view.
        setContentView(R.layout.bs_select_group);
        okGroupButton = findViewById(R.id.okGroupButton);
        RecyclerView recyclerView = findViewById(R.id.recyclerGroupsSheet);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GroupAdapter(fragment, groups);
        recyclerView.setAdapter(adapter);
    }
}
