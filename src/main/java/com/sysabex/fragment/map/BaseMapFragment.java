/*
 * Draws vehicles, a focused point or address, and the user's location on a map the subclass
 * supplies, and runs the search panel over it. setViewRef wires the four lists. handler adds the
 * listeners and starts the vehicle and point loads. The subclass calls mapReady once its map
 * exists. Both the load callback and mapReady call showVehicles, so the later of the two draws. A
 * tapped search row goes to pick, which sets the Config focus flags, stores the pick in
 * SharedPreferences, closes the search and redraws. State is shared with the rest of the app
 * through static Config fields and MainActivity.Current.
 */
package com.sysabex.fragment.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.adapter.AddressSearchAdapter;
import com.sysabex.adapter.AddressSearchLocationAdapter;
import com.sysabex.adapter.LastAddressAdapter;
import com.sysabex.adapter.LastMobileAdapter;
import com.sysabex.adapter.LastPointAdapter;
import com.sysabex.adapter.PointSearchAdapter;
import com.sysabex.db.SearchAddress;
import com.sysabex.dialog.ExitDialog;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.model.Address;
import com.sysabex.model.CustomerPoint;
import com.sysabex.model.Mobile;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.BaseTask;
import com.sysabex.task.MapIconsTask;
import com.sysabex.task.PointsTask;
import com.sysabex.util.Cache;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The map tab's shared part (MapFragment on Google, HMSMapFragment on Huawei): vehicles' last
 * positions, the search box, focus by the Config.focus* flags, the map type and the location layer.
 * Subclasses own the map view and draw on it.
 */
public abstract class BaseMapFragment extends BaseFragment {
    /** True while the vehicles load; MainActivity swallows touches meanwhile. */
    public boolean inProgress;
    /**
     * Container the subclass adds its map view into.
     */
    protected FrameLayout mapFrame;
    private EditText searchText;
    private View searchLayout, mapTypeButton;
    /**
     * pointList and addressList switch between the recent-picks adapter and the search adapter,
     * depending on the search text.
     */
    private RecyclerView mobileList, pointList, addressList, nearbyList;
    private LastMobileAdapter mobileAdapter;
    /**
     * The final adapters keep their data across view rebuilds. mobileAdapter and
     * lastAddressAdapter need a Context, so setViewRef makes them.
     */
    private final LastPointAdapter lastPointAdapter = new LastPointAdapter();
    private final PointSearchAdapter pointAdapter = new PointSearchAdapter();
    private LastAddressAdapter lastAddressAdapter;
    private final AddressSearchAdapter addressAdapter = new AddressSearchAdapter();
    private final AddressSearchLocationAdapter nearbyAdapter = new AddressSearchLocationAdapter();
    /**
     * Kept here rather than in Config. showVehicles reads it only while Config.focusAddress is
     * set.
     */
    private Address focusedAddress;

    public BaseMapFragment() {
        layoutId = R.layout.fragment_map;
    }

    /**
     * Guards every drawing call. In the shown subclasses it is false until the map arrives and
     * again after onDestroyView.
     */
    abstract boolean isMapReady();

    abstract void clearMap();

    /** Adds a marker; a null label draws the icon alone. */
    abstract void addMarker(double lat, double lon, String title, int icon, String label);

    abstract void moveCamera(double lat, double lon);

    /** Moves the camera so that every given {lat, lon} is in view. */
    abstract void showAll(List<double[]> positions);

    abstract void setMyLocationEnabled(boolean enabled);

    /**
     * The shown subclasses pass their map to Config.setMapType, which applies the stored satellite
     * or transit choice.
     */
    abstract void applyMapType();

    @Override
    public void setViewRef(View view) {
        mapFrame = view.findViewById(R.id.mapFrame);
        searchText = view.findViewById(R.id.searchText);
        searchLayout = view.findViewById(R.id.searchLayout);
        mapTypeButton = view.findViewById(R.id.mapTypeButton);
        mobileAdapter = new LastMobileAdapter(getContext());
        mobileList = setList(view, R.id.mobileList, mobileAdapter);
        pointList = setList(view, R.id.pointList, lastPointAdapter);
        lastAddressAdapter = new LastAddressAdapter(getContext());
        addressList = setList(view, R.id.addressList, lastAddressAdapter);
        nearbyList = setList(view, R.id.nearbyList, nearbyAdapter);
    }

    @Override
    public void handler() {
        MainActivity.Current.checkedItem("map");
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // closeSearch clears focus before emptying the text, so this check keeps the
                // emptying from reopening the search.
                if (searchText.hasFocus())
                    search(s.toString().trim());
            }
        });
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the panel at once. An empty box shows the recent picks and
                // nearby addresses.
                if (hasFocus)
                    search(searchText.getText().toString().trim());
            }
        });
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map type is toggled and stored. If the map isn't ready yet, mapReady applies
                // the stored choice later.
                Cache cache = new Cache(getContext());
                cache.getCache();
                if (cache.getIsMapTypeSatellite())
                    cache.setIsMapTypeTransit();
                else
                    cache.setIsMapTypeSatellite();
                cache.setCache();
                if (isMapReady())
                    applyMapType();
            }
        });
        loadVehicles();
    }

    private void loadVehicles() {
        // Stays true until MapIconsTask finishes. onDestroyView also clears it.
        inProgress = true;
        // The task's output is ignored. Its completion only ends inProgress and triggers a redraw.
        getRunner().executeAsync(new MapIconsTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                inProgress = false;
                showVehicles();
            }
        }));
        getRunner().executeAsync(new PointsTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                // A null result keeps whatever points the adapter already had.
                if (output != null)
                    pointAdapter.UpdateData((List<CustomerPoint>) output);
            }
        }));
    }

    /** Called by the subclass once its map is ready. */
    void mapReady() {
        // Order matters: map type first, then the location layer, then markers and camera.
        applyMapType();
        // A false permission result makes requestLocationPermission ask for it instead.
        requestLocationPermission(MainActivity.Current.check_location_permission());
        showVehicles();
    }

    void mapClicked() {
        // This flag stops showVehicles from refitting the camera to all vehicles after the user
        // has touched the map.
        Config.focusClickMap = true;
        closeSearch();
    }

    private void showVehicles() {
        // isAdded covers a load that finishes after the fragment left. isMapReady covers loads
        // that finish before the map exists.
        if (!isAdded() || !isMapReady())
            return;
        // Everything is redrawn from scratch, so any earlier focus marker goes too.
        clearMap();
        List<double[]> positions = new ArrayList<>();
        if (Config.mobileList != null)
            for (Mobile m : Config.mobileList) {
                // A vehicle without coordinates gets no marker and isn't counted when fitting the
                // camera.
                if (m.getLatitude() == null || m.getLongitude() == null)
                    continue;
                addMarker(m.getLatitude(), m.getLongitude(), m.getAlias(), R.drawable.ic_car, m.getAlias());
                positions.add(new double[]{m.getLatitude(), m.getLongitude()});
            }
        // Focus is chosen in this order: vehicle, point, address. Otherwise all vehicles are
        // fitted. For example, with focusPoint set and a selectedPoint, the point gets a place
        // marker and the camera centres on it. With only focusClickMap set, the camera stays where
        // it is.
        if (Config.focusMobile && Config.activeMobile != null && Config.activeMobile.getLatitude() != null) {
            moveCamera(Config.activeMobile.getLatitude(), Config.activeMobile.getLongitude());
        } else if (Config.focusPoint && Config.selectedPoint != null) {
            addMarker(Config.selectedPoint.getLatitude(), Config.selectedPoint.getLongitude(), Config.selectedPoint.getName(), R.drawable.ic_place, null);
            moveCamera(Config.selectedPoint.getLatitude(), Config.selectedPoint.getLongitude());
        } else if (Config.focusAddress && focusedAddress != null) {
            addMarker(focusedAddress.getLatitude(), focusedAddress.getLongitude(), focusedAddress.getName(), R.drawable.ic_place, null);
            moveCamera(focusedAddress.getLatitude(), focusedAddress.getLongitude());
        } else if (!Config.focusClickMap && !positions.isEmpty()) {
            showAll(positions);
        }
    }

    /** An empty text lists the recent picks and the addresses near the user; any other text searches. */
    private void search(final String text) {
        searchLayout.setVisibility(View.VISIBLE);
        List<String> aliases = new ArrayList<>();
        // An empty text fills the lists from the stored recent picks, each kept in its own
        // preferences file.
        if (text.isEmpty()) {
            aliases = readLast("LastMobiles");
            lastPointAdapter.UpdateData(readLast("LastPoints"));
            List<String> names = new ArrayList<>();
            for (String entry : readLast("AddressesLoc"))
                names.add(entry.split("-")[0]);
            lastAddressAdapter.UpdateData(names);
            pointList.setAdapter(lastPointAdapter);
            addressList.setAdapter(lastAddressAdapter);
        } else {
            if (Config.mobileList != null)
                for (Mobile m : Config.mobileList)
                    if (m.getAlias() != null && m.getAlias().toLowerCase().contains(text.toLowerCase()))
                        aliases.add(m.getAlias());
            pointAdapter.filter(text);
            pointList.setAdapter(pointAdapter);
            // The address search adapter is shown now but is filled only when the async lookup
            // below returns.
            addressList.setAdapter(addressAdapter);
        }
        mobileAdapter.UpdateData(aliases);
        nearbyList.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
        android.location.Location location = MainActivity.Current.location;
        // Nearby addresses need a position, so with no text and no location nothing is queried.
        // Typed text is still searched with null coordinates.
        if (text.isEmpty() && location == null)
            return;
        final String lat = location == null ? null : String.valueOf(location.getLatitude());
        final String lon = location == null ? null : String.valueOf(location.getLongitude());
        getRunner().executeAsync(new BaseTask() {
            @Override
            public Object call() throws Exception {
                // A null query asks for addresses near the given coordinates.
                return new SearchAddress(getContext()).getAddress(text.isEmpty() ? null : text, lat, lon, 10);
            }

            @Override
            public void onPostExecute(Object output) {
                // A reply for text the box no longer holds is dropped, so a slow earlier reply
                // can't overwrite a newer one.
                if (output == null || searchText == null || !text.equals(searchText.getText().toString().trim()))
                    return;
                List<Address> found = (List<Address>) output;
                List<String> names = new ArrayList<>();
                for (Address a : found)
                    names.add(a.getName());
                // Nearby results go to the list shown for empty text. Typed-text results go to the
                // search list.
                if (text.isEmpty())
                    nearbyAdapter.UpdateData(found, names);
                else
                    addressAdapter.UpdateData(found, names);
            }
        });
    }

    private RecyclerView setList(View view, int id, RecyclerView.Adapter adapter) {
        final RecyclerView list = view.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View row) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is read at click time because pointList and addressList swap
                        // adapters. A row with no adapter position gives -1, which pick ignores.
                        pick(list.getAdapter(), list.getChildAdapterPosition(row));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
        return list;
    }

    /** A tapped search row focuses the map on it and is kept among the recent picks. */
    private void pick(RecyclerView.Adapter adapter, int position) {
        if (position < 0)
            return;
        // All focus flags are cleared first, so only the one set below is active.
        Config.focusMobile = Config.focusPoint = Config.focusAddress = Config.fromMobiles = Config.focusClickMap = false;
        if (adapter == mobileAdapter) {
            String alias = mobileAdapter.myDataset.get(position);
            // If no vehicle has this alias, activeMobile becomes null and showVehicles falls back
            // to fitting all vehicles.
            Config.activeMobile = Config.findMobileByAlias(alias);
            Config.focusMobile = true;
            saveLast("LastMobiles", alias);
        } else if (adapter == pointAdapter || adapter == lastPointAdapter) {
            // Recent points are stored by name and resolved through Config. An unknown name
            // returns without closing the search.
            CustomerPoint point = adapter == pointAdapter ? pointAdapter.myDataset.get(position)
                    : Config.findPointByName(lastPointAdapter.myDataset.get(position));
            if (point == null)
                return;
            Config.selectedPoint = point;
            Config.focusPoint = true;
            saveLast("LastPoints", point.getName());
        } else {
            // Recent addresses are stored as strings and resolved back by
            // LastAddressAdapter.findAddressByStr.
            Address address = adapter == addressAdapter ? addressAdapter.myDataset.get(position)
                    : adapter == nearbyAdapter ? nearbyAdapter.myDataset.get(position)
                    : lastAddressAdapter.findAddressByStr(lastAddressAdapter.myDataset.get(position));
            if (address == null || address.getName() == null)
                return;
            focusedAddress = address;
            Config.focusAddress = true;
            // entries are "name-latitude-longitude", as LastAddressAdapter reads them
            saveLast("AddressesLoc", address.getName().replace("-", " ") + "-" + address.getLatitude() + "-" + address.getLongitude());
        }
        // The search closes before the redraw so the camera follows the new focus.
        closeSearch();
        showVehicles();
    }

    private void closeSearch() {
        // searchLayout is null after onDestroyView, which turns this into a no-op once the view is
        // gone.
        if (searchLayout == null)
            return;
        // Focus is cleared before the text so the text watcher doesn't run a search for "".
        searchText.clearFocus();
        searchText.setText("");
        searchLayout.setVisibility(View.GONE);
    }

    private List<String> readLast(String name) {
        // Read from a Set, so the recent picks come back in no fixed order.
        return new ArrayList<>(getContext().getSharedPreferences(name, Context.MODE_PRIVATE).getStringSet(name, new HashSet<String>()));
    }

    private void saveLast(String name, String entry) {
        SharedPreferences pref = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Android's returned set must not be modified, so a copy is edited and written back. A
        // repeated entry leaves the set unchanged, and nothing here removes entries.
        Set<String> set = new HashSet<>(pref.getStringSet(name, new HashSet<String>()));
        set.add(entry);
        pref.edit().putStringSet(name, set).apply();
    }

    /** Shows the user's location once both location permissions are granted; asks for them otherwise. */
    public void requestLocationPermission(boolean granted) {
        // Called before the map exists, this does nothing. mapReady calls it again later.
        if (!isAdded() || !isMapReady())
            return;
        if (!granted) {
            MainActivity.Current.askPermissions();
            return;
        }
        LocationManager manager = (LocationManager) MainActivity.Current.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The blue-dot layer follows the GPS provider's state. Updates go to MainActivity.Current
        // at most every 10000 ms or 10 m of movement.
        setMyLocationEnabled(gps);
        if (gps)
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, MainActivity.Current);
    }

    /** GPS was switched on or off. */
    public void changeGPSEnabled() {
        // Without the permission this does nothing, and no prompt is shown.
        if (MainActivity.Current.check_location_permission())
            requestLocationPermission(true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, then pops a deeper back stack. At the root it offers
        // to exit.
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE)
            closeSearch();
        else if (MainActivity.Current.getSupportFragmentManager().getBackStackEntryCount() > 1)
            super.onBackPressed();
        else
            new ExitDialog(MainActivity.Current).init();
    }

    @Override
    public void onDestroyView() {
        // Clears the flag so MainActivity doesn't keep swallowing touches if the load is still
        // running when the view goes. Clearing searchLayout marks the view as gone.
        inProgress = false;
        searchLayout = null;
        super.onDestroyView();
    }
}
