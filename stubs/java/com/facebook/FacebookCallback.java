package com.facebook;

/**
 * Stand-in for the Facebook result callback, written for this app.
 */
public interface FacebookCallback<RESULT>
{
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
