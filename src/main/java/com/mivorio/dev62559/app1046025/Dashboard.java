/*
 * Builds the start screen's list from two parallel resource arrays, screen class names and titles,
 * leaving out the entry at activityIndex. It starts the tapped screen by loading the class that
 * NavigationHelper resolves from the stored name.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: lists the app's screens and opens the one tapped.
 */
public class Dashboard extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] classes = getActivityClasses();
        // Titles are read with the same index as classes, so this array must be at least as long
        // as the class array.
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        // screens and screenTitles are filled in step, so a list position indexes both.
        final List<String> screens = new ArrayList<>();
        List<String> screenTitles = new ArrayList<>();
        // The dashboard's own entry, if the arrays have one, is left out.
        for (int i = 0; i < classes.length; i++) {
            if (i != activityIndex) {
                screens.add(classes[i]);
                screenTitles.add(titles[i]);
            }
        }

        // The adapter holds only the titles; the click listener maps the tapped position back to a
        // class name through screens.
        getListView().swapAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screenTitles), false);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A name whose class cannot be loaded shows a short message naming the entry
                // instead of ending the app.
                String name = NavigationHelper.resolveActivityName(Dashboard.this, screens.get(position));
                try {
                    startActivity(new Intent(Dashboard.this, getClassLoader().loadClass(name)));
                } catch (ClassNotFoundException ex) {
                    Toast.makeText(Dashboard.this, getString(R.string.failed_to_open_url, screens.get(position)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
