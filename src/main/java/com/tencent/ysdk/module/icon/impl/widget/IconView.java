/*
 * Shows a draggable floating icon in its own window. setLayoutParams must hand it the window's
 * layout params before any touch, snap or close call, since those read and write them directly.
 * onInterceptTouchEvent moves the window while the finger drags, then on release either opens the
 * close popup if the icon lands on the drop target or snaps it to an edge with snapToEdge. Snapped
 * x and y are stored per logged-in open_id and read back by getSavedX and getSavedY. Fading and
 * sliding partly off screen run later through IconHandler, and a new touch cancels both.
 */
package com.tencent.ysdk.module.icon.impl.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.Framework;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.ui.DensityUtil;
import com.tencent.ysdk.libware.ui.resource.ResourceUtil;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.icon.impl.IconHelper;
import com.tencent.ysdk.module.icon.impl.IconManager;
import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxStore;
import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.event.StatAction;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 可拖动的悬浮图标视图
 */
public class IconView extends LinearLayout implements View.OnClickListener {
	// 触摸时按下的点的横坐标
	private float touchDownRawX;
	// 触摸时按下的点的纵坐标
	private float touchDownRawY;
	// 触摸时虚拟窗口的x轴坐标
	private float touchOffsetX;
	// 触摸时虚拟窗口的Y轴坐标
	private float touchOffsetY;
	// Icon图标资源
	public ImageView iconImage;
	// 小红点资源
	private ImageView redUp;
	/**
	 * showRedDot makes exactly one of the four dots visible, always the one on the side facing the
	 * interior of the screen.
	 */
	private ImageView redDown;
	private ImageView redLeft;
	private ImageView redRight;
	// Icon视图管理器
	private WindowManager windowManager;
	// 菜单窗口管理器
	private WindowManager closeWindowManager;
	// 关闭菜单
	View closePopView;
	/**
	 * slideToEdge animates this container, not the image, so clearLayoutAnimation on the next
	 * touch brings the whole icon back.
	 */
	private View iconLayout;

	//是否是拖拽状态
	public volatile boolean dragging = false;
	// 图标图片
	Bitmap iconBitmap;
	//拖拽帮助类
	private DropTarget dropTarget;
	// 布局参数
	private WindowManager.LayoutParams layoutParams;
	// 屏幕x轴坐标
	private float rawX;
	// 屏幕y轴坐标
	private float rawY;
	// 状态栏高度
	private static int statusBarHeight = 0;
	// ICON宽度
	public static int iconWidth;
	// ICON高度
	public static int iconHeight;
	// ICON移动时候的初始化X座标
	private int initialX;
	// ICON移动时候的初始化Y座标
	private int initialY;
	/**
	 * Set on ACTION_DOWN when the spin starts and cleared by stopSpinAnimation, so updatePosition
	 * only stops a spin that is running.
	 */
	private boolean isRotating;
	private Animation spinAnimation;

	private TextView stillCloseView;
	private TextView notCloseView;
	private CheckBox noMoreTipsBox;
	/**
	 * -1 means not yet read. showCloseDialog loads it from MsgBoxStore once per view, taking
	 * anything other than an Integer as 0; the value 1 makes later drops hide the icon with no
	 * popup.
	 */
	int closeNoMoreTipsState = -1;
	/**
	 * Same lazy -1 rule; from 3 on, the popup shows the no-more-tips checkbox.
	 */
	int closeCount = -1;
	/**
	 * Messages run on framework looper 0. hideDelayed and scheduleFade post them, and ACTION_DOWN
	 * removes both kinds.
	 */
	Handler handler = new IconHandler(this, Framework.getInstance().getLooper(0));


	public IconView(final Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);
		iconLayout = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_layout"));
		iconImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon"));
		redLeft = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redl"));
		redRight = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redr"));
		redUp = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redu"));
		redDown = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redd"));
		iconImage.setOnClickListener(this);
		// The static sizes come from the inflated container's layout params, not from a
		// measurement, and each new IconView overwrites them.
		iconWidth = iconLayout.getLayoutParams().width;
		iconHeight = iconLayout.getLayoutParams().height;
		ensureSpinAnimation();
	}

	private void updateParams(WindowManager.LayoutParams paramsToUpdate) {
	}

	//动画初始化
	private void ensureSpinAnimation() {
		if (spinAnimation == null) {
			// One counterclockwise turn around the center every 800 ms, repeated until
			// stopSpinAnimation clears it; it is built once and reused on each ACTION_DOWN.
			spinAnimation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			spinAnimation.setInterpolator(new LinearInterpolator());
			spinAnimation.setDuration(800);
			spinAnimation.setRepeatCount(Animation.INFINITE);
		}
	}


	private boolean isMoved() {
		// A drag only counts after moving more than 12 px on either axis; e.g. a touch down at
		// (100, 200) that is now at (110, 215) gives dy 15, so it has moved. Both points have the
		// status bar taken off y, so that shift cancels out.
		return Math.abs(rawX - touchDownRawX) > 12 || Math.abs(rawY - touchDownRawY) > 12;
	}

	//获取保存的icon的y座标
	private int getSavedY() {
		// Stored values are keyed by the logged-in open_id and written by snapToEdge. Without one,
		// the YSDK_ICON_LOCATION config value (default 92) goes through DensityUtil.dpToPx.
		Object savedValue = MsgBoxStore.get("YSDK_ICON_VIEW_Y" + UserApi.getInstance().getLoginRecord().open_id);
		int savedY;
		if (savedValue != null) {
			savedY = (Integer) savedValue;
		} else {
			savedY = DensityUtil.dpToPx(Framework.getInstance().getContext(), Config.readConfig("YSDK_ICON_LOCATION", 92));
			Logger.debug("height:" + savedY);
		}
		return savedY;
	}

	//获取保存的icon的x座标
	private int getSavedX() {
		Object savedValue = MsgBoxStore.get("YSDK_ICON_VIEW_X" + UserApi.getInstance().getLoginRecord().open_id);
		// With no stored value, the icon goes to x 0, the left edge.
		return savedValue != null ? ((Integer) savedValue) : 0;
	}

	private void updatePosition() {
		// Subtracting the touch offset keeps the finger over the same point of the icon; rawY
		// already lacks the status bar, and a further 60 px is taken off. E.g. raw (500, 800),
		// status bar 60 and offset (30, 40) give x 470 and y 640.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY) - 60;
		int screenWidth = IconManager.getInstance().getScreenWidth();
		// Both branches move the window; at x 0 or below, or at screenWidth - 90 or beyond, the
		// spin is also stopped.
		if (layoutParams.x > 0 && layoutParams.x < screenWidth - 90) {
			updateParams(layoutParams);
			windowManager.updateViewLayout(this, layoutParams);
		} else {
			if (isRotating) {
				stopSpinAnimation();
			}
			updateParams(layoutParams);
			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	/**
	 * 点击图标的时候的旋转动画
	 */
	private void playClickAnimation() {
		// A single 300 ms turn whose end pose is kept; a RotateEndListener built with this view is
		// set as its listener.
		Animation rotation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotation.setRepeatCount(0);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new RotateEndListener(this));
		iconImage.setAnimation(rotation);
		iconImage.startAnimation(rotation);
	}

	//获取status bar高度
	private int getStatusBarHeight() {
		// Cached in a static field shared by all instances. 0 means not looked up yet or not
		// found, so a missing resource is looked up again on each call.
		if (statusBarHeight == 0) {
			int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (statusBarId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
			}
		}
		return statusBarHeight;
	}

	//显示或隐藏小红点
	private void showRedDot() {
		int positionX = getPositionX();
		int positionY = getPositionY();
		int screenWidth = IconManager.getInstance().getScreenWidth();
		int screenHeight = IconManager.getInstance().getScreenHeight();
		// Top or bottom placement is recognised only by y being exactly 0 or screenHeight, the
		// values snapToEdge writes for edges 2 and 3. E.g. a width of 1080 and x 0 give
		// reachedLeft, so only redRight shows.
		boolean reachedLeft = positionX < screenWidth / 2;
		boolean reachedUp = positionY < screenHeight / 2;
		if (positionY == 0 || positionY == screenHeight) {
			if (reachedUp) {
				redRight.setVisibility(INVISIBLE);
				redLeft.setVisibility(INVISIBLE);
				redUp.setVisibility(INVISIBLE);
				redDown.setVisibility(VISIBLE);
			} else {
				redRight.setVisibility(INVISIBLE);
				redLeft.setVisibility(INVISIBLE);
				redDown.setVisibility(INVISIBLE);
				redUp.setVisibility(VISIBLE);
			}
		} else //半隐藏状态
		{
			if (reachedLeft) {
				redUp.setVisibility(INVISIBLE);
				redLeft.setVisibility(INVISIBLE);
				redDown.setVisibility(INVISIBLE);
				redRight.setVisibility(VISIBLE);
			} else {
				redUp.setVisibility(INVISIBLE);
				redRight.setVisibility(INVISIBLE);
				redDown.setVisibility(INVISIBLE);
				redLeft.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 悬浮窗的透明度
	 */
	final void fadeIcon() {
		// Drops the image to half opacity over 300 ms and keeps it there; the spin started by the
		// next ACTION_DOWN replaces this animation.
		AlphaAnimation fade = new AlphaAnimation(1F, 0.5F);
		fade.setDuration(300);
		fade.setFillAfter(true);
		iconImage.startAnimation(fade);
	}


	/**
	 * 悬浮窗归边
	 */
	final void slideToEdge() {

		// View.setAlpha exists from API level 11, hence the version check here, in snapToEdge and
		// in onInterceptTouchEvent.
		if (Build.VERSION.SDK_INT > 10) {
			iconImage.setAlpha(0.5F);
		}

		int positionX = getPositionX();
		int positionY = getPositionY();
		int screenWidth = IconManager.getInstance().getScreenWidth();
		int screenHeight = IconManager.getInstance().getScreenHeight();
		boolean reachedLeft = positionX < screenWidth / 2;
		boolean reachedUp = positionY < screenHeight / 2;

		TranslateAnimation anim;
		// At the top or bottom edge, the container moves 60% of its own height off screen, upward
		// when in the upper half. Otherwise it moves 60% of its width toward the nearer side. E.g.
		// x 0 on a 1080 px screen moves it -0.6 widths to the left.
		if (positionY == 0 || positionY == screenHeight) {
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, reachedUp ? -0.5F - 0.1F
					: 0.5F + 0.1F);
		} else {
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					reachedLeft ? -0.5F - 0.1F : 0.5F + 0.1F, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
		}
		anim.setDuration(300);
		// fillAfter keeps the icon shifted after the animation ends, until clearLayoutAnimation
		// removes it.
		anim.setFillAfter(true);
		anim.setAnimationListener(new MoveEndListener(this));
		iconLayout.startAnimation(anim);
	}

	/**
	 * 显示关闭确认弹窗
	 */
	private void showCloseDialog() {
		try {

			IconManager.getInstance().onCloseRequested();
			// The icon goes back to the stored position, i.e. where the last snapToEdge left it,
			// since dragging does not update the store.
			layoutParams.x = getSavedX();
			layoutParams.y = getSavedY();
			windowManager.updateViewLayout(this, layoutParams);
			if (closeNoMoreTipsState == -1) {
				Object tipsState = MsgBoxStore.get("YSDK_ICON_CLOSE_NO_MORE_TIPS" + UserApi.getInstance().getLoginRecord().open_id);
				if (tipsState instanceof Integer) {
					closeNoMoreTipsState = (Integer) tipsState;
				} else {
					closeNoMoreTipsState = 0;
				}
			}

			if (closeCount == -1) {
				Object closeCountState = MsgBoxStore.get("YSDK_ICON_CLOSE_COUNT" + UserApi.getInstance().getLoginRecord().open_id);
				if (closeCountState instanceof Integer) {
					closeCount = (Integer) closeCountState;
				} else {
					closeCount = 0;
				}
			}

			// Once no-more-tips is stored as 1, the icon is hidden directly and no popup is built.
			if (closeNoMoreTipsState == 1) {
				IconApi.getInstance().hideIcon();
			} else {
				// The popup and its three child views are created once and reused on later drops.
				if (closePopView == null) {
					closePopView =  View.inflate(Framework.getInstance().getContext(),
							ResourceUtil.getLayoutId("com_tencent_ysdk_icon_close_pop_view"), null);
				}

				final Map<String, String> eventMap = new HashMap<String, String>();
				if (stillCloseView == null) {
					stillCloseView = closePopView.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_close_still_close"));
				}

				if (notCloseView == null) {
					notCloseView =  closePopView.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_close_not_close"));
				}


				if (noMoreTipsBox == null) {
					noMoreTipsBox = closePopView.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_close_no_more_tips"));
				}


				// The same eventMap instance is given to all three listeners below; its initial
				// values depend on whether the checkbox is shown.
				if (closeCount >= 3) {
					noMoreTipsBox.setVisibility(VISIBLE);
					eventMap.put("showNoTipsBox", "true");
					eventMap.put("chooseNoTips","false");
				} else {
					eventMap.put("showNoTipsBox", "false");
					eventMap.put("chooseNoTips","null");
				}

				stillCloseView.setOnClickListener(new CloseStillClickListener(this,eventMap));
				notCloseView.setOnClickListener(new CloseNotCloseClickListener(this,eventMap));
				noMoreTipsBox.setOnCheckedChangeListener(new NoTipsCheckListener(this,eventMap));

				if (closeWindowManager == null) {
					closeWindowManager = (WindowManager) Framework.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
				}

				// The popup is added only when it is not already attached, so repeated drops do
				// not add it twice. The panel type and the icon's window token attach it to the
				// icon's window, and the exposure event is reported only on this add.
				if (closePopView.getParent() == null) {
					WindowManager.LayoutParams popParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
					popParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					popParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					popParams.format = PixelFormat.TRANSLUCENT;
					popParams.token = getWindowToken();

					closeWindowManager.addView(closePopView, popParams);
					EventReporter.reportLoginEvent("YSDK_Icon_Close_Window_Exposure", 0,"icon close window show", null, System.currentTimeMillis(), true);
				}
			}
		} catch (Throwable th) {
			// Any failure while building or showing the popup hides the icon and reports the
			// error.
			IconApi.getInstance().hideIcon();
			EventReporter.reportError(null, th);
		}
	}
	/**
	 * 更新小红点的显示
	 */
	public void refreshRedPoint() {
		boolean showRedPoint = IconController.getInstance().shouldShowRedPoint();
		Log.d(IconHelper.TAG, "Icon updateViewRed point " + showRedPoint);
		if (showRedPoint) {
			showRedDot();
		} else {
			redRight.setVisibility(INVISIBLE);
			redLeft.setVisibility(INVISIBLE);
			redUp.setVisibility(INVISIBLE);
			redDown.setVisibility(INVISIBLE);
		}

	}

	/**
	 * 设置悬浮窗的归边效果
	 *
	 * @param edge 归边的边界
	 */
	public void snapToEdge(int edge) {
		int screenWidth = IconManager.getInstance().getScreenWidth();
		int screenHeight = IconManager.getInstance().getScreenHeight();
		// Only one coordinate changes: 1 puts the icon flush right, 2 sets y to 0, 3 sets y to
		// screenHeight, and any other value, 0 included, sets x to 0. The other coordinate keeps
		// its dragged value.
		switch (edge) {
			case 1:
				layoutParams.x = screenWidth - iconImage.getWidth();
				break;
			case 2:
				layoutParams.y = 0;
				break;
			case 3:
				layoutParams.y = screenHeight;
				break;
			default:
				layoutParams.x = 0;
		}
		// Stored per open_id so that getSavedX, getSavedY and showCloseDialog can restore this
		// spot.
		MsgBoxStore.put("YSDK_ICON_VIEW_X" + UserApi.getInstance().getLoginRecord().open_id, layoutParams.x);
		MsgBoxStore.put("YSDK_ICON_VIEW_Y" + UserApi.getInstance().getLoginRecord().open_id, layoutParams.y);
		windowManager.updateViewLayout(this, layoutParams);

		if (Build.VERSION.SDK_INT > 10) {
			iconImage.setAlpha(1F);
		}
		// Same red-dot update as refreshRedPoint, now that the new x or y decides which side gets
		// the dot.
		boolean showRedPoint = IconController.getInstance().shouldShowRedPoint();
		Log.d(IconHelper.TAG, "Icon updateViewRed point " + showRedPoint);
		if (showRedPoint) {
			showRedDot();
		} else {
			redRight.setVisibility(INVISIBLE);
			redLeft.setVisibility(INVISIBLE);
			redUp.setVisibility(INVISIBLE);
			redDown.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 保存悬浮窗的窗口布局参数
	 *
	 * @param layoutParams 布局参数
	 */
	public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	/**
	 * 设置拖拽区域，即关闭图标
	 *
	 * @param target 拖拽视图
	 */
	public void setDropTarget(DropTarget target) {
		// A null target is ignored, so an earlier target stays set.
		if (target != null) {
			dropTarget = target;
		}
	}

	public void loadIcon(String url) {
		if (TextUtils.isEmpty(url)) {
			Logger.error("YSDK_ICON_VIEW", "Icon URL is Empty can`t update");
		} else {
			// A cached iconBitmap is reused; otherwise an IconImageLoader runs on a new thread.
			if (iconBitmap != null) {
				iconImage.setImageBitmap(iconBitmap);
			} else if (!StringUtil.isEmpty(url)) {
				new Thread(new IconImageLoader(this,url)).start();
			}
		}
	}
	//获取X坐标
	public int getPositionX() {
		// Falls back to the stored value until setLayoutParams has been called; getPositionY does
		// the same.
		return layoutParams != null ? layoutParams.x : getSavedX();
	}
	//设置悬浮窗隐藏延迟
	public void hideDelayed(int delayTime) {
		// A delay of zero or less posts the slide at once; either way it runs on the handler's
		// looper.
		if (delayTime > 0) {
			handler.sendEmptyMessageDelayed(-1, delayTime);
		} else {
			handler.sendEmptyMessage(-1);
		}

	}
	// 获取Y坐标
	public int getPositionY() {
		int y=0;
		if (layoutParams != null) {
			Logger.debug("y:"+layoutParams.y);
			y = layoutParams.y;
		} else {
			y = getSavedY();
		}
		return y;
	}

	public void stopSpinAnimation() {
		iconImage.clearAnimation();
		isRotating = false;
	}

	public void clearLayoutAnimation() {
		if (iconLayout.getAnimation() != null) {
			iconLayout.clearAnimation();
		}
	}
	//触发图标变半透明
	public void scheduleFade() {
		// Even with no delay the fade is queued, so it runs later on the handler's looper rather
		// than inside this call.
		handler.sendEmptyMessageDelayed(1, 0);
	}


	/**
	 * @param view 点击icon触发动画效果
	 */
	@Override
	public void onClick(View view)
	{
		IconController.getInstance().setActive(false);
		playClickAnimation();
		IconReporter.reportEvent("YSDK_Icon_CLICK_ICON", 0,"onClick", null, StatAction.Click,"icon");
	}
	//处理拖拽手势
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A touch first removes any slide left by slideToEdge, so the icon is fully on screen
		// while held; y is measured below the status bar.
		clearLayoutAnimation();
		rawX = event.getRawX();
		rawY = event.getRawY() - getStatusBarHeight();

		//按手势类型处理
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//开始动画触摸down
				iconImage.startAnimation(spinAnimation);
				isRotating = true;
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();
				touchDownRawX = event.getRawX();
				touchDownRawY = event.getRawY() - getStatusBarHeight();
				// ACTION_DOWN reads layoutParams, so setLayoutParams must be called before the
				// first touch; the start position is kept for the move report.
				initialX = layoutParams.x;
				initialY = layoutParams.y;
				// A new touch cancels a pending fade (1) or slide (-1).
				handler.removeMessages(1);
				handler.removeMessages(-1);
				if (Build.VERSION.SDK_INT > 10) {
					iconImage.setAlpha(1F);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isMoved()) {
					if (dropTarget != null) {
						IconManager.getInstance().setDropTargetVisible(dropTarget, true);
					}
					updatePosition();
					// The drop-target test uses screen coordinates without the status-bar shift:
					// the target lights up when either the finger point or the image's top-left
					// corner is inside its bounds.
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					int[] pos = new int[2];
					iconImage.getLocationOnScreen(pos);
					int ix = pos[0];
					int iy = pos[1];

					if (dropTarget != null) {
						Rect rect = dropTarget.getBounds();
						if (rect.contains(x, y) || rect.contains(ix, iy)) {
							dropTarget.setHighlighted(true);
						} else {
							dropTarget.setHighlighted(false);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				stopSpinAnimation();
				scheduleFade();
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();

				int[] location = new int[2];
				iconImage.getLocationOnScreen(location);
				int ix = location[0];
				int iy = location[1];

				if (dropTarget != null) {
					IconManager.getInstance().setDropTargetVisible(dropTarget, false);
					Rect rect = dropTarget.getBounds();
					if (rect.contains(x, y) || rect.contains(ix, iy)) {
						showCloseDialog();
						// Dropping on the target opens the close dialog and skips edge snapping,
						// the move report and the click.
						return true;
					}
				}
				// 判断icon应该归属哪个边界
				int screenWidth = IconManager.getInstance().getScreenWidth();
				int screenHeight = IconManager.getInstance().getScreenHeight() ;
				// The edge depends first on which half holds the icon's left side, then on whether
				// the nearer of top or bottom is closer than that side; when DeviceInfo reports
				// portrait, the side always wins. E.g. in landscape at 1920 by 1080 with offset
				// 30, a release at (1700, 100) gives 1670 > 960 and 220 > 100, so edge 2, the top.
				int edge = 0;
				if (rawX - touchOffsetX > screenWidth / 2) {
					if (rawY <= screenHeight - rawY) {

						if (screenWidth - rawX <= rawY || DeviceInfo.getOrientation(Framework.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
							edge = 1;
						} else {
							edge = 2;
						}

					} else {
						if (screenWidth - rawX <= screenHeight - rawY || DeviceInfo.getOrientation(Framework.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
							edge = 1;
						} else {
							edge = 3;
						}
					}
					snapToEdge(edge);
					// A release within 90 px of the right side while moving right slides the icon
					// at once and skips the move report; otherwise the slide comes after one
					// second.
					if (rawX > screenWidth - 90 && rawX > touchDownRawX) {
						hideDelayed(0);
						return true;
					} else {
						hideDelayed(1000);
					}
				} else {
					if (rawY <= screenHeight - rawY) {
						if (rawX <= rawY || DeviceInfo.getOrientation(Framework.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
							edge = 0;
						} else {
							edge = 2;
						}
					} else {
						if (rawX <= screenHeight - rawY || DeviceInfo.getOrientation(Framework.getInstance().getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
							edge = 0;
						} else {
							edge = 3;
						}
					}
					snapToEdge(edge);
					// On the left, an icon whose left side has passed x 0 slides at once and skips
					// the move report.
					if (rawX - touchOffsetX < 0) {
						hideDelayed(0);
						return true;
					} else {
						hideDelayed(1000);
					}
				}
				// The report pairs the ACTION_DOWN position with the snapped one.
				Map<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("iconPrePosition", "{" + initialX + "," + initialY + "}");
				eventMap.put("iconAftPosition", "{" + layoutParams.x + "," + layoutParams.y + "}");
				EventReporter.reportLoginEvent("YSDK_Icon_Move_Icon", 0,"icon move", eventMap, System.currentTimeMillis(), true);
				// After a drag the icon keeps the release, so it is not taken as a click.
				return isMoved();

			default:
				// Any other action, such as a cancel, ends the spin and schedules a fade without
				// snapping or reporting.
				stopSpinAnimation();
				scheduleFade();
				if (dropTarget != null) {
					IconManager.getInstance().setDropTargetVisible(dropTarget, false);
				}
		}

		// Down and move are not intercepted, so the image still receives them and can deliver its
		// click.
		return super.onInterceptTouchEvent(event);
	}
}
