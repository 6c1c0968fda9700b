/*
 * Shows the settings screen built from the preferences XML resource, loaded as the activity is
 * created.
 */
package com.mivorio.dev62559.app1046025;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The notification settings that NotificationSetup reads.
 */
public class MivorioPreferencesActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
