package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API key, written for this app.
 */
public class Api
{
}
