package com.adsmogo.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain stand-in for an AdsMogo interstitial (an ad service is not rebuilt): a dialog that says
 * 广告 over the current activity; closing it tells the listener.
 */
public class AdsMogoInterstitial {

	private Activity activity;
	private AdsMogoInterstitialListener listener;

	AdsMogoInterstitial(Activity activity) {
		this.activity = activity;
	}

	public void changeCurrentActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
		this.listener = listener;
	}

	public void interstitialShow(boolean show) {
		if (!show || activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage("广告").setPositiveButton("关闭", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (listener != null) {
							listener.onInterstitialClosed();
						}
					}
				}).show();
	}
}
