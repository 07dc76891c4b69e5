/*
 * Handles system and push broadcasts. On unlock or boot it starts ComService with the push-deal
 * action. For any other action it keeps the broadcast alive with goAsync and works on a background
 * thread: it either shows a notification for a push action or records a cancel event for the
 * dismissed push type.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mk.common.MKSystem;
import com.mk.common.MKUtils;
import com.mk.service.ComService;
import com.og.unite.extension.Cocos2dxNotification;

public class MKPushBroadcastReceiver extends BroadcastReceiver {
	
	
	public  static String TAG="Freecell receiver";
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		final String intentAction = intent.getAction();
		Log.d(TAG, "pushdeal onReceive intent action = "+intentAction);
		// Both branches test the same action value, so only unlock and boot reach the service, and
		// every other action, including unknown ones, falls through to the background branch.
		if(Intent.ACTION_USER_PRESENT.equals(intentAction) || Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
			
			Intent intentNew = new Intent(context, ComService.class);
			intentNew.setAction("com.solitaire.pushdeal");
			context.startService(intentNew);
		}else{
			// goAsync lets onReceive return while the task runs; result.finish is called after
			// both inner branches so the pending broadcast is released.
			final PendingResult result = goAsync();
			AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
				@Override
				protected String doInBackground(String... unused) {
					
					if(intentAction.equals("OGSDK_PUSH_ACTION"))
					{
						String packageName=context.getPackageName();
						String ticker=intent.getStringExtra("notifyType");//通知栏提示文字
						String contentTitle="Classic Solitaire:Klondike";//游戏名称
						String contentText=intent.getStringExtra("message");
						String fromto = intent.getStringExtra("fromto");
						int notifyID=2;
						Log.v(TAG, "notifyticker = "+ticker);
						Cocos2dxNotification.doNotify(context, packageName,fromto, ticker, contentTitle,
								contentText, notifyID);
					}
					else if( "OGSDK_CANCEL_PUSH".equals(intentAction)){
						String jumpPos = intent.getStringExtra("jumpPos");
						Log.d("Freecell cancel","OGSDK_CANCEL_PUSH jumpPos = "+jumpPos);
						if(MKSystem.getIsReportEvent()){
							// Only the "Days" and "DailyChange" positions log an event, and only
							// while event reporting is enabled.
							if("Days".equals(jumpPos)){
								MKUtils.logEvent(context,"push_days_cancel");
							}else if("DailyChange".equals(jumpPos)){
								MKUtils.logEvent(context,"push_daily_cancel");
							}
						}
					}
					
					result.finish();
					return "";
				}
			};
			asyncTask.execute();
		}
		
	}
}
