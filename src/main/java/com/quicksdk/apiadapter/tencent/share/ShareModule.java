/*
 * Wraps the Tencent ShareApi for one Activity. init stores the Activity and registers a callback
 * that only logs share results, and the call methods pass a bitmap, title, description and
 * pass-through string on to ShareApi. The no-argument callShowShareView grabs the visible window
 * below the status bar into cachedBitmap and feeds it to the four-argument overload, which posts
 * the share call to the UI thread. The three-argument overload shares the app icon instead. init
 * must run first, because every capture and icon lookup reads activity.
 */
package com.quicksdk.apiadapter.tencent.share;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

public class ShareModule extends BaseModule
{
	
	/**
	 * The latest screen capture. callShowShareView takes a fresh one each time; captureScreen
	 * reuses it.
	 */
	private Bitmap cachedBitmap;
	
	public ShareModule()
	{
		moduleName = "分享模块";
	}
	
	private Bitmap captureScreen()
	{
		if (cachedBitmap == null)
		{
			View cv = activity.getWindow().getDecorView();
			cv.setDrawingCacheEnabled(true);
			cv.buildDrawingCache();
			Rect rect = new Rect();
			cv.getWindowVisibleDisplayFrame(rect);
			// rect.top is the top of the visible frame and is taken as the status bar height, so
			// the capture starts just below it.
			int statusBarHeight = rect.top;
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			
			// Crops a screen-sized region starting below the status bar. For example, a 1080x1920
			// display with rect.top 72 gives a 1080x1848 bitmap taken from y=72. The crop has to
			// happen before destroyDrawingCache releases the cache.
			cachedBitmap = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
			
			cv.destroyDrawingCache();
			// Switching the drawing cache off again returns the decor view to its normal drawing.
			cv.setDrawingCacheEnabled(false);
		}
		return cachedBitmap;
	}
	
	private Bitmap getAppIcon()
	{
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		try
		{
			packageManager = activity.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}
		Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
		if (applicationIcon instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) applicationIcon).getBitmap();
		}
		// Any other drawable (an adaptive launcher icon, say) is drawn at its intrinsic size.
		Bitmap bitmap = Bitmap.createBitmap(applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds cover the whole canvas, so the drawable fills the bitmap that was sized to
		// it.
		applicationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		applicationIcon.draw(canvas);
		return bitmap;
	}
	
	/** 分享到QQ */
	public void callShareToQQ(Bitmap bitmap, String title, String desc, String extInfo)
	{
		// Each share-to-target method hands its arguments straight to ShareApi on the caller's
		// thread, and its outcome arrives only through the callback registered in init.
		ShareApi.getInstance().shareToQQFriend(bitmap, title, desc, extInfo);
	}
	
	/** 分享到QQ空间 */
	public void callShareToQZone(Bitmap bitmap, String title, String desc, String extInfo)
	{
		ShareApi.getInstance().shareToQZone(bitmap, title, desc, extInfo);
	}
	
	/** 分享到微信 */
	public void callShareToWX(Bitmap bitmap, String title, String desc, String extInfo)
	{
		ShareApi.getInstance().shareToWXFriend(bitmap, title, desc, extInfo);
	}
	
	/** 分享到微信朋友圈 */
	public void callShareToWXTimeLine(Bitmap bitmap, String title, String desc, String extInfo)
	{
		ShareApi.getInstance().shareToWXTimeline(bitmap, title, desc, extInfo);
	}
	
	/** 显示默认分享面板 */
	public void callShowShareView()
	{
		// Same capture as captureScreen, done inline, but taken anew each time so the current
		// screen is shared.
		View cv = activity.getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Rect rect = new Rect();
		cv.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		cachedBitmap = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
		cv.destroyDrawingCache();
		cv.setDrawingCacheEnabled(false);
		
		// The title, description and pass-through text are fixed here; the pass-through string
		// comes back as extInfo in the callback logs.
		callShowShareView(cachedBitmap, "标题", "描述", "通用分享面板");
	}
	
	/** 显示默认分享面板 */
	public void callShowShareView(final Bitmap pic, final String title, final String desc, final String extInfo)
	{
		Log.d("channel.tencent.share", "title====" + title);
		Log.d("channel.tencent.share", "desc====" + desc);
		Log.d("channel.tencent.share", "extInfo====" + extInfo);
		Log.d("channel.tencent.share", "mMainActivity====" + activity);
		Log.d("channel.tencent.share", "Thread.currentThread().getName()====" + Thread.currentThread().getName());
		
		// With no activity the call does nothing. Otherwise share runs on the UI thread, so this
		// overload can be called from any thread.
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					ShareApi.getInstance().share(pic, title, desc, extInfo);
				}
			});
		}
		
	}
	
	/** 显示默认分享面板 */
	public void callShowShareView(String title, String desc, String extInfo)
	{
		// Shares the application icon from getAppIcon and, unlike the four-argument overload,
		// calls ShareApi on the current thread.
		ShareApi.getInstance().share(getAppIcon(), title, desc, extInfo);
	}
	
	@Override
	public void init(Activity activity)
	{
		// Set before anything else, since both capture paths and getAppIcon read activity.
		this.activity = activity;
		Log.d("channel.tencent.share", "regShareCallBack========");
		// 面板的分享回调
		ShareApi.getInstance().regShareCallBack(new ShareCallBack()
		{
			@Override
			public void onSuccess(ShareRet shareRet)
			{
				// Each callback only logs the share path from shareType and the extInfo sent with
				// the share; nothing is passed back to the caller.
				Log.d("channel.tencent.share", "分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
			}
			
			@Override
			public void onError(ShareRet shareRet)
			{
				Log.d("channel.tencent.share", "分享失败  分享路径：" + shareRet.shareType.name() + " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息："
						+ shareRet.extInfo);
			}
			
			@Override
			public void onCancel(ShareRet shareRet)
			{
				Log.d("channel.tencent.share", "分享用户取消！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
			}
		});
	}
}
