/*
 * Application entry point that keeps a static handle to itself, starts RequestManager, and fixes
 * the cache-directory path of the share image.
 */
package cn.brilabex.driving;

import android.app.Application;

import java.io.File;

import cn.brilabex.driving.network.RequestManager;

public class App extends Application {
	private static App instance;
	/** 分享用的图片路径 */
	public static String TEST_IMAGE;

	/**
	 * Returns null until onCreate has run.
	 */
	public static App getInstanceApp() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		RequestManager.init(this);
		TEST_IMAGE = new File(getCacheDir(), "share_pic.png").getAbsolutePath();
	}
}
