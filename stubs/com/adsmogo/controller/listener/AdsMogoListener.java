package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/**
 * Plain stand-in for the AdsMogo banner's listener (an ad service is not rebuilt).
 */
public interface AdsMogoListener {

	void onClickAd(String adName);

	boolean onCloseAd();

	void onCloseMogoDialog();

	void onFailedReceiveAd();

	void onInitFinish();

	void onReceiveAd(ViewGroup adView, String adName);

	void onRequestAd(String adName);

	void onRealClickAd();

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
