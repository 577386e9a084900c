/*
 * Runs submitted Runnables one at a time, in submission order, on a single background thread that
 * all callers share through the static executor.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class QuickActionManager
{
	public static final String tag = ActivityAdapter.TAG;
	private static Executor executor;
	
	public static QuickActionManager getManager()
	{
		return ManagerHolder.instance;
	}
	
	static class ManagerHolder
	{
		static QuickActionManager instance = new QuickActionManager();
		
		private ManagerHolder()
		{}
	}
	
	public void addTask(Runnable r)
	{
		if (executor == null)
		{
			// Created on the first addTask, even when r is null, and reused after that.
			executor = Executors.newSingleThreadExecutor();
		}
		if (r != null)
		{
			Log.d(tag, "=>QuickActionManager addTask execute");
			executor.execute(r);
		}
	}
	
}
