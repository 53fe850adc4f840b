/*
 * Lists the customer's points in a PointAdapter, with a search field that filters by text and
 * pull-to-refresh. handler builds the adapter, shows the add button only for users with the geo
 * right, and loads the list through PointTask. PointTask is public and the instance field is
 * static, so other code can reload this screen. The adapter's row states are saved with the
 * instance state and restored in created.
 */
package com.sysabex.fragment.menu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.PointAdapter;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.CustomerPoint;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.PointsTask;
import com.sysabex.util.Config;

import java.util.List;

/**
 * The customer's points with a name search; a row opens the edit form, a swipe reveals delete.
 * Adding, editing and deleting need the user's geo right.
 */
public class PointsFragment extends BaseFragment {
    /**
     * Set on each setViewRef and never cleared here.
     */
    public static PointsFragment instance;
    /**
     * Nulled in onDestroyView; PointTask treats null as the view being gone.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EditText search;
    private TextView backButton, addButton;
    private PointAdapter adapter;

    public PointsFragment() {
        layoutId = R.layout.fragment_points;
    }

    public static PointsFragment newInstance() {
        Bundle args = new Bundle();
        PointsFragment fragment = new PointsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setViewRef(View view) {
        instance = this;
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshPoints);
        recyclerView = view.findViewById(R.id.recyclerPoints);
        search = view.findViewById(R.id.searchPoint);
        backButton = view.findViewById(R.id.backButtonPoints);
        addButton = view.findViewById(R.id.addPoint);
    }

    @Override
    public void handler() {
        adapter = new PointAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Without the geo right the add button is hidden, so the add form cannot be opened from
        // here.
        addButton.setVisibility(Config.getUser().getRightGeoBool() ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(AddPointFragment.newInstance(), "AddPoint", "AddPointFragment", null);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every keystroke, with the whole current text.
                adapter.filter(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PointTask();
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        PointTask();
    }

    @Override
    public void created(Bundle savedInstanceState) {
        // The adapter is built in handler, so that must have run before created restores its
        // states.
        adapter.restoreStates(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter is still null if the view was never set up, and then nothing is saved.
        if (adapter != null)
            adapter.saveStates(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        swipeRefreshLayout = null;
    }

    /**
     * Reloads the list from the backend, keeping the search text applied.
     */
    public void PointTask() {
        // The spinner must already be on, set by the caller or by a pull; the result turns it off.
        getRunner().executeAsync(new PointsTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // A result that arrives after onDestroyView is dropped.
                if (swipeRefreshLayout == null)
                    return;
                swipeRefreshLayout.setRefreshing(false);
                // A null result keeps the rows already shown.
                if (output != null) {
                    adapter.UpdateData((List<CustomerPoint>) output);
                    // New data arrives unfiltered, so the current search text is applied again and
                    // the search stays in effect after a refresh.
                    adapter.filter(search.getText().toString());
                }
            }
        }));
    }
}
