package com.lorsaren.Service;

import android.app.Application;

/**
 * Application subclass that sets up the shared CrashHandler instance with the application context
 * when the app process is created.
 */
public class CrashApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }
}
