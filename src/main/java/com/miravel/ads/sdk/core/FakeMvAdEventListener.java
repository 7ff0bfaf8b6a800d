/*
 * Implements every IMvAdEventListener callback as an empty statement, including the overload that
 * receives a MvBannerAd, so an instance can be passed wherever a listener is required and every ad
 * event is ignored.
 */
package com.miravel.ads.sdk.core;

class FakeMvAdEventListener implements IMvAdEventListener{

	@Override
	public void onAdviewGotAdSucceed() {
		;
	}

	@Override
	public void onAdviewGotAdFail() {
		;
	}

	@Override
	public void onAdviewShowSucceed() {
		;
	}

	@Override
	public void onAdviewShowFail() {
		;
	}

	@Override
	public void onAdviewClicked() {
		;
	}

	@Override
	public void onAdviewIntoLandpage() {
		;
	}

	@Override
	public void onAdviewDismissedLandpage() {
		;
	}

	@Override
	public void onAdviewClosed() {
		;
	}

	@Override
	public void onAdviewDestroyed() {
		;
	}

	@Override
	public void onAdviewGotAdSucceed(MvBannerAd ad) {
		;
	}
	

}
