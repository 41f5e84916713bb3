/*
 * Saves the application context in a static field when the process starts, so code without a
 * Context can reach it.
 */
package com.android.apidemoi;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the static getContext().
 */
public class DCApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
