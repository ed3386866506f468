package com.evlero.facebook;

/**
 * Stand-in for the Facebook SDK's BaseRequestListener (the SDK, a sign-in service, can't be had)
 * so the app runs here: the listener that LoginButton and PostButton extend.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
