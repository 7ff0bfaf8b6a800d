/*
 * Adapts Youmi video ads to AdsMogo. handle() gets the config interface, activity and config
 * center and starts a timer. For ad type 8 it reads AppID and AppSecret from the JSON ration key,
 * passes them to the SDK, and calls net.youmi.android.video.b.a(activity).a with a
 * YoumiVideoInitListener bound to this adapter. startVideo() later plays through the SDK with a
 * YoumiVideoPlayListener; it looks the activity up again because handle() keeps it only as a
 * local.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import net.youmi.android.a_2;

import org.json.JSONObject;

/**
 * Adapter for video ad.
 */
public class YoumiVideoAdapter extends AdsMogoAdapter {
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;

	/**
	 * Constructor.
	 */
	public YoumiVideoAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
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
		Activity activity = (Activity) activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}
		// If startFullTimer() throws, the plain timer is started instead, so a timeout can still
		// end the request.
		try {
			startFullTimer();
		} catch (Exception e1) {
			startTimer();
		} 
		// 8: video ad type
		if (configCenter.getAdType() == 8) {
			// Malformed key JSON, a missing field or an SDK exception all turn into a failed
			// request.
			try {
				JSONObject testkey = new JSONObject(getRation().key);
				String AppID = testkey.getString("AppID");
				String AppSecret = testkey.getString("AppSecret");
				a_2.a(activity).a(AppID, AppSecret,
						getRation().testmodel);
				net.youmi.android.video.b.a(activity).a(new YoumiVideoInitListener(this));
			} catch (Exception e) {
				sendInterstitialRequestResult(false);
			} 
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "youmi finish");
		adsMogoCoreListener = null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "youmi timeOut");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void startVideo() {
		// Relies on handle() having set adsMogoConfigInterface. The activity is fetched again
		// because it may have been collected or begun finishing since handle() ran.
		WeakReference activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null) {
			return ;
		}
		Activity activity = (Activity) activityReference.get();
		if (activity == null || activity.isFinishing()) {
			return ;
		}
		super.startVideo();
		L.d("AdsMOGO SDK", "Youmi Video startVideo");
		net.youmi.android.video.b.a(activity).a(activity,
				new YoumiVideoPlayListener(this));
	}
}
