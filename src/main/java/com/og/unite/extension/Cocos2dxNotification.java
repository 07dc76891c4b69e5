/*
 * Builds and posts push notifications. doNotify drops calls with a null context. sendNotification
 * then reports Days and DailyChange pushes to MKSystem and, when event reporting is on, logs an
 * event, and it always posts through the custom-view builder. Both builders attach a click intent
 * that opens AppActivity and a dismiss broadcast with action OGSDK_CANCEL_PUSH; each carries the
 * ticker as jumpPos, a result of "ok" or "cancel", and the fromto push type. The custom view turns
 * numeric "#"-separated pieces of the text into characters and picks its background, icon and text
 * colours by push type.
 */
package com.og.unite.extension;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import cardgame.klondike.solitaire.classic.free.R;

import com.mk.common.MKConstants;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;

import org.cocos2dx.cpp.AppActivity;

public class Cocos2dxNotification 
{
	public static String TAG = "Cocos2dxNotification ";

    /**
     * With a null context nothing is posted and no event is logged.
     */
    public static void doNotify(Context context,String packageName,String fromto,String ticker, String title,String text,int id) {
    	if (context!=null) {
     		Cocos2dxNotification.sendNotification(context,packageName,fromto,ticker,title,text,id);
    	}
    }
    
    private static void sendNotification(Context context,String packageName,String fromto,String ticker, String title,String text,int id)
    {
		// Constant-first comparison handles a null ticker; any ticker other than these two is
		// posted without the MKSystem call or event.
		if("Days".equals(ticker))
		{
			MKSystem.nextCommonNotification(context,"Days");
			if(MKSystem.getIsReportEvent())
				MKUtils.logEvent(context,"push_days_send");
		}
		else if("DailyChange".equals(ticker))
		{
			MKSystem.nextCommonNotification(context,"DailyChange");
			if(MKSystem.getIsReportEvent())
				MKUtils.logEvent(context,"push_daily_send");
		}
		
    	// The id goes to NotificationManager.notify, so a later push with the same id replaces
    	// this one on screen.
    	sendNotification_customView(context,fromto,ticker,title,text,id);
        Log.d(TAG, TAG+"donotify sendNotification success");
    }

    /**
     * 系统方式显示 通知
     */
    public static void sendNotification_systemView(Context context,String fromto,String ticker, String title,String text,int id){

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the framework builder rather than the support one, so styling follows the platform
        // defaults.
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentText(text);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(ticker);
        builder.setAutoCancel(true);
        // The shown timestamp is the moment of posting, not when the push was scheduled.
        builder.setWhen(System.currentTimeMillis());

        Intent contentIntent=new Intent(context, AppActivity.class);
        contentIntent.setAction("NOTIFICATION_CLICKNOTIFICATION");
        contentIntent.putExtra("jumpPos", ticker);
        contentIntent.putExtra("result","ok");
        contentIntent.putExtra("fromto",fromto);

        PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Intent deleteIntent=new Intent("OGSDK_CANCEL_PUSH");
        deleteIntent.putExtra("jumpPos", ticker);
        deleteIntent.putExtra("result","cancel");
        deleteIntent.putExtra("fromto",fromto);
        // The delete broadcast uses id as its request code, so each notification id has its own
        // cancel intent. The content intent always uses 0. A pending intent that is still unused
        // is reused, so FLAG_UPDATE_CURRENT gives it this notification's extras.
        PendingIntent deletePendingIntent=PendingIntent.getBroadcast(context, id, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deletePendingIntent);

        Notification notification = null;
        // build() exists from API 16; older devices fall back to getNotification().
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }
        // Plain assignment replaces every flag the builder set, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Vibration pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms, vibrate 1000 ms.
        notification.vibrate = new long[] {0, 1000, 1000, 1000};
        // Opaque green light, blinking one second on and one second off.
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(id, notification);
    }

    /**
     * 自定义通知栏方式显示
     */
    public static void sendNotification_customView(Context context,String fromto,String ticker, String title,String text,int id){

        // The support builder is used here so that setContent with a RemoteViews works the same
        // across API levels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setTicker(ticker);//提示文字
        builder.setSmallIcon(R.mipmap.ic_launcher);//设置图标

        //点击跳转到游戏所在界面
        Intent contentIntent=new Intent(context, AppActivity.class);
        contentIntent.setAction("NOTIFICATION_CLICKNOTIFICATION");
        contentIntent.putExtra("jumpPos", ticker);
        contentIntent.putExtra("result","ok");
        contentIntent.putExtra("fromto",fromto);
        // Every content intent uses request code 0 and matching ignores extras, so with
        // FLAG_UPDATE_CURRENT a still-pending click intent takes the extras of the latest
        // notification.
        PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);


        //滑动通知栏清空触发
        Intent deleteIntent=new Intent("OGSDK_CANCEL_PUSH");
        deleteIntent.putExtra("jumpPos", ticker);
        deleteIntent.putExtra("result","cancel");
        deleteIntent.putExtra("fromto",fromto);
        // FLAG_ONE_SHOT lets this dismiss broadcast be sent once; after that the pending intent is
        // spent.
        PendingIntent deletePendingIntent=PendingIntent.getBroadcast(context, id, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deletePendingIntent);

        //创建显示视图，显示内容
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_custom_view);

        //如果text里含有emoji那么对其进行转换
        String destText = "";
        // text must not be null. split drops trailing empty pieces, and the "#" signs themselves
        // never reach the output.
        String[] srcTextArray = text.split("#");
        for(int i = 0;i < srcTextArray.length; i++){
            try{
                // Any piece that parses whole as an int is taken as a code point, for example
                // "Hi#65#!" becomes "Hi", "A" and "!", giving "HiA!"; a piece like "100" also
                // turns into a character.
                int emojiInt = Integer.parseInt(srcTextArray[i]);
                String emoji = getEmijoByUnicode(emojiInt);
                destText += emoji;
            }catch(Exception e){
                // Reached for non-numeric pieces and for ints outside the code point range, such
                // as negatives, for which Character.toChars throws; the piece is kept as written.
                destText += srcTextArray[i];
            }
        }

        rv.setTextViewText(R.id.tv_title,title);

        rv.setTextViewText(R.id.tv_info,destText);

        // Constants are compared first, so a null or unknown fromto gets the default style in the
        // else branch.
        if(MKConstants.PushType_Daily.equals(fromto)){
            //每日活动配置
            rv.setImageViewBitmap(R.id.iv_bg, BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_daily_bg));
            rv.setImageViewBitmap(R.id.iv_icon,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_daily_icon));
            //设置字体颜色
            rv.setTextColor(R.id.tv_title, 0xFF0B2704);
            rv.setTextColor(R.id.tv_info, 0xFF0B2704);
        }else if(MKConstants.PushType_CoinTask.equals(fromto)){
            //金币任务
            rv.setImageViewBitmap(R.id.iv_bg,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_cointask_bg));
            rv.setImageViewBitmap(R.id.iv_icon,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_cointask_icon));
            //设置字体颜色
            rv.setTextColor(R.id.tv_title, 0xFFFFFFFF);
            rv.setTextColor(R.id.tv_info, 0xFFFFFFFF);
        }else if(MKConstants.PushType_CheckIn.equals(fromto)){
            //签到
            rv.setImageViewBitmap(R.id.iv_bg,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_checkin_bg));
            rv.setImageViewBitmap(R.id.iv_icon,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_checkin_icon));
            //设置字体颜色
            rv.setTextColor(R.id.tv_title, 0xFFFFFFFF);
            rv.setTextColor(R.id.tv_info, 0xFFFFFFFF);
        }else if(MKConstants.PushType_DailyBox.equals(fromto)){
            //每日宝箱
            rv.setImageViewBitmap(R.id.iv_bg,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_dailybox_bg));
            rv.setImageViewBitmap(R.id.iv_icon,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_dailybox_icon));
            //设置字体颜色
            rv.setTextColor(R.id.tv_title, 0xFFFFFFFF);
            rv.setTextColor(R.id.tv_info, 0xFFFFFFFF);
        }else{
            //默认样式-所有非以上push都用这套样式
            rv.setImageViewBitmap(R.id.iv_bg,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_relax_bg));
            rv.setImageViewBitmap(R.id.iv_icon,BitmapFactory.decodeResource(context.getResources(),R.mipmap.notification_custom_relax_icon));
            //设置字体颜色
            rv.setTextColor(R.id.tv_title, 0xFF210606);
            rv.setTextColor(R.id.tv_info, 0xFF210606);
        }


        // The builder gets no title or content text, so the custom view is the only place they
        // appear.
        builder.setContent(rv);

        Notification notification = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;//自动取消
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Same vibration and light settings as the system-view version: vibrate 1 s, pause 1 s,
        // vibrate 1 s, and a green light blinking 1 s on and 1 s off.
        notification.vibrate = new long[] {0, 1000, 1000, 1000};//震动
        notification.ledARGB = 0xff00ff00;//闪灯
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;

        //显示
        notificationManager.notify(id, notification);
    }

    /**
     * 根据unicode码获取emoji
     */
    public static String getEmijoByUnicode(int unicode){
        // Returns one char for code points up to 0xFFFF and a surrogate pair above that; an
        // invalid value throws IllegalArgumentException, which the caller catches.
        return new String(Character.toChars(unicode));
    }


}
