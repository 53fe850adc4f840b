/*
 * Shows the trips of the selected mobile for a date range passed in the arguments, plus totals for
 * distance, time, average speed and top speed. setViewRef reads the arguments and binds the views
 * and the TripsAdapter, and handler relies on those fields: it picks the mobile from Config, shows
 * or hides the change-mobile frame, and starts a refresh. Each refresh runs AdapterTask through
 * the base fragment's runner to reload the adapter. processFinish then redraws the list and the
 * totals from the adapter's fields, or shows an alert that pops the back stack when there are no
 * trips. The isRefresh flag stops a second load from starting while one is still running.
 */
package com.sysabex.fragment.trips;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.TripsAdapter;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.SelectMobileFragment;
import com.sysabex.fragment.view.AlertView;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.BaseTask;
import com.sysabex.util.Config;

import java.math.BigDecimal;
import java.math.RoundingMode;

import androidx.lifecycle.viewmodel.CreationExtras;

public class TripSelectedFragment extends BaseFragment {

    private static final int DURATION = 300;
    public String startDate;
    public String endDate;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a trip load is running. Set in onRefresh and cleared in processFinish, handler
     * and onDestroy.
     */
    private Boolean isRefresh = false;

    private TextView totalDistance;
    private TextView totalTime;
    private TextView averageSpeed;
    private TextView maxSpeed;
    private TextView mobileName;
    private TextView changeMobile;
    private FrameLayout totalLayout;
    private FrameLayout changeMobileFrame;

    /**
     * Set to this in setViewRef and cleared in onDestroy, so it is null between a destroy and the
     * next view setup.
     */
    public static TripSelectedFragment instance;

    private TripsAdapter mAdapter;

    /**
     * Read from the "choice" argument, 0 when there is no bundle or no key.
     */
    public int choice;
    public ValueAnimator valueAnimator;

    private Boolean isViewExpanded = true;

    public TripSelectedFragment() {
        // Picks the layout that holds the views looked up in setViewRef.
        layoutId = R.layout.fragment_trip_selected;
    }

    public static TripSelectedFragment newInstance() {
        return new TripSelectedFragment();
    }

    @Override
    public void handler() {

        MainActivity.Current.checkedItem("trips");
        // Keeps the totals hidden until a load finishes; processFinish makes them visible again.
        totalLayout.setVisibility(View.GONE);

        // Falls back to the active mobile when none was picked for trips; unlike TripTask, this
        // path leaves Config.mobileS unchanged.
        if (Config.selectedMobileTrip == null && Config.activeMobile != null) {
            Config.selectedMobileTrip = Config.activeMobile;
        }
        // mobileName is null after onDestroy or when the view lookup failed, so this stops before
        // any other view is touched.
        if (mobileName == null) {
            return;
        }
        // Shows the alias, or empty text when there is no mobile or it has no alias.
        mobileName.setText(Config.selectedMobileTrip != null && Config.selectedMobileTrip.getAlias() != null ? Config.selectedMobileTrip.getAlias() : "");

        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        setChangeMobileListener();

        // The frame's visibility is decided before the refresh below runs, so when TripTask falls
        // back to the active mobile and sets mobileS, that change only takes effect on the next
        // handler call.
        if (Config.mobileS == true) {
            showChangeMobileFrame(false);
        } else {
            showChangeMobileFrame(true);
        }

        // Clears any flag left by an earlier view so the forced refresh below is not skipped.
        isRefresh = false;
        // Posting waits until the layout is attached so the spinner can show. The listener is
        // called directly because setRefreshing(true) does not fire onRefresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayoutListener.onRefresh();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are nulled here, and processFinish checks swipeRefreshLayout for null so it
        // drops results that arrive after destroy.
        startDate = null;
        endDate = null;
        recyclerView = null;
        mobileName = null;
        changeMobileFrame = null;
        changeMobile = null;
        swipeRefreshLayout = null;
        mAdapter = null;
        isRefresh = false;
        instance = null;
    }

    @Override
    public void setViewRef(View view) {

        instance = this;
        // Each argument falls back to a default when there is no bundle or no key: 0 for choice
        // and an empty string for the dates.
        choice = getArguments() != null ? getArguments().getInt("choice", 0) : 0;
        startDate = getArguments() != null ? getArguments().getString("startDate", "") : "";
        this.endDate = getArguments() != null ? getArguments().getString("endDate", "") : "";

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh1);
        mobileName = view.findViewById(R.id.mobileName);
        totalLayout = view.findViewById(R.id.totalLayout);
        totalDistance = view.findViewById(R.id.totalDistance);
        totalTime = view.findViewById(R.id.totalTime);
        averageSpeed = view.findViewById(R.id.averageSpeed);
        maxSpeed = view.findViewById(R.id.maxSpeed);

        changeMobileFrame = view.findViewById(R.id.changeMobileFrame);
        changeMobile = view.findViewById(R.id.changeMobile);

        // Starts with the spinner off; handler turns it on when it starts the first load.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView = view.findViewById(R.id.recyclerTrips);
        // Without the list, the method returns before the adapter and the refresh listener are set
        // up.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // Runs only when the scroll state changes. With no children the swipe stays disabled
            // until a later state change.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // pull-to-refresh only when the list is scrolled to the top
                swipeRefreshLayout.setEnabled(recyclerView != null && recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0).getTop() == 0);

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        mAdapter = new TripsAdapter(getContext());

        recyclerView.setAdapter(mAdapter);

        // Registered only after swipeRefreshLayout is bound above.
        setSwipeRefreshLayoutListener();

    }


    /**
     * Created as a field so that handler can call onRefresh directly, not only through a swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener swipeRefreshLayoutListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Ignores a swipe while a load is running; the running load clears the spinner when it
            // finishes.
            if (isRefresh == true) {
                return;
            }
            isRefresh = true;
            TripTask();
        }
    };

    private void TripTask() {
        // Uses the active mobile when none is picked, and sets mobileS so the next handler call
        // hides the change-mobile frame.
        if (Config.selectedMobileTrip == null && Config.activeMobile != null) {
            Config.selectedMobileTrip = Config.activeMobile;
            Config.mobileS = true;
        }
        // AdapterTask.call reloads the adapter, then onPostExecute hands its result to
        // processFinish; that result is always null.
        getRunner().executeAsync(new AdapterTask(new AsyncResponse() {
            @Override
            public void processFinish(Object output) {

                // Stops when the fragment was destroyed while loading; onDestroy has already reset
                // isRefresh.
                if (swipeRefreshLayout == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                isRefresh = false;

                // The adapter's total fields are read only after this reload.
                mAdapter.notifyDataSetChanged();

                BigDecimal disBD;
                try {
                    // new BigDecimal throws NumberFormatException for NaN, infinite or malformed
                    // input, and each catch falls back to zero. Example: a distanceTotal of 12345
                    // gives 12.345, which rounds to 12.3.
                    disBD = new BigDecimal(mAdapter.distanceTotal / 1000f).setScale(1, RoundingMode.HALF_UP);
                } catch (NumberFormatException ex) {
                    disBD = new BigDecimal(0);
                }
                BigDecimal timeTotalBD;
                try {
                    timeTotalBD = new BigDecimal(mAdapter.timeTotal);
                } catch (NumberFormatException ex) {
                    timeTotalBD = new BigDecimal(0);
                }
                BigDecimal avSpeedBD;
                try {
                    avSpeedBD = new BigDecimal(mAdapter.averageSpeed).setScale(1, RoundingMode.HALF_UP);
                } catch (NumberFormatException ex) {
                    avSpeedBD = new BigDecimal(0);
                }
                BigDecimal spdMaxBD;
                try {
                    spdMaxBD = new BigDecimal(mAdapter.speedMax).setScale(1, RoundingMode.HALF_UP);
                } catch (NumberFormatException ex) {
                    spdMaxBD = new BigDecimal(0);
                }


                // With one decimal place, only a trailing zero is dropped: 12.0 shows as "12",
                // while 12.3 stays "12.3".
                totalDistance.setText(String.valueOf(disBD.floatValue()).replace(".0", ""));
                totalTime.setText(String.valueOf(timeTotalBD.intValue()));
                // intValue truncates after rounding to one decimal, so 45.67 becomes 45.7 and is
                // shown as 45.
                averageSpeed.setText(String.valueOf(avSpeedBD.intValue()));
                maxSpeed.setText(String.valueOf(spdMaxBD.intValue()));

                totalLayout.setVisibility(View.VISIBLE);

                // Reached after every successful load. With no trips, dismissing the alert pops
                // the back stack and leaves this screen.
                if (!mAdapter.hasItem) {
                    final AlertView alertView = new AlertView(getContext(), R.style.AlertOnBaseBottomSheetDialog);
                    alertView.initView(null, getContext().getResources().getString(R.string.no_trips_message));
                    alertView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // pop the back stack
                            getFragmentManager().popBackStack();
                        }
                    });

                    alertView.show();
                }

            }
        }));
    }
    private void setSwipeRefreshLayoutListener() {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(swipeRefreshLayoutListener);
    }
    /**
     * Inner class, so it works on this fragment's mAdapter and date fields.
     */
    public class AdapterTask extends BaseTask {
        private AsyncResponse delegate;

        public AdapterTask(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object call() throws Exception {
            // Passes the argument dates as they are, which may be empty strings when the arguments
            // lacked them.
            mAdapter.UpdateData(startDate, endDate);

            return null;
        }

        @Override
        public void onPostExecute(Object output) {
            delegate.processFinish(output);
        }
    }

    private void setChangeMobileListener() {
        changeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the mobile picker under the "SelectMobileTrips" tag.
                MainActivity.Current.changeFragment(SelectMobileFragment.newInstance(), "SelectMobileTrips", "SelectMobileFragment", null);
            }
        });
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and posts otherwise. It needs
     * getActivity() to be non-null.
     */
    private void showChangeMobileFrame(final boolean show) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show == true) {
                    changeMobileFrame.setVisibility(View.VISIBLE);
                } else {
                    changeMobileFrame.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
