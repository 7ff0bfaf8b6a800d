package com.adsmogo.interstitial;

import android.app.Activity;

import java.util.HashMap;

/**
 * Plain stand-in for AdsMogo's interstitial registry (an ad service is not rebuilt): one
 * interstitial an app key, made on first ask for the default key's.
 */
public class AdsMogoInterstitialManager {

	private static AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
	private static String defaultAppKey;
	private static Activity initActivity;

	private HashMap<String, AdsMogoInterstitial> interstitials = new HashMap<String, AdsMogoInterstitial>();

	public static void setDefaultInitAppKey(String appKey) {
		defaultAppKey = appKey;
	}

	public static void setInitActivity(Activity activity) {
		initActivity = activity;
	}

	public static AdsMogoInterstitialManager shareInstance() {
		return instance;
	}

	public boolean containDefaultInterstitia() {
		return containInterstitiaByAppKey(defaultAppKey);
	}

	public AdsMogoInterstitial defaultInterstitial() {
		AdsMogoInterstitial interstitial = interstitials.get(defaultAppKey);
		if (interstitial == null) {
			interstitial = new AdsMogoInterstitial(initActivity);
			interstitials.put(defaultAppKey, interstitial);
		}
		return interstitial;
	}

	public boolean containInterstitiaByAppKey(String appKey) {
		return appKey != null && interstitials.containsKey(appKey);
	}

	public AdsMogoInterstitial adsMogoInterstitialByAppKey(String appKey) {
		return interstitials.get(appKey);
	}

	public void removeInterstitialInstanceByAppKey(String appKey) {
		interstitials.remove(appKey);
	}
}
