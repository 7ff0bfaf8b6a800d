/*
 * Banner container that takes its size from the caller, loads through getData and counts an
 * impression only when the whole view is on screen. A global-layout listener registered in the
 * constructor calls isVisible on each layout pass; once fully visible and in Requested, onShow
 * tracks the impression, moves to Show and unregisters the listener. Rendering adds a centred
 * image view or a web view at adWidth by adHeight. closeAds hides the view, unregisters the
 * listener, then runs the base teardown.
 */
package com.miravel.ads.sdk.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.miravel.ads.sdk.utils.MVLog;

/**
 * Banner广告容器类
 */
public class MvBannerAd extends MvAdView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 构造方法
     */
    MvBannerAd(Context context, String strSpaceID, int adWidth, int adHeight
        , boolean isTest) {
        super(context, strSpaceID, AD_TYPE.BANNER, isTest);
        this.adHeight = adHeight;
        this.adWidth = adWidth;
        // Registered before any data arrives, so every layout pass from now until show or close
        // reaches onGlobalLayout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 全局中广告容器是否可见
     *
     * @return 是否可见
     */
    private boolean isVisible() {
        // True only when the visible rectangle covers at least the full view area, e.g. a 640x100
        // banner with 640x60 visible gives 38400 < 64000 and stays false; the long products avoid
        // int overflow.
        boolean flag = false;
        // 该广告容器View可见
        if (getVisibility() == View.VISIBLE && getParent() != null) {
            // 当前广告容器可见矩形
            Rect mCurrentViewRect = new Rect();
            // 如果该广告容器完全可见或者部分可见 继续判断
            if (getGlobalVisibleRect(mCurrentViewRect)) {
                //如果可见面积不小于全部面积
                flag = (long) mCurrentViewRect.height() * mCurrentViewRect.width() >= (long) getHeight() * getWidth();
            }
        }
        return flag;
    }

    /**
     * 展示广告
     */
    private void onShow() {
        //如果展示过了，直接退出
        if (adState == AdState.Show) {
            // Once shown, later layout passes do nothing, so the impression is not repeated.
            return;
        }
        //若果Activity状态有问题，直接退出
        if (!checkActivity()) {
            return;
        }
        //如果广告已经请求成功
        if (adState == AdState.Requested) {
            // Tracks first, then moves to Show; the listener removal needs API 16, so on older
            // versions the Show check above is what stops repeats.
            impTrack();
            adState = AdState.Show;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //状态有问题
        else {
            // A layout pass before data arrives lands here; the listener stays registered so a
            // later pass can still show the ad.
            MVLog.e("bad ad state,only requested ad can imp.");
        }
    }

    @Override
    protected void closeAds() {
        try {
            // The listener hears onAdviewClosed before the base closeAds reports
            // onAdviewDestroyed.
            adViewEventListener.onAdviewClosed();
            setVisibility(GONE);
            // A banner closed before it was shown still holds the layout listener: drop it here.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception e) {
            MVLog.e("关闭广告失败: Error=" + e.getMessage());
        }
        super.closeAds();
    }

    /**
     * 用户调用，请求数据
     *
     * @param width  广告位宽
     * @param height 广告位高
     */
    void loadAds(int width, int height) {
        if (!checkActivity()) {
            adViewEventListener.onAdviewGotAdFail();
        } else {
            //广告位宽高
            adWidth = width;
            // For BANNER, assemblyUrl later recomputes the height from this width, so the passed
            // height is replaced before the request.
            adHeight = height;
            getData();
        }
    }

    public void onDestroy() {
        // Public teardown entry, identical to closing the banner.
        closeAds();
    }

    @Override
    public void onGlobalLayout() {
        if (isVisible()) {
            onShow();
        }
    }

    @Override
    protected void renderingImage() {
        super.renderingImage();
        //设置广告位
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        // The image is centred at the same size that was sent in the request.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //广告显示方式
        if (imageView != null) {
            // The previous image view releases its bitmap before being replaced.
            imageView.dismissBitmap();
        }
        imageView = new AdImageView(context, adViewEventListener, this);
        imageView.showAD(vo);
        addView(imageView, layoutParams);
    }

    @Override
    protected void renderingMraid() {
        super.renderingMraid();
        //设置广告位
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        // The web view gets the size as strings plus the hashNum built in the constructor.
        webview = new AdWebView(context, String.valueOf(adWidth), String.valueOf(adHeight), adType);
        webview.showAD(vo, adViewEventListener, this, hashNum);
        addView(webview, layoutParams);
    }
}
