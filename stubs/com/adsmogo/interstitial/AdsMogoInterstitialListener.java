package com.adsmogo.interstitial;

/**
 * Plain stand-in for the AdsMogo interstitial's listener (an ad service is not rebuilt).
 */
public interface AdsMogoInterstitialListener {

	boolean onCloseMogoInterstitial();

	void onClickAd(String adName);

	boolean onCloseMogoDialog();

	void onRequestIntertitialSucceed();

	void onRequestIntertitialFail();

	void onRealClickAd();

	void onInterstitialClosed();
}
