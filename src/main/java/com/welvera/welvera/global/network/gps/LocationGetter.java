package com.welvera.welvera.global.network.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.welvera.welvera.forms.holder.LayoutHolder;

/**
 * <p/>
 * ---------------------------------------
 * Location Getter
 * based on google play service
 * ---------------------------------------
 * <p/>
 * This class will call when you need to get latlong
 * <p/>
 */

public class LocationGetter implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Google build function about locationRequest
     */
    private LocationRequest locationRequest;

    /**
     * Google build function for fused location provider API
     */
    private FusedLocationProviderApi fusedLocationProviderApi;

    /**
     * next generation of google build function
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * all info about current context is here
     */
    private Context context;

    /**
     * Interface for latlong realtime When success
     */
    private LocationResponse response;

    /**
     * hold the layoutHolder info
     */
    private LayoutHolder holder;

    /**
     * manager is for check the gps status
     */
    private LocationManager manager;

    /**
     * The resolution of play services
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * hold the value of accuracy
     */
    private int minimumAccuracy;

    /**
     * The constructor already builds and connects a client; start() disconnects it and builds a
     * second one.
     */
    public LocationGetter(Context context, LocationResponse response) {
        this.context = context;
        this.response = response;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * calling this to start the gps searching latlong
     */
    public void start() {
        // A disabled GPS provider is reported as GPS; a failed Play Services check reports its
        // own reason.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (checkPlayServices()) {
                getLocation();
            } else {
                Log.e("Location", "Start");
            }
        } else {
            Log.e("Location", "GPS");
            response.onFail(LocationResponse.FailReason.GPS);
        }
    }

    /**
     * initializing and getting the location info
     */
    private void getLocation() {
        // Each call replaces the request and the client; the earlier client is disconnected
        // first, so its location updates stop.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(400L);
        locationRequest.setInterval(400L);
        fusedLocationProviderApi = LocationServices.FusedLocationApi;
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        /** report a failure when the client could not be built */
        if (mGoogleApiClient != null) {
            // Reached only when build() returns non-null; the else branch reports TIMEOUT
            // otherwise.
            mGoogleApiClient.connect();
        } else {
            response.onFail(LocationResponse.FailReason.TIMEOUT);
        }
    }

    /**
     * Called when googleapi builder is connected
     *
     * @param bundle is for user
     */
    @Override
    public void onConnected(Bundle bundle) {
        /** checking the connection status when is connected */
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

        /** if we had a api we pass curent location info to fused api */
        if (mGoogleApiClient != null) {
            // Updates are requested only when the client reports connected; otherwise nothing
            // happens and no failure is reported.
            if (mGoogleApiClient.isConnected()) {
                fusedLocationProviderApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
            }
        } else {
            response.onFail(LocationResponse.FailReason.TIMEOUT);
        }
    }

    /**
     * Called when the google play service connection is suspended
     *
     * @param cause is the cause of suspended
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Any suspension is treated the same as a timeout; the cause is ignored.
        response.onFail(LocationResponse.FailReason.TIMEOUT);
    }

    /**
     * Called when connection is failed; reports a timeout
     *
     * @param result
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        response.onFail(LocationResponse.FailReason.TIMEOUT);
    }

    /**
     * Method that checks the availability of GooglePlayServices
     *
     * @return true when play services are ok
     */
    private boolean checkPlayServices() {

        /** getting the access to google play service */
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        /**
         * if your device is not supported then you must call onFail method */

        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable errors show a dialog, which requires the context to be an
            // AppCompatActivity or the cast fails, and report TIMEOUT; others NOT_SUPPORTED.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode,
                        (AppCompatActivity) context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
                response.onFail(LocationResponse.FailReason.TIMEOUT);
            } else {
                response.onFail(LocationResponse.FailReason.NOT_SUPPORTED);
            }
            // Returns false in both branches, each having reported its one reason.
            return false;
        }
        return true;
    }

    /**
     * Getter for holder
     *
     * @return holder
     */
    public LayoutHolder getHolder() {
        return holder;
    }

    /**
     * Setter for holder and accuracy, then starts searching
     *
     * @param holder
     */
    public void setHolder(LayoutHolder holder, int accuracy) {
        // Sets the holder and accuracy before start() so the first fix is reported with the holder.
        this.holder = holder;
        minimumAccuracy = accuracy;
        start();
    }

    /**
     * When your information is valid we call onSuccess otherwise call onFail with correct exception
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            response.onFail(LocationResponse.FailReason.TIMEOUT);
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float acc = location.getAccuracy();
            // Success is sent on the first fix; the client teardown below follows, so later fixes
            // are not expected.
            response.onSuccess(latitude, longitude, (int)acc,getHolder());
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
                if (mGoogleApiClient.isConnectionFailedListenerRegistered(this))
                    mGoogleApiClient.unregisterConnectionFailedListener(this);
                if (mGoogleApiClient.isConnectionCallbacksRegistered(this))
                    mGoogleApiClient.unregisterConnectionCallbacks(this);
            }
        }
    }
}
