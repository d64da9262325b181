// Stand-in for Google Play services' GoogleApiClient (the Play services host is absent here): connects
// at once (b()), reports it to its callbacks and, on disconnect (c()), stops the location updates
// requested through it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final List<android.location.LocationListener> updates = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Builder b) {
        context = b.context;
        callbacks = b.callbacks;
        failedListeners = b.failedListeners;
    }

    public Context getContext() {
        return context;
    }

    /** Connects. */
    public void b() {
        if (connected) return;
        connected = true;
        for (ConnectionCallbacks c : new ArrayList<>(callbacks)) c.onConnected(null);
    }

    /** Disconnects. */
    public void c() {
        connected = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener l : updates) manager.removeUpdates(l);
        updates.clear();
    }

    /** Tells whether the client is connected. */
    public boolean d() {
        return connected;
    }

    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return failedListeners.contains(listener);
    }

    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
        return callbacks.contains(listener);
    }

    /** Unregisters a connection-failed listener. */
    public void c(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    /** Unregisters connection callbacks. */
    public void b(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    /** Keeps a framework listener the fused location API registered for this client. */
    public void addLocationUpdates(android.location.LocationListener listener) {
        updates.add(listener);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
