/* Stand-in for HMS Map Kit's CameraUpdate: the target and zoom a camera move goes to (null/NaN keep the current one). */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
