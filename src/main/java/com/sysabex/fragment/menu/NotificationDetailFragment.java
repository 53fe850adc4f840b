/*
 * Shows the notification stored in Config.selectedNotification on a map, with a titled alert
 * marker at its position and a bottom sheet listing its alias, address and time. onCreateView
 * inflates the layout, forwards the needed lifecycle calls to the MapView and requests the map
 * asynchronously; once the map is ready, the camera moves to the position and the marker's info
 * window opens. handler posts the bottom-sheet setup and the back button to the main looper. The
 * lifecycle overrides pass pause, resume, low-memory and destroy on to the MapView, and onDestroy
 * then releases all references.
 */
package com.sysabex.fragment.menu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import androidx.core.content.ContextCompat;

/**
 * The LocationListener callbacks are all empty, so location updates delivered to this fragment
 * change nothing.
 */
public class NotificationDetailFragment extends BaseFragment implements LocationListener {
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * The MapView must receive the fragment's lifecycle calls; onCreateView, onResume, onPause,
     * onLowMemory and onDestroy each forward theirs.
     */
    private MapView mMapView;
    private Marker marker;
    private MarkerOptions markerOptions;
    private MarkerOptions markerOptionsPoints;
    private LocationManager locationManager;
    private CameraPosition cameraPositionAddress;
    private AppBarLayout bottomSheetLayout;
    private FrameLayout sheetFrameEvents;
    private FrameLayout frameEvent;
    private ImageButton backButton;
    private TextView alias;
    private TextView time;
    private TextView location;
    /**
     * Static, so it is shared by all instances; onDestroy sets it to null.
     */
    private static GoogleMap googleMap;

    private String[] perms = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private LocationListener locationListener = this;

    public NotificationDetailFragment() {
        layoutId = R.layout.fragment_event_detail;
    }

    public static NotificationDetailFragment newInstance() {
        Bundle args = new Bundle();
        NotificationDetailFragment f = new NotificationDetailFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * posTimeStamp must hold at least 12 characters, or substring throws: characters 0 to 7 form
     * the date passed to Config.getDateStr, 8 to 9 the hour and 10 to 11 the minute.
     */
    private void setBottomSheet() {
        alias.setText(Config.selectedNotification.getAlias());
        // Adds a space after each separator, so "a,b;c" becomes "a, b; c".
        String address = Config.selectedNotification.getLbsLocation().replace(",", ", ").replace(";", "; ");
        location.setText(address);
        String date = Config.selectedNotification.getPosTimeStamp().substring(0, 8),
                hour = Config.selectedNotification.getPosTimeStamp().substring(8, 10),
                minute = Config.selectedNotification.getPosTimeStamp().substring(10, 12);
        time.setText(Config.getDateStr(getActivity(), date, 0, 4, 6) + ", " + hour + ":" + minute);
    }

    /**
     * The peek height is the current height of sheetFrameEvents, which is 0 if the frame has not
     * been measured when this runs.
     */
    private void setBottomSheetListener() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        bottomSheetBehavior.setPeekHeight(sheetFrameEvents.getHeight());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The sheet starts expanded and cannot be swiped away; the state callbacks below do
        // nothing.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Setup goes through a Handler on the main looper, so it runs in a later message-loop pass
     * rather than inside this call.
     */
    @Override
    public void handler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                setBottomSheetListener();
                setBottomSheet();
                setBackButtonListener();
            }
        };
        // The message value 1 is not read; handleMessage does the same work for any message.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Inflates the layout itself, then calls super.onViewCreated by hand, so BaseFragment's
     * view-created handling runs before the map is requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event_detail, container, false);
        mMapView = view.findViewById(R.id.mapViewEvents);
        // MapView needs onCreate with the saved state before any other call; onResume follows at
        // once, so the map starts without waiting for the fragment's own onResume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        super.onViewCreated(view, savedInstanceState);
        try {
            // An initialization failure is only logged, and the map is still requested below.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception ex) {
            FSLog.setLog(ex.getMessage());
        }
        showNotificationOnMap();
        // Registers this fragment as the activity's active fragment.
        MainActivity.Current.activeFragment = this;

        return view;
    }

    /**
     * The MapView is destroyed after the fragment, and its reference is then cleared with the
     * others.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
        googleMap = null;
        bottomSheetLayout = null;
        sheetFrameEvents = null;
        bottomSheetBehavior = null;
        markerOptions = null;
        markerOptionsPoints = null;
        marker = null;
        cameraPositionAddress = null;
        perms = null;
        locationManager = null;
        alias = null;
        time = null;
        location = null;
        backButton = null;
        locationListener = null;
        frameEvent = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void setViewRef(View view) {
        bottomSheetLayout = view.findViewById(R.id.bottomSheetEvents);
        mMapView = view.findViewById(R.id.mapViewEvents);
        alias = view.findViewById(R.id.aliasEvent);
        time = view.findViewById(R.id.timeEvent);
        location = view.findViewById(R.id.addressEvent);
        backButton = view.findViewById(R.id.backButtonEventDetail);
        frameEvent = view.findViewById(R.id.frameEvent);
        sheetFrameEvents = view.findViewById(R.id.sheetFrameEvents);
    }

    /**
     * The map is ready only after getMapAsync calls back, so the camera, marker and info window
     * are all set inside the callback.
     */
    private void showNotificationOnMap() {
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // Stored in the static field, so it stays reachable until onDestroy.
                googleMap = mMap;

                Config.setMapType(googleMap);

                // Either fine or coarse location is enough to switch the user's location off. The
                // camera, marker and info window need neither: they show the stored position.
                boolean permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (permission) {
                    googleMap.setMyLocationEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                }
                locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

                {
                    // Zoom 16 centres the camera on the stored notification position at street
                    // scale; the marker below uses the same coordinates.
                    LatLng position = new LatLng(Config.selectedNotification.getPosLatitude(), Config.selectedNotification.getPosLongitude());
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(position);
                    // camera zoom level
                    builder.zoom(16.0f);
                    CameraPosition cameraPosition = builder.build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    position = new LatLng(Config.selectedNotification.getPosLatitude(), Config.selectedNotification.getPosLongitude());
                    markerOptions = new MarkerOptions();
                    markerOptions.position(position);
                    markerOptions.icon(bitmapDescriptorFromVectorSVG(R.drawable.ic_alert));
                    markerOptions.title(Config.selectedNotification.getEventCodeDesc());

                    // Kept so the info window can be opened on it once the adapter is set.
                    marker = googleMap.addMarker(markerOptions);
                }
                // The adapter has to be in place before showInfoWindow, or the default window
                // would be drawn instead.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


                    // Returns a full custom view for any marker, so getInfoContents is never
                    // consulted; the text is the marker title, which is the event code
                    // description.
                    @Override
                    public View getInfoWindow(Marker marker) {


                        // Inflated with a null parent, so the view carries no parent layout
                        // parameters; a new view is built each time the window is drawn.
                        View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);


                        // below line is use to set pur text
                        // in our text view.

                        v.setPadding(10, 10, 10, 10);
                        TextView info = v.findViewById(R.id.name);
                        info.setTextSize(14f);
                        info.setText(marker.getTitle());


                        // after setting above data we are
                        // returning our custom window.
                        return v;

                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                // Opens the info window right away, so the event description is visible without
                // tapping the marker.
                marker.showInfoWindow();

            }
        });
    }

    /**
     * Back closes this screen by popping the top entry from the fragment back stack.
     */
    private void setBackButtonListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }
}
