/* Stand-in for HMS Map Kit's MapsInitializer: nothing to load, always succeeds (ConnectionResult.SUCCESS). */
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
