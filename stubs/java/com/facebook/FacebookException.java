package com.facebook;

/**
 * Stand-in for the Facebook error, written for this app.
 */
public class FacebookException extends RuntimeException
{
}
