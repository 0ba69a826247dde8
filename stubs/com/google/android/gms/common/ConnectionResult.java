/*
 * Stand-in for Google Play services' ConnectionResult: only the type is used (the argument of
 * OnConnectionFailedListener); the stand-in client always connects, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
