/*
 * Shows a vehicle's positions for a date range on a Google map, then replays them. When the map is
 * ready the positions are fetched and drawn as a line with start and end markers, and a begin
 * event goes to JourneyEventBus. A main-thread Handler then posts one update event per point every
 * STEP_MS, followed by an end event. The subscription opened in handler turns these events into a
 * moving vehicle marker and camera moves. onDestroyView stops the player, disposes the
 * subscription and drops the map view.
 */
package com.sysabex.fragment.trips;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.map.GoogleMapReadyListener;
import com.sysabex.model.Position;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchPositionsTask;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The route of Config.selectedMobileTrip between the startDate and endDate arguments on a Google
 * map, then played: the vehicle's marker follows the JourneyEventBus begin / update / end events.
 */
public class ShowAllTripsFragment extends BaseFragment {
    /**
     * This is the delay between replay steps: a route of 11 points gives 10 updates, about 3
     * seconds before the end event.
     */
    static final long STEP_MS = 300;
    static final String END_JOURNEY = "END_JOURNEY";
    MapView mapView;
    GoogleMap map;
    Marker vehicle;
    /**
     * Holds one point per fetched position, in the order returned; step indexes into it.
     */
    final List<LatLng> route = new ArrayList<>();
    private LatLngBounds bounds;
    private TextView info;
    private Disposable journey;
    private int step;
    /**
     * The replay runs on the main thread, where the map can be changed.
     */
    private final Handler player = new Handler(Looper.getMainLooper());

    public ShowAllTripsFragment() {
        layoutId = R.layout.fragment_show_all_trips;
    }

    public static ShowAllTripsFragment newInstance() {
        return new ShowAllTripsFragment();
    }

    @Override
    public void setViewRef(View view) {
        info = view.findViewById(R.id.tripsMapInfo);
        info.setText(Config.selectedMobileTrip.getAliasAndDriverInfo());
        mapView = view.findViewById(R.id.mapViewTrips);
        // MapView needs the fragment's lifecycle forwarded to it: onCreate here, then onResume,
        // onPause and onDestroy below.
        mapView.onCreate(null);
        mapView.getMapAsync(new GoogleMapReadyListener(this, 1));
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("trips");
        // Kept so onDestroyView can dispose it; after that, bus events no longer reach the map.
        journey = JourneyEventBus.getInstance().getOnJourneyEvent().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                onJourneyEvent(event);
            }
        });
    }

    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        String start = getArguments().getString("startDate"), end = getArguments().getString("endDate");
        // Both days are sent with a midnight time, so the end bound is the start of the endDate
        // day.
        getRunner().executeAsync(new FetchPositionsTask(getContext(), Config.selectedMobileTrip.getMobile(), start + " 00:00:00", end + " 00:00:00", new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // mapView is null once onDestroyView has run, so a late result is not drawn on a
                // destroyed map.
                if (mapView != null)
                    drawRoute((List<Position>) output);
            }
        }));
    }

    private void drawRoute(List<Position> positions) {
        // Without positions there is no line, marker or replay, only a toast.
        if (positions == null || positions.isEmpty()) {
            Toast.makeText(getContext(), R.string.no_positions_message, Toast.LENGTH_LONG).show();
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Position p : positions) {
            route.add(new LatLng(p.getLatitude(), p.getLongitude()));
            // Each point widens the bounds used for the first camera move and again when the
            // replay ends.
            builder.include(route.get(route.size() - 1));
        }
        bounds = builder.build();
        map.addPolyline(new PolylineOptions().addAll(route).color(Color.rgb(0x1E, 0x5A, 0xA8)).width(8));
        // The start and end markers carry the first and last position's timestamps as titles.
        map.addMarker(new MarkerOptions().position(route.get(0)).title(positions.get(0).getPosTimeStamp()));
        map.addMarker(new MarkerOptions().position(route.get(route.size() - 1)).title(positions.get(positions.size() - 1).getPosTimeStamp()));
        // 48 is the padding in pixels around the route's bounds.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 48));
        BeginJourneyEvent begin = new BeginJourneyEvent();
        begin.setBeginLatLng(route.get(0));
        // The begin event returns through this fragment's own subscription, which adds the vehicle
        // marker at the first point.
        JourneyEventBus.getInstance().setOnJourneyBegin(begin);
        // Step 0 is the first point, already shown by the begin event, so the first update goes to
        // point 1.
        step = 0;
        player.postDelayed(play, STEP_MS);
    }

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            // Because of the pre-increment, points 1 to size - 1 each get one update. With a
            // single point the end event comes on the first tick.
            if (++step < route.size()) {
                CurrentJourneyEvent current = new CurrentJourneyEvent();
                current.setCurrentLatLng(route.get(step));
                JourneyEventBus.getInstance().setOnJourneyUpdate(current);
                // Each step schedules the next, so removing the callback stops the whole chain.
                player.postDelayed(play, STEP_MS);
            } else {
                JourneyEventBus.getInstance().setOnJourneyEnd(END_JOURNEY);
            }
        }
    };

    private void onJourneyEvent(Object event) {
        if (event instanceof BeginJourneyEvent) {
            vehicle = map.addMarker(new MarkerOptions().position(((BeginJourneyEvent) event).getBeginLatLng()).title(Config.selectedMobileTrip.getAlias()));
        } else if (event instanceof CurrentJourneyEvent && vehicle != null) {
            vehicle.setPosition(((CurrentJourneyEvent) event).getCurrentLatLng());
            map.moveCamera(CameraUpdateFactory.newLatLng(vehicle.getPosition()));
        } else if (END_JOURNEY.equals(event)) {
            // At the end the camera goes back to the whole route.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 48));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The pending step is removed first so no more events are posted while the view is torn
        // down.
        player.removeCallbacks(play);
        journey.dispose();
        mapView.onDestroy();
        mapView = null;
        super.onDestroyView();
    }
}
