/*
 * Holds the fromto tags of pushes. MKSystem passes PushType_Daily for the daily push and an empty
 * string for the Days push.
 */
package com.mk.common;

/** The push "fromto" values that pick a notification's style. */
public class MKConstants {
    public static final String PushType_Daily = "daily";
    public static final String PushType_CoinTask = "cointask";
    public static final String PushType_CheckIn = "checkin";
    public static final String PushType_DailyBox = "dailybox";
}
