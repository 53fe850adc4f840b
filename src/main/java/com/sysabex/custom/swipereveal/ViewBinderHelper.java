package com.sysabex.custom.swipereveal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the open or closed state of recycled SwipeRevealLayout rows by row id, so a row keeps
 * its state when it is rebound, and across saveStates / restoreStates.
 */
public class ViewBinderHelper {
    private static final String BUNDLE_KEY = "ViewBinderHelper_openIds";
    private final Set<String> openIds = new HashSet<>();

    public void bind(SwipeRevealLayout layout, final String id) {
        layout.setOnStateChangeListener(null);
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
        layout.setOnStateChangeListener(new SwipeRevealLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout l, boolean opened) {
                if (opened) openIds.add(id);
                else openIds.remove(id);
            }
        });
    }

    public void saveStates(Bundle outState) {
        if (outState != null) outState.putStringArrayList(BUNDLE_KEY, new ArrayList<>(openIds));
    }

    public void restoreStates(Bundle inState) {
        if (inState != null && inState.getStringArrayList(BUNDLE_KEY) != null) {
            openIds.clear();
            openIds.addAll(inState.getStringArrayList(BUNDLE_KEY));
        }
    }
}
