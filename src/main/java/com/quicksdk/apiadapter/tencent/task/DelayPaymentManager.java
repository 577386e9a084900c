/*
 * Retries delayed payment confirmations in the background. Tasks queue in a shared list, and
 * calling addTask with null starts a Looper thread plus a daemon Timer that sends message 1 to
 * that thread's handler after 5 seconds and then every second. Each tick runs only the first
 * queued task. Success reports it to PayAdapter and removes it; any other state leaves it at the
 * head to be retried on the next tick.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.PayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DelayPaymentManager
{
	static final String tag = ActivityAdapter.TAG;
	
	private DelayPaymentManager()
	{}
	
	public static class ManagerHolder
	{
		/**
		 * Created when getInstance first touches ManagerHolder, so class initialization builds it
		 * lazily and only once.
		 */
		static final DelayPaymentManager instance = new DelayPaymentManager();
	}
	
	public static DelayPaymentManager getInstance()
	{
		return ManagerHolder.instance;
	}
	
	private Timer timer;
	
	private Thread thread;
	
	DelayHandler delayHandler;
	
	/**
	 * Written by addTask and read on the handler thread, so every access is synchronized.
	 */
	List<DelayPaymentTask> tasks = Collections.synchronizedList(new ArrayList<DelayPaymentTask>());
	
	public void addTask(final DelayPaymentTask task)
	{
		Log.d(tag, "=>addTask");
		if (task != null)
		{
			Log.d(tag, "=>addTask...add");
			tasks.add(task);
		}
		else
		{
			// The worker starts only once. delayHandler is assigned on that thread, so it stays
			// null until the thread has run Looper.prepare.
			if (thread == null)
			{
				Log.d(tag, "=>addTask...thread.start");
				thread = new DelayThread(this);
				thread.start();
			}
			if (delayHandler != null)
			{
				Log.d(tag, "=>addTask...delayHandler.removeMessages");
				// Clears ticks already queued, so a repeated start call does not leave a backlog
				// of pending retries.
				delayHandler.removeMessages(1);
			}
			if (timer == null)
			{
				timer = new Timer(true);
				TimerTask timerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						if (delayHandler != null)
						{
							delayHandler.sendEmptyMessage(1);
						}
					}
				};
				Log.d(tag, "=>addTask...mTimer.scheduleAtFixedRate");
				// The first tick comes after 5000 ms and then one every 1000 ms; ticks fired
				// before the handler exists are skipped by the null check.
				timer.scheduleAtFixedRate(timerTask, 5 * 1000, 1000);
			}
		}
		
	}
	
	public int getTaskSize()
	{
		Log.d(tag, "=>getTaskSize = " + tasks.size());
		return tasks.size();
	}
	
	static class DelayThread extends Thread
	{
		final DelayPaymentManager manager;
		
		private DelayThread(DelayPaymentManager manager)
		{
			this.manager = manager;
		}
		
		@Override
		public void run()
		{
			Log.d(tag, "=>DelayThread run");
			Looper.prepare();
			// The handler binds to this thread's Looper, so handleMessage and task.doTask,
			// including its network request, run here and not on the UI thread.
			manager.delayHandler = new DelayHandler(manager);
			Looper.loop();
		}
	}
	
	@SuppressLint("HandlerLeak")
	static class DelayHandler extends Handler
	{
		final DelayPaymentManager manager;
		
		private DelayHandler(DelayPaymentManager manager)
		{
			this.manager = manager;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			Log.d(tag, "=>DelayHandler handleMessage");
			if (manager.tasks.size() > 0)
			{
				DelayPaymentTask task = manager.tasks.get(0);
				
				// doTask blocks this thread until the request returns, which holds back the ticks
				// queued behind it.
				int taskState = task.doTask();
				Log.d(tag, "=>DelayHandler handleMessage taskState = " + taskState);
				switch (taskState)
				{
				case DelayPaymentTask.STATE_SUCCESS:// 查询成功
					PayAdapter.getInstance().onDelayPaymentSuccess(task);
					// Only success removes the task. The buy, network and failed states keep it
					// first, so later tasks wait until it succeeds.
					manager.tasks.remove(task);
					break;
				default:
					break;
				}
			}
			
		}
	}
	
}
