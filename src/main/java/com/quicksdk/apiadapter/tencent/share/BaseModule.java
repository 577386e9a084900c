/*
 * Common base for adapter modules: each module keeps a display name and the Activity given to
 * init.
 */
package com.quicksdk.apiadapter.tencent.share;

import android.app.Activity;

public abstract class BaseModule
{
	public String moduleName;// 模块名称
	protected Activity activity;// 运行上下文
	
	/** 初始化，由子类去实现 */
	public abstract void init(Activity activity);
}
