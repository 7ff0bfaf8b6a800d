package com.umeng.update;

import android.content.Context;

/**
 * Plain stand-in for the Umeng update SDK (an update service is not rebuilt): never finds an
 * update.
 */
public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
