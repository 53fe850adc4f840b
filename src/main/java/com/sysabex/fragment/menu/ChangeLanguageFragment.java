/*
 * Shows the current language as a checked radio button and turns a new choice into a stored
 * setting. The static Current lets MainActivity reach the live instance. It is set when the
 * fragment is constructed and cleared in onDestroy, but only if no newer instance has replaced it.
 */
package com.sysabex.fragment.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.fragment.BaseFragment;
import com.sysabex.util.AppSettings;
import com.sysabex.util.Config;

/**
 * Türkçe / English. A new choice is stored in the settings and the user logs in again under it
 * (MainActivity.changeLanguage), after which MainActivity applies it and calls recreateView.
 */
public class ChangeLanguageFragment extends BaseFragment {
    public static ChangeLanguageFragment Current;
    private TextView title;
    private RadioGroup languageGroup;

    public ChangeLanguageFragment() {
        layoutId = R.layout.fragment_change_language;
        Current = this;
    }

    public static ChangeLanguageFragment newInstance() {
        Bundle args = new Bundle();
        ChangeLanguageFragment f = new ChangeLanguageFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void setViewRef(View view) {
        title = view.findViewById(R.id.languageTitle);
        languageGroup = view.findViewById(R.id.languageGroup);
    }

    @Override
    public void handler() {
        // The check is set before the listener is added, so showing the current value doesn't
        // count as a choice.
        recreateView();
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than English means Turkish.
                String language = checkedId == R.id.languageEn ? "en" : "tr";
                // Later recreateView calls re-check the stored language, and this early return
                // keeps them from triggering a change.
                if (language.equals(Config.language))
                    return;
                // The setting uses 1 for Turkish and 2 for English. It is written out before
                // Config.language changes and before MainActivity is told.
                Config.getSettings(getContext()).setLanguageType(language.equals("tr") ? 1 : 2);
                new AppSettings(getContext()).setSettings();
                Config.language = language;
                MainActivity.Current.changeLanguage();
            }
        });
    }

    public void recreateView() {
        // A null title means the view isn't made yet, so there is nothing to refresh.
        if (title == null)
            return;
        title.setText(R.string.menu_change_language);
        languageGroup.check("en".equals(Config.language) ? R.id.languageEn : R.id.languageTr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Current == this)
            Current = null;
    }
}
