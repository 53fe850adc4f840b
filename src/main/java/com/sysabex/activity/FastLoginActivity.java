/*
 * Drives the fast-login screen: onCreate applies the stored language, creates a notification
 * channel on Android O and later, records a push device ID from HMS or Firebase, and then either
 * starts login at once (language-change relaunch) or runs a remote-config update check. Login
 * starts from the button through login(), which requests READ_PHONE_STATE when it is missing; both
 * the granted path and the permission result lead to quickLogin(), which launches the gate login
 * screen. The gate's result comes back to onActivityResult, which saves the token, runs a
 * RegisterTask and, when validation passes, opens the next activity; failures appear as
 * bottom-sheet alerts.
 */
package com.sysabex.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.sysabex.R;
import com.sysabex.db.RegisterSysabex;
import com.sysabex.db.ServiceConfig;
import com.sysabex.dssgate.DGLoginCoordinator;
import com.sysabex.dssgate.model.exception.DGException;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.fragment.view.AlertView;
import com.sysabex.fragment.view.UpdateCheckAlertView;
import com.sysabex.model.Settings;
import com.sysabex.onboard.activity.OnboardingPagerActivity;
import com.sysabex.onboard.util.OnboardingSharedPref;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.RegisterTask;
import com.sysabex.task.TaskRunner;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;
import com.sysabex.util.ForceUpdateChecker;
import com.sysabex.util.NetworkUtil;
import com.sysabex.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FastLoginActivity extends AppCompatActivity {

    /**
     * Login token from the gate result; null until onActivityResult receives a non-empty token,
     * which is then also stored under "ttoken" in the "Login" preferences.
     */
    private String sysabexToken;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches on it to
     * continue into quickLogin.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;

    private CoordinatorLayout c_layout;

    public FastLoginActivity() {
        this.sysabexToken = null;
    }

    /**
     * Reached from the login button through startLogin. When READ_PHONE_STATE is not granted, only
     * the permission request is raised, and login continues later from onRequestPermissionsResult;
     * otherwise the gate login starts directly.
     */
    private void login() {
        if (!check_read_phone_permission()) {
            askPermissions();
        } else {
            quickLogin();
        }
    }

    /**
     * Shows message in a bottom-sheet AlertView with an empty title; gate errors call it directly
     * and registration errors reach it through displayMessage.
     */
    private void showMessage(String message) {
        AlertView sheetView = new AlertView(this, R.style.AlertOnBaseBottomSheetDialog);
        sheetView.initView("", message);
        sheetView.show();
    }

    /**
     * Adds permission to permissionsList only when it is not granted. Returns false only when it
     * is missing and no rationale is due; returns true when it is granted or when a rationale
     * should be shown.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    /**
     * Returns true only when nothing needs requesting. permissionsNeeded gets a label only when
     * addPermission returned false; it decides which branch runs, and both branches raise the same
     * request.
     */
    public boolean askPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read Phone State");
        // Example: READ_PHONE_STATE missing gives a one-entry list, so the request is raised and
        // false returned; already granted leaves the list empty and true is returned.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                ActivityCompat.requestPermissions(FastLoginActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
            ActivityCompat.requestPermissions(FastLoginActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Handles only request code 888. With RESULT_OK and a non-empty login token, the token is
     * saved and registered in the background; every other outcome ends in an alert, preferring the
     * gate's detail message when its result code is not 200.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                DGResult digitalGateResult = DGLoginCoordinator.getDGResult(data);
                if (digitalGateResult != null) {
                    if (Config.isNotNull(digitalGateResult.getLoginToken())) {
                        sysabexToken = digitalGateResult.getLoginToken();
                        // apply() writes in the background; the token is also kept in sysabexToken
                        // and handed to RegisterTask below.
                        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("ttoken", sysabexToken);
                        editor.apply();
                        // TaskRunner runs the RegisterTask and passes its output to processFinish;
                        // a null output shows nothing, leaving the user on this screen, and
                        // anything else is cast to RegisterSysabex.
                        new TaskRunner().executeAsync(new RegisterTask(this, sysabexToken, new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) {
                                if (output == null) {
                                    return;
                                } else {
                                    RegisterSysabex registerSysabex = (RegisterSysabex) output;
                                    if (!registerSysabex.getValidation()) {
                                        try {
                                            // A failed validation ends the gate session first.
                                            // SYSABEX_APP_ID must parse as an int; a
                                            // NumberFormatException from Integer.valueOf is caught
                                            // and logged like any logout error.
                                            DGLoginCoordinator.logout(FastLoginActivity.this, Integer.valueOf(ServiceConfig.SYSABEX_APP_ID));
                                        } catch (Exception e) {
                                            FSLog.setLog(e.getMessage());
                                        }
                                        // Message choice after a failed validation: offline gives
                                        // the connection error; online gives the server's error
                                        // description when present, and otherwise the generic
                                        // fast-login error, which both remaining branches show
                                        // whatever ServiceConfig.Token holds.
                                        if (!NetworkUtil.isOnline(getApplicationContext()))
                                            displayMessage(FastLoginActivity.this, getResources().getString(R.string.connection_error));
                                        else {
                                            if (Config.isNotNull(registerSysabex.getErrorDesc())) {
                                                displayMessage(FastLoginActivity.this, registerSysabex.getErrorDesc());
                                            } else if (!Config.isNotNull(ServiceConfig.Token))
                                                displayMessage(FastLoginActivity.this, getResources().getString(R.string.fast_login_err_message));
                                            else {
                                                displayMessage(FastLoginActivity.this, getResources().getString(R.string.fast_login_err_message));
                                            }
                                        }
                                    } else {

                                        // Reapplies the stored language before leaving, the same
                                        // steps onCreate runs, so the next activity resolves its
                                        // resources in that language.
                                        Settings appSettings = Config.getSettings(FastLoginActivity.this);

                                        String languageToLoad = appSettings.getLanguage(); // your preferred language
                                        Locale locale = new Locale(languageToLoad);
                                        Locale.setDefault(locale);
                                        Configuration config = getResources().getConfiguration();
                                        config.setLocale(locale);
                                        createConfigurationContext(config);
                                        // updateConfiguration changes these Resources in place;
                                        // the context returned by createConfigurationContext is
                                        // not kept, so this call is the one that takes effect.
                                        getResources().updateConfiguration(config,
                                                getResources().getDisplayMetrics());

                                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(FastLoginActivity.this);
                                        Boolean isShowOnboarding = OnboardingSharedPref.getShowOnboarding(sharedPref);
                                        // The flag read from OnboardingSharedPref picks the
                                        // target: true opens MainActivity, false opens
                                        // OnboardingPagerActivity. This activity is not finished,
                                        // so it stays on the back stack.
                                        Class gotoActivity = isShowOnboarding ? MainActivity.class : OnboardingPagerActivity.class;

                                        startActivity(new Intent(FastLoginActivity.this, gotoActivity));
                                    }
                                }
                            }
                        }));
                    } else {

                        // Reached when the gate result has no login token.
                        if (!NetworkUtil.isOnline(getApplicationContext()))
                            showMessage(getResources().getString(R.string.connection_error));
                        else {
                            // The gate's detail message is shown only when it is non-empty, a
                            // result type exists and its code is not 200; for example, code 401
                            // with a message shows that message, while code 200 or a missing type
                            // falls back to the generic text.
                            if (Config.isNotNull(digitalGateResult.getDetailMessage()) && digitalGateResult.getDgResultType() != null && digitalGateResult.getDgResultType().getResultCode() != 200) {
                                showMessage(digitalGateResult.getDetailMessage());
                            } else {
                                showMessage(getResources().getString(R.string.fast_login_err_message));
                            }
                        }
                    }
                } else {
                    // getDGResult returned null for this intent.
                    showMessage(getResources().getString(R.string.fast_login_err_message));
                }
            } else {
                // The gate screen returned something other than RESULT_OK, such as the user
                // backing out.
                showMessage(getResources().getString(R.string.fast_login_err_message));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        // Runs before every other step here and before quickLogin, which reads
        // ServiceConfig.SYSABEX_APP_ID.
        ServiceConfig.setAppConfig(this);

        setContentView(R.layout.activity_splash);

        // Notification channels exist only from API 26; creating a channel whose ID already exists
        // does not add a second one, so this can run on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = getString(R.string.default_notification_channel_id);
            CharSequence name = getString(R.string.default_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    name,
                    importance
            );

            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The locale is set after setContentView, so any text that must follow it is set again
        // from resources further down.
        Settings appSettings = Config.getSettings(FastLoginActivity.this);

        String languageToLoad = appSettings.getLanguage(); // your preferred language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        createConfigurationContext(config);
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

        TextView welcomeTitle = findViewById(R.id.welcome_title);
        TextView welcomeDesc = findViewById(R.id.welcome_desc);

        AppCompatImageButton fastLoginBtn = findViewById(R.id.btn_fast_login);

        // The is_change_lang extra defaults to false when the intent or its extras are missing;
        // when true, the title and the button are hidden and login starts straight away.
        Boolean isChangeLang = false;
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                isChangeLang = getIntent().getExtras().getBoolean("is_change_lang", false);
            }
        }

        welcomeTitle.setVisibility(isChangeLang ? View.GONE : View.VISIBLE);
        fastLoginBtn.setVisibility(isChangeLang ? View.GONE : View.VISIBLE);

        c_layout = findViewById(R.id.c_layout);

        // Any Config.language other than "en" gets the _tr button image.
        int btnIconRes = Config.language.equals("en") ? R.drawable.fast_login_btn_en : R.drawable.fast_login_btn_tr;
        fastLoginBtn.setImageDrawable(getResources().getDrawable(btnIconRes));
        // Reading these strings after the locale update makes them follow the stored language, not
        // the one in effect when the layout was inflated.
        welcomeTitle.setText(getResources().getString(R.string.welcome_message_title));
        welcomeDesc.setText(getResources().getString(R.string.welcome_message_desc));
        fastLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLogin(FastLoginActivity.this);
            }
        });

        // On HMS devices the AAID is the device ID, otherwise the FCM token. Both arrive
        // asynchronously and write Config.deviceID; a failure only logs or returns, leaving any
        // earlier value in place, so code that reads it early may find nothing yet.
        if (ServiceUtil.isHMS(this)) {
            //HMS
            HmsInstanceId instance = HmsInstanceId.getInstance(this);
            instance.getAAID().addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
                @Override
                public void onSuccess(AAIDResult aaidResult) {
                    if (aaidResult != null && aaidResult.getId() != null) {
                        Config.deviceID = aaidResult.getId();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    FSLog.setLog(e.getMessage());
                }
            });

        } else {
            //GMS
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    } else {
                        Config.deviceID = task.getResult();
                    }
                }
            });
        }

        // A language-change relaunch skips the update check and the permission check and goes
        // straight to the gate login.
        if (isChangeLang) {
            quickLogin();
        } else {

            // Defaults are set first, so ForceUpdateChecker has values when the server returns
            // none; a minimum fetch interval of 0 and fetch(0) ask the server again on every
            // launch rather than using cached values.
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            Map<String, Object> firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put("force_update_required", true);
            firebaseDefaultMap.put("force_update_current_version", "1.3.2");
            String forceUpdateStoreUrl = ServiceUtil.isHMS(this) ? "https://appgallery.huawei.com/#/app/YOUR_APP_ID"
                    : "https://play.google.com/store/apps/details?id=" + getPackageName();
            firebaseDefaultMap.put("force_update_store_url", forceUpdateStoreUrl);
            remoteConfig.setDefaultsAsync(firebaseDefaultMap);

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            // Only a successful first fetch leads on: fetchAndActivate then fetches and activates,
            // and its callback runs ForceUpdateChecker without checking whether activation
            // succeeded.
            remoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> activated) {
                                // The update check runs once the fetched values are activated, so a failed fetch
                                // shows no update prompt. An empty update URL shows nothing.
                                new ForceUpdateChecker(FastLoginActivity.this, new ForceUpdateChecker.OnUpdateNeededListener() {
                                    @Override
                                    public void onUpdateNeeded(String updateUrl) {
                                        if (Config.isNotNull(updateUrl)) {
                                            UpdateCheckAlertView sheetView = new UpdateCheckAlertView(FastLoginActivity.this, R.style.AlertOnBaseBottomSheetDialog);
                                            sheetView.initView("", getResources().getString(R.string.new_version_message), updateUrl);
                                            sheetView.show();
                                        }
                                    }
                                }).check();
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                quickLogin();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static entry used by the button's click listener to reach the private login().
     */
    public static void startLogin(FastLoginActivity activity) {
        activity.login();
    }

    /**
     * Static entry used by the RegisterTask callback to reach the private showMessage().
     */
    public static void displayMessage(FastLoginActivity activity, String message) {
        activity.showMessage(message);
    }

    /**
     * Posts to the UI thread because it can be reached from asynchronous callbacks. It first
     * builds a themed coordinator; if building or starting throws DGException, the error is logged
     * and an unthemed coordinator is tried with the same app ID, language and flags. A second
     * failure is only logged, so the user stays on this screen with no message.
     */
    private void quickLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DGLoginCoordinator dgLoginCoordinator = new DGLoginCoordinator.Builder()
                            .theme(Config.getDigitalGateTheme())
                            .appId(ServiceConfig.SYSABEX_APP_ID)
                            .language(Config.language)
                            .build();
                    dgLoginCoordinator.startForLogin(FastLoginActivity.this, true, false, false, false);
                } catch (DGException e) {
                    FSLog.setLog(e.getMessage());
                    try {
                        DGLoginCoordinator dgLoginCoordinator = new DGLoginCoordinator.Builder()
                                .appId(ServiceConfig.SYSABEX_APP_ID)
                                .language(Config.language).build();
                        dgLoginCoordinator.startForLogin(FastLoginActivity.this, true, false, false, false);
                    } catch (DGException f) {
                        FSLog.setLog(f.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted; login() uses it to choose between asking
     * for the permission and starting the gate login.
     */
    public boolean check_read_phone_permission() {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(FastLoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        } else {
            return false;
        }
    }
}
