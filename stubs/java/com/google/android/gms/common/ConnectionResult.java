package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result, written for this app. The stand-in client never
 * fails to connect, so none is ever made; SUCCESS is what the availability check answers.
 */
public class ConnectionResult
{
    public static final int SUCCESS = 0;
}
