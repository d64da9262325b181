// Stand-in for Google Play services' fused location provider (the Play services host is absent here):
// hands on the fixes of the framework's LocationManager GPS provider to the listener until the client
// disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        client.addLocationUpdates(relay);
        // Priority and fastest interval are ignored; only GPS fixes arrive, at the request's
        // interval.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, relay, Looper.getMainLooper());
    }
}
