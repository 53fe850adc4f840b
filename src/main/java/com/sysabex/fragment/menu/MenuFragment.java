/*
 * Builds the side menu that shows the signed-in user's initial, name and company and sends taps on
 * its entries to other screens. setViewRef fills the view fields, and handler then reads those
 * fields to fill the user header and attach one click listener per entry, so setViewRef has to run
 * first. Most entries hand a new fragment to MainActivity.Current.changeFragment, and the guide
 * entries pass a title and URL bundle to a WebViewFragment. The settings entry only opens or
 * closes an inline sub-panel, with its state held in showSettingsExpanded. Log out clears stored
 * credentials and app data, then restarts the app process.
 */
package com.sysabex.fragment.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.db.ServiceConfig;
import com.sysabex.dssgate.DGLoginCoordinator;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.util.Config;
import com.sysabex.util.FSLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Each entry's click handling is attached in handler; the fields below are set by setViewRef and
 * most are cleared again in onDestroy.
 */
public class MenuFragment extends BaseFragment {
    private TextView initial;
    private TextView nameSurname;
    private TextView companyName;
    private TextView logOutButton;
    private TextView reportsButton;
    private TextView sssButton;
    private TextView userGuideButton;
    private TextView deviceGuideButton;
    private TextView supportButton;
    private TextView notificationsButton;
    private TextView settingsButton;
    private TextView changeLanguageButton;
    private TextView notificationSettingsButton;
    private TextView addMobileButton;
    private TextView pointsButton;
    private TextView copyRight;
    private TextView version;
    /**
     * Row holding the points entry; setName shows it only for users with a positive getRightGeo
     * value.
     */
    private ConstraintLayout lyt_points;

    /**
     * Inline settings sub-panel; it is always shown or hidden opposite to seperator.
     */
    private LinearLayout settingsExpanded;
    private View seperator;
    private View sp_points;

    /**
     * True while the settings sub-panel is open; handler reads it to restore the open panel, and
     * onDestroy resets it.
     */
    private boolean showSettingsExpanded = false;

    /**
     * Formats today's date as yyyy-MM-dd in the default locale and keeps the text before the first
     * hyphen, which is the four-digit year.
     */
    public static String getCurrentYear() {
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        try {
            date = dfDate.format(new Date());
        } catch (Exception ex) {
            FSLog.setLog(ex.getMessage());
        }
        // If formatting threw, date is still empty, split returns a single empty element, and the
        // method returns an empty string.
        return date.split("-")[0];
    }

    /**
     * layoutId names the layout this fragment inflates through BaseFragment.
     */
    public MenuFragment() {
        layoutId = R.layout.fragment_menu;
    }

    /**
     * The bundle is empty, so every instance starts the same way and reads its data from Config
     * rather than from arguments.
     */
    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment f = new MenuFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * The year from getCurrentYear is appended straight after the resource string with no
     * separator; the version label is a fixed literal.
     */
    private void setCopyRight() {
        copyRight.setText("@" + getContext().getResources().getString(R.string.infotech) + getCurrentYear());
        version.setText("v1.3.2");
    }

    /**
     * Fills the header from Config.getUser(); if there is no user, every header view keeps its
     * layout text and the points row keeps its layout visibility.
     */
    private void setName() {
        if (Config.user == null)
            return;

        // The initial is the first character of the full name; if that is missing, it is the first
        // character of the username, and otherwise it is empty.
        initial
                .setText(
                        Config.isNotNull(Config.getUser().getFirstLastName()) ?
                                String.valueOf(Config.getUser().getFirstLastName().charAt(0)) :
                                Config.isNotNull(Config.getUser().getUsername()) ?
                                        String.valueOf(Config.getUser().getUsername().charAt(0)) : "");
        companyName.setText(Config.getUser().getCompanyDesc());
        nameSurname.setText(Config.getUser().getFirstLastName());

        // A getRightGeo value of 0 or less hides both the points row and its separator; any
        // positive value shows both.
        lyt_points.setVisibility(Config.getUser().getRightGeo() > 0 ? View.VISIBLE : View.GONE);
        sp_points.setVisibility(Config.getUser().getRightGeo() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the given language to this context's resources and to the JVM default locale, which
     * also makes SimpleDateFormat in getCurrentYear use that locale.
     */
    private void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        // The Configuration is new, so only the locale and layout direction set here are passed to
        // updateConfiguration.
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Runs after setViewRef, because every call below dereferences a view field that setViewRef
     * assigns.
     */
    @Override
    public void handler() {
        setName();
        setLogOutButtonListener();
        setReportsButtonListener();
        setSSSButtonListener();
        setUserGuideButtonListener();
        setDeviceGuideButtonListener();
        setSupportButtonListener();
        setNotificationsButtonListener();
        setSettingsButtonListener();
        setChangeLanguageButtonListener();
        setAddMobileButtonListener();
        setPointsButtonListener();
        setNotificationSettingsButton();
        setCopyRight();

        // Restores the open settings panel when the view is rebuilt while this instance still
        // holds the flag as true.
        if (showSettingsExpanded) {
            settingsExpanded.setVisibility(View.VISIBLE);
            seperator.setVisibility(View.GONE);
            showSettingsExpanded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        initial = null;
        nameSurname = null;
        companyName = null;
        logOutButton = null;
        reportsButton = null;
        notificationsButton = null;
        supportButton = null;
        settingsButton = null;
        changeLanguageButton = null;
        addMobileButton = null;
        pointsButton = null;
        settingsExpanded = null;
        // Resetting the flag means a destroyed and re-created fragment starts with the settings
        // panel closed.
        showSettingsExpanded = false;
        notificationSettingsButton = null;
        seperator = null;
        copyRight = null;
        version = null;
    }

    /**
     * The language is applied before super.onResume, so resource lookups made during resume
     * already use Config.language.
     */
    @Override
    public void onResume() {
        updateResources(getContext(), Config.language);
        super.onResume();
    }

    /**
     * The ids must exist in fragment_menu; findViewById returns null for a missing id, and handler
     * would then fail when it attaches a listener.
     */
    @Override
    public void setViewRef(View view) {
        initial = view.findViewById(R.id.inital);
        nameSurname = view.findViewById(R.id.nameSurname);
        companyName = view.findViewById(R.id.companyName);
        logOutButton = view.findViewById(R.id.logOut);
        reportsButton = view.findViewById(R.id.reports);
        sssButton = view.findViewById(R.id.sss);
        userGuideButton = view.findViewById(R.id.userGuide);
        deviceGuideButton = view.findViewById(R.id.deviceGuide);
        supportButton = view.findViewById(R.id.support);
        notificationsButton = view.findViewById(R.id.notifications);
        settingsButton = view.findViewById(R.id.settings);
        settingsExpanded = view.findViewById(R.id.settingsExpanded);
        changeLanguageButton = view.findViewById(R.id.changeLanguage);
        addMobileButton = view.findViewById(R.id.add_mobile);
        pointsButton = view.findViewById(R.id.points);
        notificationSettingsButton = view.findViewById(R.id.notificationSettings);
        seperator = view.findViewById(R.id.separator4);
        copyRight = view.findViewById(R.id.copyRight);
        version = view.findViewById(R.id.version);
        lyt_points = view.findViewById(R.id.lyt_points);
        sp_points = view.findViewById(R.id.sp_points);
    }

    private void setAddMobileButtonListener() {
        addMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(AddMobileFragment.newInstance(), "AddMobile", "AddMobileFragment", null);
            }
        });
    }

    private void setChangeLanguageButtonListener() {
        changeLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(ChangeLanguageFragment.newInstance(), "ChangeLanguage", "ChangeLanguageFragment", null);
            }
        });
    }

    /**
     * Device guide, user guide and the sss entry share one pattern: a "title" string resource and
     * a "url" from Config, passed in a bundle to WebViewFragment.
     */
    private void setDeviceGuideButtonListener() {
        deviceGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("title", getResources().getString(R.string.deviceGuideTitle));
                arguments.putString("url", Config.device_guide_uri);
                MainActivity.Current.changeFragment(WebViewFragment.newInstance(), "DeviceUserGuide", "DeviceUserGuideFragment", arguments);
            }
        });
    }

    /**
     * Logging out has three stages: the remote logout, clearing the saved login, and a restart
     * that ends the current process.
     */
    private void setLogOutButtonListener() {
        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in the remote logout is only logged, so local credentials are still
                // cleared and the app still restarts.
                try {
                    DGLoginCoordinator.logout(getContext(), Integer.valueOf(ServiceConfig.SYSABEX_APP_ID));
                } catch (Exception e) {
                    FSLog.setLog(e.getMessage());
                }

                // Nulls the stored username and password and turns off "remember" in the "Login"
                // preferences; apply writes them to disk asynchronously.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                editor.putString("username", null);
                editor.putString("password", null);
                editor.putBoolean("remember", false);
                editor.apply();

                (new CountDownTimer(100, 100) {

                    public void onTick(long millisUntilFinished) {
                    }

                    // A CountDownTimer with equal duration and interval runs this about 100 ms
                    // after start, on the thread that created it.
                    public void onFinish() {
                        this.cancel();
                        // App-wide state in Config is cleared before the restart, so nothing from
                        // this user remains in memory if the process outlives the exit call.
                        Config.clearAllData();
                        // makeRestartActivityTask targets the package's launcher activity; the
                        // extra flags clear every existing activity from the task before it
                        // starts.
                        Intent mStartActivity = Intent.makeRestartActivityTask(
                                getContext()
                                        .getPackageManager()
                                        .getLaunchIntentForPackage(getContext().getPackageName())
                                        .getComponent()
                        );
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mStartActivity);
                        // Ends the process right after the restart intent is sent, so the launcher
                        // activity starts in a fresh process.
                        System.exit(0);
                    }
                }).start();
            }
        });
    }

    private void setNotificationSettingsButton() {
        notificationSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(NotificationSettingsFragment.newInstance(), "NotificationSettings", "NotificationSettingsFragment", null);
            }
        });
    }

    private void setNotificationsButtonListener() {
        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(NotificationsFragment.newInstance(true), "Notifications", "NotificationsFragment", null);
            }
        });
    }

    private void setPointsButtonListener() {
        pointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(PointsFragment.newInstance(), "Points", "PointsFragment", null);
            }
        });
    }

    private void setReportsButtonListener() {
        reportsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(ReportsFragment.newInstance(), "Reports", "ReportsFragment", null);
            }
        });
    }

    private void setSSSButtonListener() {
        sssButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("title", getResources().getString(R.string.sssTitle));
                arguments.putString("url", Config.sss_uri);
                MainActivity.Current.changeFragment(WebViewFragment.newInstance(), "SSS", "SSSFragment", arguments);
            }
        });
    }

    /**
     * Unlike the other entries, settings opens no new screen; it only flips the inline sub-panel.
     */
    private void setSettingsButtonListener() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingsExpanded();
            }
        });
    }

    private void setSupportButtonListener() {
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Current.changeFragment(SupportFragment.newInstance(), "Support", "SupportFragment", null);
            }
        });
    }

    private void setUserGuideButtonListener() {
        userGuideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("title", getResources().getString(R.string.userGuideTitle));
                arguments.putString("url", Config.user_guide_uri);
                MainActivity.Current.changeFragment(WebViewFragment.newInstance(), "UserGuide", "UserGuideFragment", arguments);
            }
        });
    }

    /**
     * The flip runs through runOnUiThread, so it works even when called off the main thread; the
     * flag and the two views always change together.
     */
    private void toggleSettingsExpanded() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showSettingsExpanded) {
                    settingsExpanded.setVisibility(View.GONE);
                    seperator.setVisibility(View.VISIBLE);
                    showSettingsExpanded = false;
                } else {
                    settingsExpanded.setVisibility(View.VISIBLE);
                    seperator.setVisibility(View.GONE);
                    showSettingsExpanded = true;
                }
            }
        });
    }

    /**
     * Back leaves the menu by popping the top entry from the fragment manager's back stack.
     */
    @Override
    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }
}
