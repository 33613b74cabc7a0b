package com.androidnetworking.error;

import java.io.IOException;

/**
 * Small working replacement for Fast Android Networking's error, written for this app: either a
 * non-2xx reply (its code and body) or a connection failure (code 0, no body).
 */
public class ANError extends Exception
{
    private final int _errorCode;
    private final String _errorBody;
    private final String _errorDetail;

    public ANError(int errorCode, String errorBody)
    {
        super("responseFromServerError " + errorCode);
        _errorCode = errorCode;
        _errorBody = errorBody;
        _errorDetail = "responseFromServerError";
    }

    public ANError(IOException cause)
    {
        super("connectionError", cause);
        _errorCode = 0;
        _errorBody = null;
        _errorDetail = "connectionError";
    }

    public int getErrorCode()
    {
        return _errorCode;
    }

    public String getErrorBody()
    {
        return _errorBody;
    }

    public String getErrorDetail()
    {
        return _errorDetail;
    }
}
