package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking's listener of the same name, written for this app.
 * Called on the main looper: onResponse for a 2xx reply with its body, onError otherwise.
 */
public interface OkHttpResponseAndStringRequestListener
{
    void onResponse(Response okHttpResponse, String response);
    void onError(ANError anError);
}
