/*
 * Writes info-level log lines under one fixed tag, so all of the app's messages can be filtered
 * together.
 */
package com.daltaro.taifangbian.utils;

import android.util.Log;

/***
 * 
 * 日志输出
 * 
 */
public class LogMsg
{
	private static final String TAG = "taifangbian";

	public static void i(String msg)
	{
		Log.i(TAG, msg);
	}
}
