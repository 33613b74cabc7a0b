package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Small working replacement for the Fast Android Networking library, written for this app: every
 * request is handed on to the OkHttp client given to initialize.
 */
public class AndroidNetworking
{
    private static OkHttpClient _client;

    public static void initialize(Context context, OkHttpClient client)
    {
        _client = client;
    }

    public static ANRequest.GetRequestBuilder get(String url)
    {
        return new ANRequest.GetRequestBuilder(_client, url);
    }

    public static ANRequest.PostRequestBuilder post(String url)
    {
        return new ANRequest.PostRequestBuilder(_client, url);
    }

    public static ANRequest.MultiPartBuilder upload(String url)
    {
        return new ANRequest.MultiPartBuilder(_client, url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName)
    {
        return new ANRequest.DownloadBuilder(_client, url, new File(dirPath, fileName));
    }
}
