package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Stand-in for Fast Android Networking's listener of the same name, written for this app.
 * Called on the main looper once the file is written, or on failure.
 */
public interface DownloadListener
{
    void onDownloadComplete();
    void onError(ANError anError);
}
