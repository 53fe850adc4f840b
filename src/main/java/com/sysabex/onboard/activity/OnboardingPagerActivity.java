/*
 * Drives a ViewPager over the pages from PageViewManager. It resumes at the page index saved in
 * preferences and saves each newly selected page back. The Next button steps forward, and on the
 * last page it finishes onboarding: the preference is written, the closing alert is shown, and
 * only that alert's dismissal starts MainActivity and closes this activity.
 */
package com.sysabex.onboard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.onboard.adapter.SlidePageAdapter;
import com.sysabex.onboard.fragments.OnboardingPageFragment;
import com.sysabex.onboard.manager.PageViewManager;
import com.sysabex.onboard.util.OnboardingSharedPref;
import com.sysabex.onboard.view.OnboardAlertView;

/**
 * Shown once after the first login: the pages, then the closing alert, then MainActivity.
 */
public class OnboardingPagerActivity extends AppCompatActivity implements OnboardingPageFragment.OnFragmentInteractionListener {
    private ViewPager pager;
    private PageViewManager pageMgr;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        pageMgr = new PageViewManager(this);
        pager = findViewById(R.id.onboardPager);
        pager.setAdapter(new SlidePageAdapter(getSupportFragmentManager(), pageMgr));
        // The saved index is capped at the last page, so a stored 5 with three pages opens index
        // 2.
        pager.setCurrentItem(Math.min(OnboardingSharedPref.getState(preferences), pageMgr.numPages() - 1));
        // Added after the initial setCurrentItem, so restoring the saved page does not write it
        // back again.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                OnboardingSharedPref.saveState(preferences, position);
            }
        });
        findViewById(R.id.onboardNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, clicks on indexes 0 and 1 advance; a click on index 2 ends
                // onboarding.
                if (pager.getCurrentItem() < pageMgr.numPages() - 1)
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                else
                    finishOnboarding();
            }
        });
    }

    private void finishOnboarding() {
        // Written before the alert is built, so the preference changes even if the alert is never
        // dismissed.
        OnboardingSharedPref.setShowOnboarding(preferences);
        OnboardAlertView alertView = new OnboardAlertView(this);
        alertView.initView();
        // The dismiss listener fires however the alert closes, so every way out of it leads to
        // MainActivity.
        alertView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(new Intent(OnboardingPagerActivity.this, MainActivity.class));
                finish();
            }
        });
        alertView.show();
    }
}
