/*
 * Sends messages to Android's error log under one fixed tag while isDebug is true.
 */
package com.jalritix.urgentcalls;

import android.util.Log;

public class MyLog {
	static private final  boolean isDebug = true;
	
	public static void isE(String message)
	{
		if(isDebug)
		{
			Log.e("Misscall>>>>", message);

		}
	}

}
