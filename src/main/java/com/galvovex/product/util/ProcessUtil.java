/*
 * Looks up the name of the running process and provides a logging wrapper that currently discards
 * every message.
 */
package com.galvovex.product.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
	/**
	 * 获取当前进程名称
	 * 
	 * @param context
	 * @return 进程名称
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches the current pid among the app's running processes and returns null when none
		// matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				return processName;
			}
		}
		return null;
	}
    
    /**
     * log封装，当前不输出任何日志
     * 
     * @param tag
     * @param msg
     */
    public static void log(String tag, String msg) {
    }
}
