/*
 * Runs as a background intent service: for the action "com.solitaire.pushdeal" it calls restartAll
 * on the OGSdkPushServiceCenter singleton, with this service as context, and logs before and
 * after; it ignores every other action.
 */
package com.mk.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.og.unite.extension.OGSdkPushServiceCenter;

public class ComService extends IntentService {

	public ComService(String name) {
        super(name);
    }
	
	/**
	 * Android creates services through the no-argument constructor, so this one must exist; it
	 * passes an empty worker-thread name.
	 */
	public ComService() {
        super("");
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		if ("com.solitaire.pushdeal".equals(intent.getAction())) {
			Log.d("freecell", "pushdeal intent action = " + intent);
			
			OGSdkPushServiceCenter.getInstance().restartAll(this);
			Log.d("freecell", "pushdeal intent end");
		}
	}
}
