package com.mivorio.dev62559.app1046025;

import android.app.Application;

/**
 * Sets up push notifications when the app starts.
 */
public class MivorioApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationSetup.init(this);
    }
}
