/*
 * Adapts the Youmi SDK to AdsMogo banner slots. handle() gets the config interface, activity and
 * config center and starts the request timer. It then reads AppID and AppSecret from the ration
 * key and passes them with the test flag to the SDK. For ad type 2 it builds an ad view of the
 * configured size, wraps it in a 320 by 50 box scaled by screen density, and adds it centred to
 * the AdsMogo container. sendResult() is where results are reported: it stops the timer, reports,
 * and clears adsMogoCoreListener so later reports do nothing.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

import net.youmi.android.a_2;

import org.json.JSONObject;

public class YoumiAdapter extends AdsMogoAdapter {
	// Interfaces.
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoConfigCenter configCenter;

	// Objects.
	Activity activity;
	double density;
	double px320;
	double px50;
	net.youmi.android.c.b adView;
	private LinearLayout linearLayout;

	// 这个 AppID 和 AppSecret 是应用的唯一标识
	private String AppID = null;
	private String AppSecret = null;

	/**
	 * Constructor.
	 */
	public YoumiAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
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
		activity = (Activity) activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}
		// The timer starts before the key is parsed, so a bad key still goes through sendResult(),
		// which shuts the timer down.
		startTimer();
		density = AdsMogoScreenCalc.getDensity(activity);
		px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
		px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
		try {
			// The ration key must be a JSON object with string fields AppID and AppSecret.
			// Malformed JSON or a missing field throws and is reported as a failed request.
			JSONObject testkey = new JSONObject(getRation().key);
			AppID = testkey.getString("AppID");
			AppSecret = testkey.getString("AppSecret");
			a_2.a(activity).a(AppID, AppSecret,
					getRation().testmodel);
		} catch (Exception e1) {
			sendResult(false, null);
			return;
		}
		// 2: banner ad type
		if (configCenter.getAdType() == 2) {
			// Size codes 0 to 3 pick the SDK size constants, and any other code keeps the same
			// default that code 0 uses.
			net.youmi.android.c.a size = net.youmi.android.c.a.a;
			if (configCenter.getAdSize() == 0) {
				size = net.youmi.android.c.a.a;
			} else if (configCenter.getAdSize() == 1) {
				size = net.youmi.android.c.a.c;
			} else if (configCenter.getAdSize() == 2) {
				size = net.youmi.android.c.a.d;
			} else if (configCenter.getAdSize() == 3) {
				size = net.youmi.android.c.a.e;
			}
			adView = new net.youmi.android.c.b(activity, size);
			adView.a(new YoumiBannerListener(this));
			
			linearLayout = new LinearLayout(activity);
			linearLayout.setGravity(Gravity.CENTER);				
			// The box is sized in pixels from the density-scaled 320 and 50, and its gravity
			// centres the ad view inside it.
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams((int) px320, (int)px50));
			linearLayout.addView(adView);
			
			RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pr.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			adsMogoConfigInterface.addMogoView(linearLayout, pr);
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendResult(false, null);
		}
	}

	@Override
	public Ration click() {
		// Returns this adapter's own ration when a click happens.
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
		// Passes adView along, which is still null if the timeout fires before the banner was
		// built or for an unsupported type.
		sendResult(false, adView);
	}

	/**
	 * Stops the timer and reports the request result to AdsMogoCore.
	 * 
	 * @param bool
	 *            Whether succeeds.
	 * @param obj
	 *            The ad view.
	 */
	final void sendResult(boolean bool, ViewGroup obj) {
		// The timer is stopped before the guards, so it stops even when nothing ends up being
		// reported.
		shoutdownTimer();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (bool == false) {
			adsMogoCoreListener.requestAdFail(obj);
		} else {
			adsMogoCoreListener.requestAdSuccess(obj, 24);
		}
		// Clearing the listener means any later call returns at the null check, so each listener
		// gets at most one result.
		adsMogoCoreListener = null;
	}
}
