/* Stand-in for HMS Map Kit's OnMapReadyCallback (no HMS artifact is served). */
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap huaweiMap);
}
