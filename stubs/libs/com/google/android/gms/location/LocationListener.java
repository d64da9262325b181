// Stand-in for Google Play services' fused LocationListener (the Play services host is absent here):
// receives the fixes.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
