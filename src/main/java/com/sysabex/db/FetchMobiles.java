package com.sysabex.db;

import android.content.Context;

import com.sysabex.model.Mobile;
import com.sysabex.util.Config;

/**
 * This class is responsible for fetching mobiles using JSON data received from FetchGroupMobilesAccordingToStatus.java.
 */
public class FetchMobiles {
    private Context context;

    public FetchMobiles(Context c) {
        context = c;
        call();
    }

    /**
     * Requests the mobiles of every status with a null second argument, and the result replaces
     * Config.mobileList. This class has no call_service or background check of its own.
     */
    private void call() {
        FetchGroupMobilesAccordingToStatus fetchMobilesAccordingToStatus = new FetchGroupMobilesAccordingToStatus(context, null, Mobile.MOBILE_STATUS_ALL);
        Config.mobileList = fetchMobilesAccordingToStatus.getMobileList();
    }
}
