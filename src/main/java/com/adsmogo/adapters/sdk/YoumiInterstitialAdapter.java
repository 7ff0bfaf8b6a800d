/*
 * Adapts the Youmi SDK to AdsMogo interstitials. handle() gets the config interface, activity and
 * config center, starts the full timer, and hands the AppID and AppSecret from the JSON ration key
 * to the SDK with the test flag. For ad type 128 it calls net.youmi.android.g.b.a(activity).a()
 * and at once reports the request as successful. showInterstitialAd() restarts the full timer and
 * asks the SDK to show, passing a YoumiInterstitialShowListener bound to this adapter.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import net.youmi.android.a_2;

import org.json.JSONObject;

public class YoumiInterstitialAdapter extends AdsMogoAdapter {
	// Interfaces.
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;

	// Objects.
	Activity activity;
	double density;
	double px320;
	double px50;
	// 这个 AppID 和 AppSecret 是应用的唯一标识
	private String AppID = null;
	private String AppSecret = null;
	boolean isTimeOut = false;

	/**
	 * Constructor.
	 */
	public YoumiInterstitialAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {

		adsMogoConfigInterface = (AdsMogoConfigInterface) adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = (Activity) activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}

		density = AdsMogoScreenCalc.getDensity(activity);
		px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
		px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
		// Malformed key JSON, a missing AppID or AppSecret, or an SDK exception ends the request
		// as failed before the ad type is checked.
		try {
			startFullTimer();
			JSONObject testkey = new JSONObject(getRation().key);
			AppID = testkey.getString("AppID");
			AppSecret = testkey.getString("AppSecret");
			a_2.a(activity).a(AppID, AppSecret,
					getRation().testmodel);
		} catch (Exception e1) {
			sendInterstitialRequestResult(false);
			return;
        }
		// 128: interstitial ad type
		if (configCenter.getAdType() == 128) {
			net.youmi.android.g.b.a(activity).a();
			// Success is reported as soon as the SDK call returns, without waiting for any
			// callback.
			sendReadyed();
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
		}
	}
	
	private void sendReadyed() {
		sendInterstitialRequestResult(true);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Youmi Finished");
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "youmi time out");
		isTimeOut = true;
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		// handle() must have run first, because adsMogoConfigInterface is only set there. When the
		// activity is gone or finishing, showing is skipped with no report at all.
		if (adsMogoConfigInterface.getActivityReference() != null && 
				activity != null && !activity.isFinishing()) {
			startFullTimer();
			super.showInterstitialAd();
			net.youmi.android.g.b.a(activity).a(activity, new YoumiInterstitialShowListener(this));
		}
	}
}
