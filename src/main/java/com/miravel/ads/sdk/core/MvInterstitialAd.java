/*
 * Interstitial container that loads through getData, renders at a size derived from the screen,
 * and on show adds itself as a window through WindowManager rather than into a parent layout.
 * request starts a load only from Inited or Closed, show proceeds only from Requested, and a
 * successful show tracks the impression and tells the listener. A close button created during
 * rendering, and the Back key, both lead to closeAds, which removes the window and then runs the
 * base teardown.
 */
package com.miravel.ads.sdk.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miravel.ads.sdk.model.MVModel;
import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.utils.Utils;

/**
 * 插屏广告
 */
public class MvInterstitialAd extends MvAdView {

    /**
     * Base close-button size and the ad height it is scaled against; initClosebtn multiplies the
     * result by screen density.
     */
    private final int size = 20;
    private final float standard = 100;

    MvInterstitialAd(Context context, String adSpaceid, boolean isTest) {
        super(context, adSpaceid, AD_TYPE.INTERSTITIAL, isTest);
    }

    /**
     * 关闭
     */
    private void closeInterstitialAd() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Only an attached view is removed, so closing before show or twice skips removeView; the
        // state becomes Closed either way, which lets request load again.
        if (adView.getParent() != null) {
            adViewEventListener.onAdviewClosed();
            windowManager.removeView(adView);
        }
        adState = AdState.Closed;
    }

    /**
     * 最后的按钮弹出，并且为按钮增加关闭事件
     */
    private void initClosebtn(int adHeight) {
        // Created once per rendering; layoutAds nulls imgBtn before re-rendering, so a reload gets
        // a new button.
        if (imgBtn == null) {
            imgBtn = new ImageButton(context);
            try {
                imgBtn.setBackgroundDrawable(MVModel.getInstance().getClosebtnBitmap());
            } catch (Exception e) {
            }
            imgBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            //计算出关闭按钮的宽和高
            final int sizeImg = (int) (size * (((adHeight / standard - 1) / 8) + 1));
            final int sizeWidth = (int) (sizeImg * Utils.getDeviceDensity());
            final int sizeHeight = (int) (sizeImg * Utils.getDeviceDensity());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
            // Pinned to the right edge; with no vertical rule it sits at the top.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //添加进主视图
            addView(imgBtn, layoutParams);
            //添加关闭回调
            imgBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeAds();
                }
            });
        }
    }

    /**
     * 展示插屏广告
     */
    @TargetApi(17)
    private void showInterstitialAd(int adWidth, int adHeight) {
        // Adding only when not yet attached keeps a second show from adding the same view twice.
        if (adView.getParent() == null) {
            try {
                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                final WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
                // FLAG_DIM_BEHIND with dimAmount 0 leaves what is behind undimmed, and the window
                // takes exactly the ad size.
                localLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                localLayoutParams.dimAmount = 0;
                localLayoutParams.width = adWidth;
                localLayoutParams.height = adHeight;
                localLayoutParams.format = PixelFormat.TRANSLUCENT;
                setBackgroundColor(Color.TRANSPARENT);
                //添加到WindowsManager,插屏广告上树
                windowManager.addView(adView, localLayoutParams);
                //开始曝光
                impTrack();

                // Reached only after addView and impTrack succeed; an exception there reports
                // onAdviewShowFail instead.
                adViewEventListener.onAdviewShowSucceed();
            } catch (Exception e) {
                MVLog.e("渲染插屏广告失败：" + e.getMessage());
                adViewEventListener.onAdviewShowFail();
            }
        }
    }

    @Override
    protected void closeAds() {
        // Window removal comes first, then the base teardown clears views and notifies
        // destruction.
        closeInterstitialAd();
        super.closeAds();
    }

    public void destroy() {
        closeAds();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes on key-up only, so one press closes once; the event is still passed
                // to super.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    closeAds();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void renderingImage() {
        super.renderingImage();

        //获取当前设备的尺寸,插屏广告尺寸会有更改，但是Ad展示的还是原图
        final int[] windowsSizes = Utils.getDeviceScreenSizeWithInt();
        // Fits the bitmap into a box of 70% screen width by 60% height keeping its aspect ratio:
        // scale to the box height, then, if too wide, to the box width. On 1080x1920 the box is
        // 756x1152; a 600x500 bitmap becomes 1382x1152, then 756x630.
        int imgWidth = (int) (windowsSizes[0] * 0.7);
        int imgHeight = (int) (windowsSizes[1] * 0.6);
        //获取原广告图的大小
        int adImageWidth = vo.bmp.getWidth();
        int adImageHeight = vo.bmp.getHeight();
        //如果图片高度大于(预)广告图高度或者小于(预)广告删高度
        if ((vo.bmp.getHeight() > imgHeight) || (vo.bmp.getHeight() < imgHeight)) {
            adImageWidth = (int) (((double) vo.bmp.getWidth() / vo.bmp.getHeight()) * imgHeight);
            adImageHeight = imgHeight;
        }
        //如果图片宽度大于(预)广告宽度
        if (adImageWidth > imgWidth) {
            adImageHeight = (int) (((double) vo.bmp.getHeight() / vo.bmp.getWidth()) * imgWidth);
            adImageWidth = imgWidth;
        }
        //开始展示图片
        imageView = new AdImageView(context, adViewEventListener, adView);
        imageView.showAD(vo);
        //初始化最右上角的关闭按钮
        initClosebtn(adImageHeight);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adImageWidth, adImageHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, layoutParams);

        // The fitted size is stored so show() sizes the window to the image rather than to the
        // requested size.
        adHeight = adImageHeight;
        adWidth = adImageWidth;
    }

    @Override
    protected void renderingMraid() {
        super.renderingMraid();

        int[] windowsSizes = Utils.getDeviceScreenSizeWithInt();
        // Web content uses 60% of the screen each way, replacing the 70% size sent in the request;
        // show() sizes the window from these values.
        adWidth = (int) (windowsSizes[0] * 0.6);
        adHeight = (int) (windowsSizes[1] * 0.6);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        webview = new AdWebView(context, String.valueOf(adWidth), String.valueOf(adHeight), adType);
        webview.showAD(vo, adViewEventListener, adView, hashNum);
        addView(webview, layoutParams);
        //初始化最右上角的关闭按钮
        initClosebtn(adHeight);
    }

    /**
     * 请求广告
     */
    public void request() {
        if (!checkActivity()) {
            adViewEventListener.onAdviewGotAdFail();
        } else {
            //广告的状态必须为:初始化状态或者关闭状态,
            if (adState == AdState.Closed || adState == AdState.Inited) {
                getData();
            }
            //否则请求回调错误提示
            else {
                MVLog.e("无效的广告状态。");
                adViewEventListener.onAdviewGotAdFail();
            }
        }
    }

    public void show() {
        if (!checkActivity()) {
            adViewEventListener.onAdviewShowFail();
            return;
        }
        //只有当请求成功,获取广告数据时,才可以展示
        if (adState == AdState.Requested) {
            showInterstitialAd(adWidth, adHeight);
        } else {
            adViewEventListener.onAdviewShowFail();
        }
    }
}
