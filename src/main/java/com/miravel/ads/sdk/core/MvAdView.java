/*
 * Base ad container that builds a device-and-slot query, fetches ad content in the background and
 * lays it out as an image view or a web view, leaving the concrete rendering to subclasses.
 * getData checks the global switch for the ad type, then calls assemblyUrl, which also settles
 * adWidth and adHeight, and hands the URL to AsynDataLoader. On success the content is stored in
 * vo, layoutAds rebuilds the children, and adState moves to Requested before the listener is told.
 * closeAds marks the state Closed, recycles the bitmap and notifies the listener, while impTrack
 * records the impression at most once per instance.
 */
package com.miravel.ads.sdk.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miravel.ads.sdk.model.MVModel;
import com.miravel.ads.sdk.model.SwitchConfig;
import com.miravel.ads.sdk.res.StaticConfig;
import com.miravel.ads.sdk.res.TrackType;
import com.miravel.ads.sdk.task.AsynDataLoader;
import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.utils.RijindaelUtils;
import com.miravel.ads.sdk.utils.Utils;
import com.miravel.ads.sdk.vo.CommonAdVO;

import java.net.URLEncoder;
import java.util.Random;

/**
 * 广告容器的逻辑层.责责：广告渲染的核心
 */
public class MvAdView extends RelativeLayout {

    /**
     * Default listener, shared by every instance, so callbacks can be invoked without null checks
     * until setAdEventListener supplies a real one.
     */
    private static final IMvAdEventListener FAKE_AD_EVENT_LISTENER = new FakeMvAdEventListener();                //假广告事件监听器

    /**
     * 渲染类型的枚举
     */
    protected AD_TYPE adType;

    protected AdState adState;                    //广告容器生命周期
    protected Context context;                    //上下文引用
    protected String adSpaceid;                    //该广告容器的广告位ID
    protected MvAdView adView;                    //引用自己
    protected IMvAdEventListener adViewEventListener = FAKE_AD_EVENT_LISTENER;                //事件监听器

    /*<!-------------------具体的广告对象----------------!>*/
    protected CommonAdVO vo;                   //广告内容数据
    protected AdImageView imageView;           //广告图片视图
    protected AdWebView webview;               //广告网页视图
    protected ImageButton imgBtn;              //广告上的关闭按钮
    /*<!-------------------广告配置参数-------------------!>*/
    protected String hashNum = "";               //广告随机参数
    /**
     * Set by impTrack and never cleared, so a container reports at most one impression.
     */
    private boolean isTracked;                 //是否已经计费
    protected boolean isShowbg;                //是否需要背景
    protected int adWidth;                     //广告宽
    protected int adHeight;                    //广告高
    /**
     * Sent to the server as istest=1 or istest=0.
     */
    private final boolean isTest;                      //是否测试模式

    MvAdView(Context context, String strAdSpaceid, AD_TYPE adType
        , boolean isTest) {
        // Starts the lifecycle at New and initialises the shared model with the application
        // context before anything else uses it.
        super(context);
        this.isTest = isTest;
        adState = AdState.New;
        MVModel.getInstance().initGlobal(context.getApplicationContext());
        this.context = context;
        this.adSpaceid = strAdSpaceid;
        // Slot ID followed by the creation time in milliseconds, e.g. slot "A1" created at 1000
        // gives "A11000"; it is later passed to the web view when rendering.
        hashNum = strAdSpaceid + String.valueOf(System.currentTimeMillis());
        adView = this;
        this.adType = adType;
    }

    /**
     * 组装url字符串
     */
    private String assemblyUrl() {
        // Builds the query for the ad request and, as a side effect, fixes adWidth and adHeight
        // for the ad type; strAssemblyUrl is assigned only after the whole concatenation succeeds,
        // so an encoding failure leaves an empty query.
        String strAssemblyUrl = "";
        String strIMEIEncrypt = "";
        String timeStamp = "";
        try {
            strIMEIEncrypt = URLEncoder.encode(Utils.getIMEI(), "utf-8");

            final long milliTimeStamp = System.currentTimeMillis();// 毫秒时间戳
            // The millisecond timestamp picks a key-store index in 0..63, e.g. time 1000 gives
            // 1000 % 64 = 40, and the same timestamp is sent as the it parameter next to the
            // encrypted ic value.
            final int keyStoreIndex = (int) (milliTimeStamp % 64l);
            final String keyStoreHexPassword = RijindaelUtils.KEY_STORE[keyStoreIndex];
            strIMEIEncrypt = RijindaelUtils.encrypt(strIMEIEncrypt, RijindaelUtils
                .hexPasswordToStrPassword(keyStoreHexPassword));

            // Recorded only after encryption returns, so a failure above leaves it empty.
            timeStamp = Long.toString(milliTimeStamp);
        } catch (Exception e) {
        }
        try {
            switch (adType) {
                //如果是BANNER类型,则广告的宽和高也需要自己去计算 最后将宽高赋值给adSizeWidth,adSizeHeight
                case BANNER:
                    // Banner height derives from the width: 1080 wide gives 1080 / 8.1 = 133, 640
                    // wide gives 640 / 6.4 = 100; a width of 0 yields height 0, which getData
                    // treats as failure.
                    if (adWidth > 720)
                        adHeight = (int) (adWidth / 8.1);
                    else
                        adHeight = (int) (adWidth / 6.4);
                    break;
                case INTERSTITIAL:
                    // Interstitial request size is 70% of the screen each way, e.g. 1080x1920
                    // gives 756x1344.
                    final int[] windowsSizes = Utils.getDeviceScreenSizeWithInt();
                    adWidth = (int) (windowsSizes[0] * 0.7);
                    adHeight = (int) (windowsSizes[1] * 0.7);
                    break;
                default:
                    break;
            }
            //最后对url进行组装去获取数据
            Random random = new Random(System.currentTimeMillis());
            int rand = Math.abs(random.nextInt());

            // Carries the banner ID of the previously loaded content, or stays empty on the first
            // request.
            String lastbannerid = "";
            if (vo != null && vo.bannerid != null)
                lastbannerid = vo.bannerid;
            // Values are URL-encoded; model, brand, m2id and serialid also turn the '+' that
            // URLEncoder uses for spaces into %20. adtype is the enum ordinal, so reordering
            // AD_TYPE changes what the server receives.
            strAssemblyUrl = "?adspaceid=" + URLEncoder.encode(adSpaceid, "utf-8")
                + "&os=" + Utils.getSysteminfo()
                + "&imei=" + URLEncoder.encode(Utils.getIMEI(), "utf-8")
                + "&imei_md5=" + URLEncoder.encode(Utils.getIMEIWhitMD5(), "utf-8")
                + "&imsi=" + URLEncoder.encode(Utils.getIMSI(), "utf-8")
                + "&imsi_md5=" + URLEncoder.encode(Utils.getIMSIWhitMD5(), "utf-8")
                + "&mac=" + URLEncoder.encode(Utils.getMac(), "utf-8")
                + "&mac_md5=" + URLEncoder.encode(Utils.getMacWhitMD5(), "utf-8")
                + "&model=" + URLEncoder.encode(Utils.getProductModel(), "utf-8").replace("+", "%20")
                + "&channelid=" + URLEncoder.encode("2", "utf-8")
                + "&sdkv=" + URLEncoder.encode("1.7.0", "utf-8")
                + "&appv=" + URLEncoder.encode(Utils.getAppVersion(), "utf-8")
                + "&screenwidth=" + URLEncoder.encode(Utils.getDeviceScreenSizeWithString(true), "utf-8")
                + "&screenheight=" + URLEncoder.encode(Utils.getDeviceScreenSizeWithString(false), "utf-8")
                + "&so=" + URLEncoder.encode(Utils.getScreenOrientation(), "utf-8")
                + "&density=" + Utils.getDeviceDensity()
                + "&adsizewidth=" + String.valueOf(adWidth)
                + "&adsizeheight=" + String.valueOf(adHeight)
                + "&appname=" + URLEncoder.encode(Utils.getAppname(), "utf-8")
                + "&apppkg=" + URLEncoder.encode(Utils.getAppPackageName(), "utf-8")
                + "&istest=" + (isTest ? "1" : "0")
                + "&net=" + URLEncoder.encode(Utils.getCurrentNetWorkInfo(), "utf-8")
                + "&adtype=" + adType.ordinal()
                + "&it=" + timeStamp
                + "&ic=" + strIMEIEncrypt
                + "&androidid=" + URLEncoder.encode(Utils.getAndroidid(), "utf-8")
                + "&androidid_md5=" + URLEncoder.encode(Utils.getAndroididWithMD5(), "utf-8")
                + "&lastbannerid=" + lastbannerid
                + "&longitude=" + URLEncoder.encode(StaticConfig.longitude, "utf-8")
                + "&latitude=" + URLEncoder.encode(StaticConfig.latitude, "utf-8")
                + "&brand=" + URLEncoder.encode(Utils.getBrand(), "utf-8").replace("+", "%20")
                + "&carrier=" + URLEncoder.encode(Utils.getNetworkOperator(), "utf-8")
                + "&m2id=" + URLEncoder.encode(Utils.getm2id(), "utf-8").replace("+", "%20")
                + "&serialid=" + URLEncoder.encode(Utils.getDeviceSerial(), "utf-8").replace("+", "%20") //设备的serial id
                + "&devicetype=" + Utils.getDeviceType();  //设备的类别

        } catch (Exception io) {
            io.printStackTrace();
            MVLog.d("URL编码失败");
        }
        // The query is appended to a fixed endpoint; with an empty query the request carries no
        // parameters.
        return "https://show.ads.example/s" + strAssemblyUrl;
    }

    /**
     * 渲染自定义广告UI(自渲染)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void layoutAds() {
        // Runs after getData's success callback has set vo; any exception inside is only logged,
        // so a rendering error never reaches the caller.
        try {
            MVLog.d("-------------------渲染广告-------------------");
            // If the hosting Activity is finishing, nothing is drawn and the decoded bitmap is
            // recycled at once.
            if (((Activity) context).isFinishing()) {
                //如果创建了Bitmap，记得释放内存
                if (vo.bmp != null && !vo.bmp.isRecycled()) {
                    vo.bmp.recycle();
                }
                return;
            }

            if (isShowbg) {
                // setBackground exists from API 16; older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    setBackground(MVModel.getInstance().getBackgroudDrawable());
                } else {
                    setBackgroundDrawable(MVModel.getInstance().getBackgroudDrawable());
                }
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }

            //检查该广告容器 的子容器
            if (adView.getChildCount() != 0) {
                if (imageView != null)
                    removeView(imageView);
                if (webview != null)
                    removeView(webview);
                if (imgBtn != null) {
                    removeView(imgBtn);
                    imgBtn = null;
                }
            }
            // 调用具体的渲染容器
            switch (vo.adm_type) {
                case IMAGE:
                    MVLog.d("渲染广告:静态图");
                    renderingImage();
                    break;
                case MRAID:
                    MVLog.d("渲染广告:MRAID");
                    renderingMraid();
                    break;
                // HTML5 content from the DSP goes through the same web-view path as MRAID.
                case DSP_HTML5:
                    MVLog.d("渲染广告:DSP_HTML5");
                    renderingMraid();
                    break;
                // Unknown content is reported as a failure here, and the getData callback then
                // skips its success path.
                case UNKOWN:
                    if (adViewEventListener != null)
                        adViewEventListener.onAdviewGotAdFail();
                    break;
                default:
                    break;
            }
            setClickable(true);
        } catch (Exception e) {
            MVLog.e("渲染广告:错误，Error Catched：" + e.getMessage());
        }
        // Runs after the try so the close button is raised above the newly added content even if
        // rendering threw; the early return for a finishing Activity skips it.
        bringChildToFront(imgBtn);
    }

    /**
     * 清理资源
     */
    private void onActivityFinishing() {
        // Drops child views and references and recycles the bitmap so the container holds no image
        // memory after closing; vo becomes null afterwards.
        try {
            imgBtn = null;
            imageView = null;

            removeAllViews();
            if (vo != null) {
                if (vo.bmp != null && !vo.bmp.isRecycled()) {
                    vo.bmp.recycle();
                }
                vo = null;
            }
        } catch (Exception e) {
            MVLog.e("清理失败:" + e.getMessage());
        }
    }

    /**
     * 检查Activity的状态
     */
    @SuppressLint("NewApi")
    protected boolean checkActivity() {
        // context must be an Activity; any other Context makes this cast throw.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            MVLog.e("活动已结束");
            return false;
        } else if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            MVLog.e("活动已销毁");
            return false;
        }
        return true;
    }

    /**
     * 子类重写实现
     */
    protected void closeAds() {
        // Subclasses do their own teardown first and then call this; the listener gets
        // onAdviewDestroyed after resources are released.
        adState = AdState.Closed;
        onActivityFinishing();
        adViewEventListener.onAdviewDestroyed();
    }

    /**
     * 向服务器请求数据
     */
    @TargetApi(11)
    protected void getData() {
        // A disabled global switch for banners or interstitials ends the request with no listener
        // callback.
        switch (adType) {
            case BANNER:
                if (!(SwitchConfig.getBANNER()))
                    return;
                break;
            case INTERSTITIAL:
                if (!(SwitchConfig.getINT()))
                    return;
            default:
                break;
        }
        // assemblyUrl must run before the size check because it settles the banner height or
        // interstitial size; a zero dimension is reported as failure without a network request.
        final String url = assemblyUrl();
        if (adHeight == 0 || adWidth == 0) {
            adViewEventListener.onAdviewGotAdFail();
            return;
        }
        new AsynDataLoader(url, new AsynDataLoader.Listener() {
            @Override
            public void onGetDataSucceed(final CommonAdVO vo) {
                //如果数据存在,则直接进行渲染并且更新广告状态为Requested
                if (vo != null) {
                    // Stored before layoutAds, which reads the content type and bitmap from vo.
                    MvAdView.this.vo = vo;
                    //渲染
                    //vo,imgBtnImage 全部封装在vo内
                    layoutAds();
                    // layoutAds has reported an unknown content type as a failure: no success follows.
                    switch (vo.adm_type) {
                        case UNKOWN:
                            return;
                        default:
                            break;
                    }
                    // Requested is the state that the subclasses' show paths require before
                    // displaying.
                    adState = AdState.Requested;
                    switch (adType) {
                        case BANNER:
                            // Banners pass themselves to the listener; this cast holds because
                            // only MvBannerAd constructs with the BANNER type.
                            adViewEventListener.onAdviewGotAdSucceed((MvBannerAd) MvAdView.this);
                            break;
                        case INTERSTITIAL:
                            adViewEventListener.onAdviewGotAdSucceed();
                        default:
                            break;
                    }
                }
                //否则通知监听器请求失败
                else {
                    // A null result counts as a failure just like onGetDataFailed.
                    adViewEventListener.onAdviewGotAdFail();
                }
            }

            @Override
            public void onGetDataFailed(String errorMsg) {
                adViewEventListener.onAdviewGotAdFail();
            }
        });

    }

    /**
     * 曝光计费
     */
    protected void impTrack() {
        // Registers an impression for the current vo with the track manager on the first call
        // only; later calls just log.
        if (isTracked) {
            MVLog.d("已曝光");
        } else {
            isTracked = true;
            MVModel.getInstance().getTrackManager().RegisterTrack(vo, TrackType.IMP_AD);
        }
    }

    /**
     * 静态图渲染
     */
    protected void renderingImage() {

    }

    /**
     * mraid渲染
     */
    protected void renderingMraid() {

    }

    /**
     * 设置广告监听器
     */
    void setAdEventListener(IMvAdEventListener l) {
        // null is ignored, so the previous listener, initially the shared default, stays in place.
        if (l != null) {
            adViewEventListener = l;
        }
    }
}
