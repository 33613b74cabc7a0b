package com.androidnetworking.interfaces;

/**
 * Stand-in for Fast Android Networking's listener of the same name, written for this app.
 * Called on the main looper as the body is written; totalBytes is -1 when the length is unknown.
 */
public interface DownloadProgressListener
{
    void onProgress(long bytesDownloaded, long totalBytes);
}
