/*
 * Lets the user choose a group from Config.groupList, shown in a vertical RecyclerView through
 * GroupAdapter. The bottom navigation item selected in the activity decides which global selection
 * it edits: the trips group, the performance group, or otherwise the active group. setViewRef
 * binds the views and adapter. handler() then posts a main-thread message that hides the OK button
 * and attaches the back and OK listeners. Pressing OK pops the back stack and stores
 * groupList.get(selectedGroupId) in the matching Config field.
 */
package com.sysabex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.GroupAdapter;
import com.sysabex.model.Group;
import com.sysabex.util.Config;

import java.util.List;

public class SelectGroupFragment extends BaseFragment {
    /**
     * Set by the constructor to the most recently constructed fragment.
     */
    public static SelectGroupFragment instance;
    /**
     * Index into groupList that is read when OK is pressed; it starts at 0.
     */
    public int selectedGroupId;
    public TextView selectedGroup;
    public RecyclerView recyclerView;
    public TextView okButton;
    private Group group;
    private String groupTag;
    /**
     * Captures the list Config.groupList refers to when this fragment is constructed; a later
     * reassignment of Config.groupList is not seen here.
     */
    public List<Group> groupList = Config.groupList;
    /**
     * Sized in setViewRef to the group count at that time, one int per group.
     */
    public int[] checkList;
    private ImageButton backButton;

    public SelectGroupFragment(){
        layoutId = R.layout.fragment_select_group;
        instance = this;
    }

    /**
     * Builds a fragment with an empty arguments bundle.
     */
    public static SelectGroupFragment newInstance() {

        Bundle args = new Bundle();

        SelectGroupFragment fragment = new SelectGroupFragment();
        fragment.setArguments(args);
        if(instance == null){
            return fragment;
        }
        return instance;
    }

    @Override
    public void handler(){
        // Bound to the main looper, so handleMessage runs on the UI thread on a later pass of the
        // message loop, after onViewCreated has returned.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg){
                showOk(false);
                initBackButtonListener(SelectGroupFragment.this);
                initOkButtonListener(SelectGroupFragment.this);
            }
        };
        // handleMessage does not read the message code; any message triggers the setup.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void setViewRef(View v){
        okButton = v.findViewById(R.id.okGroup);
        checkList = new int[Config.groupList.size()];
        backButton = v.findViewById(R.id.backButtonGroupSelect);
        recyclerView = v.findViewById(R.id.recyclerGroups);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The selected tab picks the Config selection treated as current: performance, trips, or
        // otherwise the active group. groupTag records the same choice.
        if(MainActivity.Current.bottomNavigationView.getSelectedItemId() == R.id.action_performance){
            groupTag = "SelectGroupPerformance";
            group = Config.selectedGroupPerformance;
        }
        else if(MainActivity.Current.bottomNavigationView.getSelectedItemId() == R.id.action_trips){
            groupTag = "SelectGroupTrips";
            group = Config.selectedGroupTrip;
        }
        else{
            groupTag = "SelectGroup";
            group = Config.activeGroup;
        }

        GroupAdapter groupAdapter = new GroupAdapter(this,groupList);
        recyclerView.setAdapter(groupAdapter);
    }

    public static void initBackButtonListener(SelectGroupFragment selectGroupFragment){
        selectGroupFragment.setBackButtonListener();
    }

    public static void initOkButtonListener(SelectGroupFragment selectGroupFragment){
        selectGroupFragment.setOkButtonListener();
    }

    private void setBackButtonListener(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFragmentManager returns the manager holding this fragment, so this pops this
                // screen.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setOkButtonListener(){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStack only schedules the pop, so the selection below is written before it
                // takes effect. selectedGroupId must be a valid index into groupList, or get
                // throws IndexOutOfBoundsException.
                getFragmentManager().popBackStack();
                if(MainActivity.Current.bottomNavigationView.getSelectedItemId() == R.id.action_trips){
                    Config.selectedGroupTrip = groupList.get(selectedGroupId);
                }else if(MainActivity.Current.bottomNavigationView.getSelectedItemId() == R.id.action_performance) {
                    Config.selectedGroupPerformance = groupList.get(selectedGroupId);
                }
                else{
                    Config.activeGroup = groupList.get(selectedGroupId);
                }

            }
        });
    }

    @Override
    public @NonNull CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Posts the change through the activity's runOnUiThread, so it can be called off the main
     * thread while the fragment is attached; GONE also frees the button's layout space.
     */
    public void showOk(boolean show){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(show){
                    okButton.setVisibility(View.VISIBLE);
                }
                else{
                    okButton.setVisibility(View.GONE);
                }
            }
        });
    }
}
