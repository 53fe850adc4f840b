/*
 * Hosts the app's main screen, where a bottom navigation bar swaps fragments into a content
 * container and a second container receives overlay fragments. It picks the HMS or the Google map
 * fragment according to ServiceUtil.isHMS, enables push auto-init for the matching platform, and
 * listens for connectivity and location-provider changes while it lives. Location permission
 * results are passed to whichever map or choose-location fragment currently has a static instance.
 * A language change runs a login flow whose result goes through RegisterTask and FetchUserTask
 * before setLocale rebuilds the menu and reattaches every fragment. Much of its state is shared
 * through static fields on this class and on Config.
 */
package com.sysabex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.push.HmsMessaging;
import com.sysabex.R;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.dialog.ExitDialog;
import com.sysabex.dssgate.DGLoginCoordinator;
import com.sysabex.dssgate.model.exception.DGException;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.fragment.BaseOtherFragment;
import com.sysabex.fragment.map.HMSMapFragment;
import com.sysabex.fragment.map.MapFragment;
import com.sysabex.fragment.menu.ChangeLanguageFragment;
import com.sysabex.fragment.menu.ChooseLocationFragment;
import com.sysabex.fragment.menu.ChooseLocationHMSFragment;
import com.sysabex.fragment.menu.MenuFragment;
import com.sysabex.fragment.mobiles.MobileFragment;
import com.sysabex.fragment.performance.PerformanceFragment;
import com.sysabex.fragment.trips.TripsFragment;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.FetchUserTask;
import com.sysabex.task.RegisterTask;
import com.sysabex.task.TaskRunner;
import com.sysabex.util.Config;
import com.sysabex.util.ConnectionChangeReceiver;
import com.sysabex.util.FSLog;
import com.sysabex.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity implements LocationListener {

    /**
     * Set in onCreate to the newest instance; onBackPressed passes it to ExitDialog, and being
     * static it lets other classes reach the activity.
     */
    public static MainActivity Current;
    public FrameLayout viewLayout;
    /**
     * The last fragment given to either change method; its tag is compared against the requested
     * tag so that repeating a navigation does nothing.
     */
    private Fragment newFragment;
    private FragmentTransaction transaction;
    /**
     * Request code sent by askPermissions and matched in onRequestPermissionsResult; any other
     * code goes to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Obtained when the instance is constructed, and copied into Config.FragmentManager in
     * onCreate so other classes use the same manager.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * onBackPressed consults activeOtherFragment first and falls back to this one;
     * connectionErrorMessage uses it for its Toast context.
     */
    public BaseFragment activeFragment;
    public BaseOtherFragment activeOtherFragment;
    public BottomNavigationView bottomNavigationView;
    /**
     * Holds the last value passed to onLocationChanged, and is null until that happens.
     */
    public Location location;

    /**
     * On a provider change, an HMS device with a live HMS map fragment notifies only that
     * fragment; in every other case the Google MapFragment is notified if it exists, including HMS
     * devices whose HMS instance is null.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                if (ServiceUtil.isHMS(MainActivity.this)) {
                    if (HMSMapFragment.instance != null) {
                        HMSMapFragment.instance.changeGPSEnabled();
                        return;
                    }
                }
                if (MapFragment.instance != null) {
                    MapFragment.instance.changeGPSEnabled();
                }
            }
        }
    };

    /**
     * Set to true when changeLanguage starts, and back to false once FetchUserTask finishes inside
     * the language flow.
     */
    private Boolean changeLang;

    public MainActivity() {
        this.changeLang = false;
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to the
     * list and returns whether a rationale should be shown.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    /**
     * Gathers coarse and fine location if they are not yet granted and requests all of them in one
     * dialog under code 124. For example, with coarse granted and fine missing, the list becomes
     * [FINE] and only fine is requested. With both granted, nothing is requested.
     */
    public void askPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Coarse Location");
        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Fine Location");

        // The request is sent only when at least one permission is missing; whether a rationale
        // applies does not change the call.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                ActivityCompat.requestPermissions(MainActivity.this,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(MainActivity.this,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    /**
     * Both coarse and fine location must be granted for this to return true.
     */
    public boolean check_location_permission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replaces whatever is in the main container with the given fragment and records the change on
     * the back stack under backStackName. Tapping Map twice, for example, makes the second call
     * return early because the last tag is already "Map". commitAllowingStateLoss lets the commit
     * go ahead even after the activity state has been saved, at the cost that this change may not
     * be restored.
     */
    public void changeFragment(BaseFragment fragment, String tag, String backStackName, Bundle args) {
        if (newFragment != null && newFragment.getTag() != null && newFragment.getTag().equals(tag))
            return;
        // The field is re-fetched if it was ever cleared, so beginTransaction always has a
        // manager.
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        newFragment = fragment;
        // Arguments are attached before the transaction is committed, while the fragment is not
        // yet added.
        if (args != null)
            newFragment.setArguments(args);

        // replace removes every fragment currently in the viewlayout container before adding this
        // one under the tag.
        transaction.replace(R.id.viewlayout, newFragment, tag);
        transaction.addToBackStack(backStackName);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works like changeFragment, but targets the otherlayout container and uses a fade transition.
     * Because both methods share newFragment, the same-tag check spans both containers.
     */
    public void changeOtherFragment(BaseOtherFragment fragment, String tag, String backStackName, Bundle args) {
        if (newFragment != null && newFragment.getTag() != null && newFragment.getTag().equals(tag))
            return;
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        newFragment = fragment;
        if (args != null)
            newFragment.setArguments(args);

        transaction.replace(R.id.otherlayout, newFragment, tag);
        transaction.addToBackStack(backStackName);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks a language change in progress and launches the login screen with the configured theme
     * and current language. If building or starting with the theme throws DGException, it retries
     * once without the theme; a second failure is only logged.
     */
    public void changeLanguage() {
        this.changeLang = true;
        try {
            new DGLoginCoordinator.Builder()
                    .theme(Config.getDigitalGateTheme())
                    .appId(ServiceConfig.SYSABEX_APP_ID)
                    .language(Config.language)
                    .build()
                    .startForLogin(this, true, false, false, false);
        } catch (DGException ex1) {
            FSLog.setLog(ex1.getMessage());
            try {
                new DGLoginCoordinator.Builder()
                        .appId(ServiceConfig.SYSABEX_APP_ID)
                        .language(Config.language)
                        .build()
                        .startForLogin(this, true, false, false, false);
            } catch (DGException ex2) {
                FSLog.setLog(ex2.getMessage());
            }
        }
    }

    /**
     * Handles only request code 888. A non-OK result, a null DGResult, a token rejected by
     * Config.isNotNull, a null registration or one whose getValidation is false all lead to
     * logoutAndRestartActivity, which opens the login again. On success, RegisterTask runs with
     * the token, then FetchUserTask, and finally setLocale applies Config.language.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                DGResult result = DGLoginCoordinator.getDGResult(data);
                if (result != null) {
                    final String loginToken;
                    if (Config.isNotNull(result.getLoginToken())) {
                        loginToken = result.getLoginToken();
                        // Registration runs asynchronously, so the rest of the flow continues only
                        // inside processFinish.
                        new TaskRunner().executeAsync(new RegisterTask(MainActivity.this, loginToken, new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) {
                                // The task's output is cast to RegisterSysabex; both a null result
                                // and a failed validation restart the login.
                                RegisterSysabex registerSysabex = (RegisterSysabex) output;
                                if (registerSysabex == null) {
                                    logoutAndRestartActivity();
                                } else {
                                    if (!registerSysabex.getValidation()) {
                                        logoutAndRestartActivity();
                                    } else {
                                        new TaskRunner().executeAsync(new FetchUserTask(MainActivity.this, new AsyncResponse() {
                                            public void processFinish(Object output) {
                                                // The fetched output is not read here; completion
                                                // alone ends the language change and applies the
                                                // locale.
                                                changeLang = false;
                                                setLocale(Config.language);
                                            }
                                        }));
                                    }
                                }
                            }
                        }));
                    } else {
                        logoutAndRestartActivity();
                    }
                } else {
                    logoutAndRestartActivity();
                }
            } else {
                logoutAndRestartActivity();
            }
        }
    }

    /**
     * Any exception thrown while logging out is ignored, so changeLanguage always runs and shows
     * the login again. As a result, each failed result in onActivityResult leads straight back to
     * the login screen.
     */
    private void logoutAndRestartActivity() {
        try {
            DGLoginCoordinator.logout(MainActivity.this, ServiceConfig.SYSABEX_APP_ID);
        } catch (Exception ex1) {

        }
        changeLanguage();
    }

    /**
     * While the back stack has entries, Back is handed to the active overlay fragment, then to the
     * active main fragment, and only pops the stack directly when neither is set. onCreate puts
     * the map on the stack, so the count is at least 1 from the start. An empty stack, or any
     * exception, shows ExitDialog instead.
     */
    @Override
    public void onBackPressed() {
        try {
            int stackSize = getSupportFragmentManager().getBackStackEntryCount();
            if (stackSize > 0) {
                if (activeOtherFragment != null) {
                    activeOtherFragment.onBackPressed();
                } else if (activeFragment != null) {
                    activeFragment.onBackPressed();
                } else
                    getSupportFragmentManager().popBackStack();
            } else {
                new ExitDialog(Current).init();
            }
        } catch (Exception ex) {
            new ExitDialog(Current).init();
        }
    }

    /**
     * The Toast uses the active fragment's context; if activeFragment is null, the resulting
     * exception is caught and only its message is logged.
     */
    public void connectionErrorMessage() {
        try {
            Toast.makeText(activeFragment.getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            FSLog.setLog(ex.getMessage());
        }
    }

    /**
     * Also called directly from setLocale. Clearing and re-inflating the bottom menu reloads its
     * titles from resources in the current locale. ChangeLanguageFragment.Current, when set, is
     * asked to rebuild its view afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.inflateMenu(R.menu.bottom_menu);
        // Detach and re-attach every fragment so it is rebuilt with the new configuration. A copy
        // is walked, since attaching moves a fragment to the end of the manager's list.
        List<Fragment> fragments = new ArrayList<>(getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment frag = fragments.get(i);
            if (frag != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // commitNow applies each detach and attach at once, before the next fragment is
                // processed; with reordering disabled, the detach is not optimised away against
                // the attach.
                ft.detach(frag).attach(frag).setReorderingAllowed(false).commitNow();
            }
        }

        ChangeLanguageFragment changeLanguageFragment = ChangeLanguageFragment.Current;
        if (changeLanguageFragment != null)
            changeLanguageFragment.recreateView();
    }

    /**
     * Sets the process-wide default locale, then updates two sets of resources: the base
     * context's, using a fresh Configuration that carries only the locale, and the activity's,
     * using its current configuration with the locale replaced. The layout cache is flushed and
     * onConfigurationChanged is called directly, so the menu and fragments reload their strings.
     * For example, setLocale("en") makes later getString calls in this activity resolve English
     * resources.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = myLocale;
        resources.updateConfiguration(conf, metrics);
        resources.flushLayoutCache();
        onConfigurationChanged(conf);
    }

    /**
     * The steps run in this order: the thread policy is set before super, push auto-init is
     * enabled for the detected platform, and Config.FragmentManager is published. The layout is
     * then set, the views are found, Current is assigned, the listener is installed, and the map
     * fragment is shown. When FetchUserTask finishes, it selects the map item. If that selection
     * reaches changeFragment while the map is still the last fragment, the tag check makes it a
     * no-op.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // permitAll lifts StrictMode's thread checks, so disk or network work on the main thread
        // is not flagged or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        if (ServiceUtil.isHMS(this)) {
            HmsMessaging.getInstance(this).setAutoInitEnabled(true);
        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
        Config.FragmentManager = fragmentManager;
        setContentView(R.layout.activity_main);
        viewLayout = findViewById(R.id.viewlayout);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        Current = this;
        BottomNavigationViewListener();
        changeFragment(ServiceUtil.isHMS(this) ? HMSMapFragment.newInstance() : MapFragment.newInstance(), "Map", "MapFragment", null);

        new TaskRunner().executeAsync(new FetchUserTask(MainActivity.this, new AsyncResponse() {
            @Override
            public void processFinish(Object output) {
                bottomNavigationView.setSelectedItemId(R.id.action_map);
            }
        }));

        // The connectivity receiver lives in Config and is reused when it already exists; it is
        // registered with this activity on every onCreate.
        if (Config.connectionChangeReceiver == null)
            Config.connectionChangeReceiver = new ConnectionChangeReceiver();
        this.registerReceiver(Config.connectionChangeReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        this.registerReceiver(mGpsSwitchStateReceiver,
                new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in onCreate are unregistered here; the connectivity one only
        // when the Config field is non-null.
        super.onDestroy();
        if (Config.connectionChangeReceiver != null) {
            this.unregisterReceiver(Config.connectionChangeReceiver);
        }
        this.unregisterReceiver(mGpsSwitchStateReceiver);
    }

    /**
     * Marks a bottom menu entry as checked without triggering navigation: mobiles, trips, map,
     * performance and menu map to positions 0 through 4. Any other name that Config.isNotNull
     * accepts checks position 0, and a rejected name changes nothing.
     */
    public void checkedItem(String selectedPage) {

        if (bottomNavigationView == null)
            return;

        if (bottomNavigationView != null &&
                bottomNavigationView.getMenu() != null &&
                bottomNavigationView.getMenu().size() == 0) {
            // An empty menu, such as right after clear, causes the selection listener to be
            // installed again.
            BottomNavigationViewListener();
        }


        if (Config.isNotNull(selectedPage))
            switch (selectedPage) {
                case "mobiles":
                    bottomNavigationView.getMenu().getItem(0).setChecked(true);
                    break;
                case "trips":
                    bottomNavigationView.getMenu().getItem(1).setChecked(true);
                    break;
                case "map":
                    bottomNavigationView.getMenu().getItem(2).setChecked(true);
                    break;
                case "performance":
                    bottomNavigationView.getMenu().getItem(3).setChecked(true);
                    break;
                case "menu":
                    bottomNavigationView.getMenu().getItem(4).setChecked(true);
                    break;
                default:
                    bottomNavigationView.getMenu().getItem(0).setChecked(true);
                    break;
            }
    }

    /**
     * Every item first resets the Config selection or focus state it depends on, then navigates
     * with a fixed tag. Choosing the map clears all focus flags and sets fromMobiles. Returning
     * true shows the item as selected; an unknown id returns false and leaves the selection
     * unchanged.
     */
    private void BottomNavigationViewListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                                                                     @Override
                                                                     public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                                                         switch (item.getItemId()) {
                                                                             case R.id.action_map:
                                                                                 Config.focusMobile = false;
                                                                                 Config.focusAddress = false;
                                                                                 Config.focusPoint = false;
                                                                                 Config.fromMobiles = true;
                                                                                 Config.focusClickMap = false;
                                                                                 changeFragment(ServiceUtil.isHMS(getApplicationContext()) ? HMSMapFragment.newInstance() : MapFragment.newInstance(), "Map", "MapFragment", null);
                                                                                 return true;
                                                                             case R.id.action_mobiles:
                                                                                 changeFragment(MobileFragment.newInstance(), "Mobiles", "MobilesFragment", null);
                                                                                 return true;
                                                                             case R.id.action_trips:
                                                                                 Config.selectedGroupTrip = null;
                                                                                 Config.selectedMobileTrip = null;
                                                                                 changeFragment(TripsFragment.newInstance(), "Trips", "TripsFragment", null);
                                                                                 return true;
                                                                             case R.id.action_performance:
                                                                                 Config.selectedGroupPerformance = null;
                                                                                 Config.selectedMobilePerformance = null;
                                                                                 changeFragment(PerformanceFragment.newInstance(), "Performance", "PerformanceFragment", null);
                                                                                 return true;
                                                                             case R.id.action_menu:
                                                                                 changeFragment(MenuFragment.newInstance(), "Menu", "MenuFragment", null);
                                                                                 return true;
                                                                         }
                                                                         return false;
                                                                     }
                                                                 }
        );
    }

    // Swallow touches while the active map is busy
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On HMS devices only the HMS map fragment is checked; elsewhere only the Google
        // MapFragment is. Returning true consumes the event before any view sees it.
        if (ServiceUtil.isHMS(this)) {
            if (HMSMapFragment.instance != null && HMSMapFragment.instance.inProgress)
                return true;
        } else if (MapFragment.instance != null && MapFragment.instance.inProgress) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The listener callbacks for status and provider changes have empty bodies; only
     * onLocationChanged stores data.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Replaces the stored fix each time, so location always holds the latest one delivered.
        this.location = location;
    }

    /**
     * Both permissions are first assumed granted, so one that was not part of this request,
     * because it was already granted, does not block the check; the actual results then overwrite
     * them. For example, a request for [FINE] that is denied stores FINE as -1 and COARSE as 0,
     * and nothing is forwarded. When both are granted, the matching map fragment and
     * choose-location fragment for the platform are told to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // The map values are boxed Integers that are unboxed for the comparison, so both
                // keys must be present, as the defaults ensure.
                if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    boolean isHMS = ServiceUtil.isHMS(MainActivity.this);
                    if (isHMS && HMSMapFragment.instance != null) {
                        HMSMapFragment.instance.requestLocationPermission(true);
                    } else if (!isHMS && MapFragment.instance != null) {
                        MapFragment.instance.requestLocationPermission(true);
                    }

                    if (isHMS && ChooseLocationHMSFragment.instance != null)
                        ChooseLocationHMSFragment.instance.requestLocationPermission();
                    else if (!isHMS && ChooseLocationFragment.instance != null)
                        ChooseLocationFragment.instance.requestLocationPermission();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
