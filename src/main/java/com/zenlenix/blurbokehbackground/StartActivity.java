/*
 * Decides whether to open MainClass, starting it only when this app's task holds just this
 * activity, then finishes itself either way.
 */
package com.zenlenix.blurbokehbackground;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("A-msg", "Enter in StartupActivity");
		// If the task already holds other activities, no new MainClass is started, but finish
		// still runs below.
		if (needStartApp()) {
			Intent i = new Intent(this, MainClass.class);
			startActivity(i);
		}
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(null);
	}
	
	private boolean needStartApp() {
		boolean startApp = true;
	    // find this app's task among the running tasks; start only if it holds just this activity
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List< ActivityManager.RunningTaskInfo > taskInfo = manager.getRunningTasks(1024);
	    // With an empty list, or no task based on this package, startApp stays true.
	    if (!taskInfo.isEmpty()) {
	    	final String ourAppPackageName = getPackageName();
    		final int size = taskInfo.size();
	    	for (int i = 0; i < size; i++) {
	    		ActivityManager.RunningTaskInfo item = taskInfo.get(i);
	    		if (ourAppPackageName.equals(item.baseActivity.getPackageName())) {
	    			// Only the first matching task decides: a count of 1 gives true, and 3 gives
	    			// false.
	    			startApp = (item.numActivities == 1);
	    			break;
	    		}
	    	}
	    }
		return startApp;
	}
}
