/*
 * Maps the running activity to its position in the app's activity class array and title array,
 * resolves names from that class array, and handles the shared toolbar and menu actions.
 */
package com.mivorio.dev62559.app1046025;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper
{
	static String getActivityTitle(Context context, int index)
	{
		String[] titles = context.getResources().getStringArray(R.array.activity_000_titles);
		// An out-of-range index yields an empty title. This includes -1, which getActivityIndex
		// returns when no entry matches.
		if(titles!=null&&index>=0&&index<titles.length)
			return titles[index];
		return "";
	}

	static int getActivityIndex(Context context)
	{
		String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
		String name = context.getClass().getName();
		// Entries are stored without the package. For example, with package a.b and entry Main,
		// the name to match is a.b.Main, so an activity outside the package always gives -1.
		String prefix = context.getPackageName()+".";
		for(int i = 0, count = classNames.length;i<count;++i)
		{
			if(name.equals(prefix+classNames[i]))
				return i;
		}
		return -1;
	}

	static String resolveActivityName(Context context, String name)
	{
		final int[] classArrays = {
R.array.activity_000_classes,
		};

		for(int resId : classArrays)
		{
			String[] names = context.getResources().getStringArray(resId);
			for(String activityName : names)
			{
				if(activityName.equalsIgnoreCase(name))
					return context.getPackageName()+"."+activityName;
			}
		}

		return "";
	}

	static boolean onNavigationItemSelected(AppCompatActivity activity, MenuItem item)
	{
		int id = item.getItemId();

		if(id==android.R.id.home)
			return ActivityLauncher.navigateUp(activity);
		if(id==R.id.about)
			return ActivityLauncher.showAbout(activity);
		if(id==R.id.intercom)
		{
			// Returning false here, as for any unknown id, leaves the item to other handlers.
			return false;
		}
		if(id==R.id.preferences)
		{
			// Settings
			Intent intent = new Intent(activity, MivorioPreferencesActivity.class);
			// CLEAR_TOP removes any activities above an existing settings screen rather than
			// stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);

			return true;
		}

		return false;
	}
}
