/*
 * Ends the splash screen by calling SplashActivity.startMain with the activity it was built with.
 */
package com.fenvivio.client;

/**
 * 完成启动画面
 * 
 */
final class SplashFinishRunnable implements Runnable {

	/**
	 * 启动画面activity
	 */
	private SplashActivity mActivity;

	/**
	 * 构造函数
	 * 
	 * @param paramActivity
	 *            SplashActivity
	 */
	SplashFinishRunnable(SplashActivity paramActivity) {
		this.mActivity = paramActivity;
	}

	@Override
	public final void run() {
		SplashActivity.startMain(this.mActivity);
	}

}
