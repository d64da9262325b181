// Stand-in for Google Play services' LocationServices (the Play services host is absent here): the
// location Api for a GoogleApiClient and the fused location provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
