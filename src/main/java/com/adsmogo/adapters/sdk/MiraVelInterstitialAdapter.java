/*
 * Adapts the MiraVel interstitial SDK to the AdsMogo adapter lifecycle. handle() gets the config
 * interface, activity and config center from their references and returns silently if any is gone.
 * For ad type 128 it starts the full timer, then creates and requests an MvInterstitialAd with a
 * MiraVelInterstitialListener bound to this adapter. showInterstitialAd() displays the stored ad
 * and reports show success, requestTimeOut() reports a failed request, and finish() destroys the
 * ad if one was created.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.miravel.ads.sdk.core.MvInterstitialAd;
import com.miravel.ads.sdk.core.Mvad;

import java.lang.ref.WeakReference;

/**
 * Interstitial Adapter for MiraVel.
 */
public class MiraVelInterstitialAdapter extends AdsMogoAdapter {
	private AdsMogoConfigInterface adsMogoConfigInterface;
	/**
	 * Set only by handle() for ad type 128 and stays null otherwise, which is why
	 * showInterstitialAd() and finish() check it first.
	 */
	private MvInterstitialAd interstitialAd;
	private Activity activity;
	private AdsMogoConfigCenter configCenter;

	public MiraVelInterstitialAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "MiraVel Interstitial handle");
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
		// An exception from the timer, ad creation or the request is reported as a failed request
		// instead of escaping handle().
		try {
			// 128: interstitial ad type
			if (configCenter.getAdType() == 128) {
				startFullTimer();
				interstitialAd = Mvad.initInterstitial(activity, getRation().key, new MiraVelInterstitialListener(this));
				interstitialAd.request();
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		
		L.i("AdsMOGO SDK", "MiraVel Interstitial finish");
	}

	@Override
	public void requestTimeOut() {
		sendInterstitialRequestResult(false);
		L.e("AdsMOGO SDK", "MiraVel Interstitial time out");
	}

	@Override
	public void showInterstitialAd() {
		// The super call runs before the null check, so it happens even when there is no ad to
		// show.
		super.showInterstitialAd();
		if (interstitialAd != null) {
			interstitialAd.show();
			sendInterstitialShowSucceed();
			L.i("AdsMOGO SDK", "MiraVel Interstitial show Success");
		} else {
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "MiraVel Interstitial show interstitialAd is null");
		}
	}
}
