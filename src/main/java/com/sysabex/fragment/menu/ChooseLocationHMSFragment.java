/*
 * Lets the user pick a point's position by tapping a Huawei map and its radius with a seek bar,
 * for either the add form or the update form, chosen by the fragment's tag. setViewRef builds the
 * controls and the MapView once, taking the starting position and radius from the Config fields of
 * the chosen form. Map taps and seek bar moves both store state and redraw through drawPosition,
 * which does nothing until the map is ready and a position exists. OK writes the result back to
 * those Config fields and calls the matching form's instance; the fragment forwards its lifecycle
 * to the MapView it built.
 */
package com.sysabex.fragment.menu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.CircleOptions;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseOtherFragment;
import com.sysabex.util.Config;

/**
 * Picks a point's position (a tap on the map) and radius on Huawei devices, for the add form
 * (tag "ChooseLocationAdd") or the update form (tag "ChooseLocationUpdate").
 */
public class ChooseLocationHMSFragment extends BaseOtherFragment {
    /**
     * Set in setViewRef and cleared in onDestroyView only while it still points to this fragment,
     * so other code can reach the live chooser.
     */
    public static ChooseLocationHMSFragment instance;
    private MapView mapView;
    private HuaweiMap huaweiMap;
    /**
     * Null until a position is stored in Config or tapped; save refuses to finish while it is
     * null.
     */
    private LatLng position;
    private SeekBar seekBar;
    private TextView radiusText;
    /**
     * True for the update form; it selects which Config fields are read at start and written on
     * save.
     */
    private boolean update;

    public ChooseLocationHMSFragment() {
        layoutId = R.layout.fragment_choose_location;
    }

    public static ChooseLocationHMSFragment newInstance() {
        return new ChooseLocationHMSFragment();
    }

    @Override
    public void setViewRef(View view) {
        // the map view is made once per fragment
        if (mapView != null)
            return;
        instance = this;
        // Any tag other than "ChooseLocationUpdate" counts as the add form.
        update = "ChooseLocationUpdate".equals(getTag());
        position = update ? Config.pointUpdatePositionHMS : Config.pointAddPositionHMS;
        String radius = update ? Config.pointUpdateRadius : Config.pointAddRadius;
        radiusText = view.findViewById(R.id.radiusText);
        seekBar = view.findViewById(R.id.radiusSeekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radiusText.setText(progress + "m");
                drawPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A stored radius such as "250.0" parses and truncates to 250; with none stored the
        // default is 500. SeekBar clamps the value to its own range, and the change callback's
        // drawPosition returns at once here because the map is not ready yet.
        seekBar.setProgress(radius == null ? 500 : (int) Double.parseDouble(radius));
        // Set directly because onProgressChanged does not fire when the new progress equals the
        // current one.
        radiusText.setText(seekBar.getProgress() + "m");
        view.findViewById(R.id.okChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        view.findViewById(R.id.backChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The map is built in code and added to the frame, so this fragment must drive its
        // lifecycle itself.
        mapView = new MapView(getContext());
        ((android.view.ViewGroup) view.findViewById(R.id.mapFrameChoose)).addView(mapView);
        // A MapView needs onCreate before use; passing null restores no saved map state.
        mapView.onCreate(null);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap map) {
                huaweiMap = map;
                Config.setMapType(map);
                map.setOnMapClickListener(new HuaweiMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        position = latLng;
                        drawPosition();
                    }
                });
                // If check_location_permission returns true the location layer is enabled now;
                // otherwise MainActivity is asked to request permissions.
                if (MainActivity.Current.check_location_permission())
                    requestLocationPermission();
                else
                    MainActivity.Current.askPermissions();
                // Draws the stored position, if any; the camera then centres on it at zoom 14.
                drawPosition();
                if (position != null)
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f));
            }
        });
    }

    private void drawPosition() {
        if (huaweiMap == null || position == null)
            return;
        // Clearing first keeps exactly one marker and one circle on the map after every tap or
        // radius change.
        huaweiMap.clear();
        huaweiMap.addMarker(new MarkerOptions().position(position));
        // The circle's radius is the seek bar's progress in metres, the same number shown in
        // radiusText.
        huaweiMap.addCircle(new CircleOptions().center(position).radius(seekBar.getProgress()));
    }

    /** Shows the user's location and, with no position chosen yet, moves there. */
    public void requestLocationPermission() {
        if (huaweiMap == null)
            return;
        huaweiMap.setMyLocationEnabled(true);
        // The camera follows the device only when no position exists yet, so a stored or tapped
        // point is never moved out of view.
        if (position == null && MainActivity.Current.location != null)
            huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MainActivity.Current.location.getLatitude(), MainActivity.Current.location.getLongitude()), 14f));
    }

    private void save() {
        if (position == null) {
            Toast.makeText(getContext(), R.string.map_choose_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // The radius is saved as a whole-number string, for example "300".
        String radius = String.valueOf(seekBar.getProgress());
        // The stored values are the ones setViewRef reads next time, so reopening the chooser
        // starts from the last saved choice.
        getFragmentManager().popBackStack();
        if (update) {
            Config.pointUpdatePositionHMS = position;
            Config.pointUpdateRadius = radius;
            // The update form's instance must exist while this chooser is open, because it is
            // called directly.
            UpdatePointFragment.instance.updateLoc();
        } else {
            Config.pointAddPositionHMS = position;
            Config.pointAddRadius = radius;
            AddPointFragment.instance.addLoc();
        }
    }

    @Override
    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView gets no lifecycle of its own; resume and pause are passed on to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Nulling it lets setViewRef build a fresh map when the fragment gets a new view.
        mapView = null;
        huaweiMap = null;
        if (instance == this)
            instance = null;
        super.onDestroyView();
    }
}
