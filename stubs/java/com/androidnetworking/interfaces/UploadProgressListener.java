package com.androidnetworking.interfaces;

/**
 * Stand-in for Fast Android Networking's listener of the same name, written for this app.
 * Called on the main looper as the request body is sent.
 */
public interface UploadProgressListener
{
    void onProgress(long bytesUploaded, long totalBytes);
}
