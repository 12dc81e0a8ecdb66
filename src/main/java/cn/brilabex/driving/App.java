package cn.brilabex.driving;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import cn.brilabex.driving.network.RequestManager;

public class App extends Application {
	private static App instance;
	/** 分享用的图片 (启动图标写入缓存目录) */
	public static String TEST_IMAGE;

	public static App getInstanceApp() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		RequestManager.init(this);
		initShareImage();
	}

	private void initShareImage() {
		File file = new File(getCacheDir(), "share_pic.png");
		TEST_IMAGE = file.getAbsolutePath();
		if (file.exists()) {
			return;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
