/*
 * Sets up the process at startup: crash reporting first, then the static singleton, then the ad
 * SDK, but only in the main process. A Google Analytics tracker is built lazily on first request.
 * initFlurry starts Flurry when event reporting is on and tags the user with a random UUID that
 * getIdentity persists. Activities registered through addActivity are finished together by exit(),
 * which then kills the process. initFlurry needs onCreate to have set the singleton, and
 * getIdentity needs MKActivity.getInstance() to be non-null, so both can only run after startup.
 */
package com.og.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cardgame.klondike.solitaire.classic.free.R;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.hawk.android.adsdk.ads.HkMobileAds;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BaseApplication extends MultiDexApplication {
	private static final String TAG = "[FreeCell Application]";
	/**
	 * Stays null until onCreate runs, so static callers such as initFlurry must not run before the
	 * Application is created.
	 */
	private static BaseApplication mInstance = null;
    public static final String buglyKey = "YOUR_BUGLY_APP_ID";

    private Tracker mTracker;
    /**
     * Synchronized so that two threads asking at the same time during first use still share one
     * tracker instead of each building one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
	
	/**
	 * Static, so it outlives any single activity; addActivity adds entries and exit() walks them.
	 */
	private static List<Activity> mList=new LinkedList<Activity>();

    @Override
    public void onCreate() {
    	// Called before super.onCreate(), so failures in the rest of startup are already reported.
    	CrashReport.initCrashReport(getApplicationContext(), buglyKey,false);//false表示正式,true表示测试
        super.onCreate();
        mInstance = this;
        // May be null when the running-process list is missing or lacks this pid; equals(null) is
        // then false and the ad SDK is skipped.
        String curProcess=getProcessName(this, android.os.Process.myPid());
        // only initialise the ad SDK in the main process
        if (getPackageName().equals(curProcess)) {
        	initHKADSDK();
        }
    }
    
	public static BaseApplication getInstance() {
        return mInstance;
    }
	
    public static void initFlurry(){
    	// Nothing is set up, not even the user id, when event reporting is off.
    	if(MKSystem.getIsReportEvent())
    	{
	    	String flurryKey = MKSystem.getMetaData("FLURRY_APP_KEY");
	    	
	    	String identify = getIdentity();
	        // Set before build() so the session Flurry starts carries this id.
	        FlurryAgent.setUserId(identify);
	    	
		    new FlurryAgent.Builder()
		    	.withLogEnabled(true)
		    	.withCaptureUncaughtExceptions(true)
		    	.withContinueSessionMillis(10)
		    	.withLogEnabled(true)
		    	.withListener(new FlurryAgentListener() {
	    		@Override
	    		public void onSessionStarted() {
	    			Log.i("BUGLYTAG", TAG+"BUGLYTAG");
	    		}
		    }).build(BaseApplication.getInstance().getApplicationContext(), flurryKey);
        
		    // Calls getIdentity a second time, which reads back the value stored moments earlier.
		    Log.d(TAG, "baseApplication endidentify = " + identify + ",getIndetify = " + getIdentity());
    	}
    }
    
    public static String getIdentity(){
		// The id lives under key "identify" in the private "sharedfile" preferences of the
		// MKActivity instance, which must exist before this call.
		SharedPreferences share = MKActivity.getInstance().getSharedPreferences("sharedfile", Context.MODE_PRIVATE);
        String identify = share.getString("identify","");
        if(identify == ""){
        	Log.d(TAG, "create identify");
        	SharedPreferences.Editor editor = share.edit();
        	// A fresh random UUID is generated only when no stored value is found; it then stays
        	// fixed across launches.
        	identify = UUID.randomUUID().toString();
	    	editor.putString("identify", identify);
	    	// commit() writes synchronously, so a call that comes right after this one reads the
	    	// same id and does not generate another.
	    	editor.commit();
        }
        
        return identify;
    }
    
    private void initHKADSDK(){
    	HkMobileAds.openLog();
        // The app key and every ad unit id come from string resources, so they can change without
        // touching this code.
        HkMobileAds.initialize(this.getApplicationContext(), getString(R.string.app_key), 
        		getString(R.string.freecell_game_native),getString(R.string.freecell_new_game_native),getString(R.string.freecell_new_game_interstital),getString(R.string.freecell_pass_game_interstital), 
        		getString(R.string.freecell_rewardVideo), getString(R.string.freecell_rewardVideo_passgame));
        HkMobileAds.isInitConfigSuccess(this.getApplicationContext());
    }
    
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for a matching pid and returns null if the list is null or
        // has no match.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    
    // add Activity 	
    public static void addActivity(Activity activity) {
    	// Duplicates are kept, and so are nulls, which exit() skips.
    	mList.add(activity);
    }
    //close activity
    public void exit() {
		// Any exception from finishing an activity is printed, and the finally block still runs.
		try {
		    for (Activity activity:mList) {
			    if(activity != null)
				    activity.finish();
		    }
		} catch (Exception e) {	
			e.printStackTrace();
		} finally {
			// Runs even if the loop throws, ending the whole process with status 0 after the
			// finish() calls are queued.
			System.exit(0);
		}
    }
}
