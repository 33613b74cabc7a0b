package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority, written for this app. OkHttp's
 * dispatcher has no priorities, so it is accepted and has no effect.
 */
public enum Priority
{
    HIGH
}
