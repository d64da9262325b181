// Stand-in for Google Play services' ConnectionResult (the Play services host is absent here): the
// outcome of a connection or availability check.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
