package com.miravel.ads.sdk.core;

import android.app.Activity;

import com.miravel.ads.sdk.utils.Utils;

/**
 *
 * <p/>
 * A class including factory methods for constructing a specific Ad UI classes(eg.
 * {@link MvBannerAd}).
 *
 * Mvad class should be the initializer for instantiating any Ad instance in user application.
 */
public class Mvad {

    /**
     * @param activity app activity
     * @param adUnitId unit id which produced by miravel ad sdk
     * @param listener your event listener
     * @param adWith set your banner width or use {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT}
     * @param adHeight set your banner's height or use {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}
     */
    public static void initBanner(Activity activity, String adUnitId, IMvAdEventListener listener,int adWith,int adHeight) {

        // The banner is built and starts loading here; nothing is returned to the caller.
        MvBannerAd mv = initSimpleBanner(activity, adUnitId,adWith,adHeight);
        // The listener and state are set before loadAds so they are in place when loading begins.
        mv.setAdEventListener(listener);
        mv.adState = MvAdView.AdState.Inited;
        mv.loadAds(adWith,adHeight);

    }

    /**
     * Convenience factory method for a {@link MvInterstitialAd}.
     */
    public static MvInterstitialAd initInterstitial(Activity activity, String adUnitId, IMvAdEventListener listener) {
        // Unlike initBanner, the interstitial is returned without being loaded.
        MvInterstitialAd mv = initSimpleInterstitial(activity, adUnitId);
        mv.setAdEventListener(listener);
        mv.adState = MvAdView.AdState.Inited;
        return mv;
    }

    private static MvBannerAd initSimpleBanner(Activity activity, String adUnitId,int adWith, int adHeight) {
        MvBannerAd banner = new MvBannerAd(activity, adUnitId,adWith,adHeight,false);
        return banner;
    }

    private static MvInterstitialAd initSimpleInterstitial(Activity activity, String adUnitId) {
        // Utils is initialized with the application context before the interstitial is
        // constructed.
        Utils.init(activity.getApplicationContext());
        MvInterstitialAd inter = new MvInterstitialAd(activity, adUnitId,false);
        return inter;
    }
}
