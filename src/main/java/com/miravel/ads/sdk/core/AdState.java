package com.miravel.ads.sdk.core;

/**
 * 广告容器生命周期
 */
enum AdState {
    New,            //新建
    Inited,         //初始化完毕
    /**
     * Both banner onShow and interstitial show require this state.
     */
    Requested,      //请求广告内容成功
    Show,           //展示
    Closed          //已Close
}
