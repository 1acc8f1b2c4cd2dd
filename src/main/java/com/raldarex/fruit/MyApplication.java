/*
 * Application subclass that exposes the build's channel constant as a static field.
 */
package com.raldarex.fruit;

import android.app.Application;

public class MyApplication extends Application{

    public final static String ch = BuildConfig.CH;
}
