package com.jalnetor.zzs;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The library's Application: ZZSContant reads the server addresses through getInstance(), so it
 * is set before anything else runs.
 */
public class ZZSApplication extends Application {

	private static ZZSApplication instance;

	public static ZZSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The adapters and managers display every picture through ImageLoader.getInstance().
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}
}
