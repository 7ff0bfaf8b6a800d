/*
 * Builds a full-screen landing page shown as its own window: a title bar with a back row on top, a
 * WebView filling the space below it, and a horizontal progress bar along the bottom. showLanding
 * attaches the view through the WindowManager, loads the URL and stores the listener and ad view.
 * closeLanding blanks the page, detaches the view and reports dismissal. Tapping the back row or
 * releasing the Back key closes the page. Only the single-argument constructor builds this layout;
 * the other two only call super, so webView and wm stay null.
 */
package com.miravel.ads.sdk.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miravel.ads.sdk.model.MVModel;
import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.utils.Utils;

/**
 * 用于显示第三方落地页的全屏控件 通过SDK自身提供，点击返回按钮，可以关闭落地页。
 * 
 *
 */
@SuppressLint("SetJavaScriptEnabled")
class LandingPage extends RelativeLayout {

	private WebView webView = null;
	/**
	 * Updated by the chrome client with load progress; shown when a page starts loading and hidden
	 * when it finishes.
	 */
	ProgressBar progressBar = null;

	/**
	 * The same instance attaches the view in showLanding and detaches it in closeLanding.
	 */
	private WindowManager wm = null;

	/**
	 * Set by showLanding only when a non-null listener is passed, so an earlier listener survives
	 * a later call with null.
	 */
	private IMvAdEventListener miravelAdEventListener = null;

	/**
	 * Only checked for non-null before the dismissal callback is sent.
	 */
	private MvAdView miravelAdView = null;

	/**
	 * 平台标记构造函数
	 * 
	 * @param context
	 *            Context对象
	 */
	@TargetApi(Build.VERSION_CODES.FROYO) public LandingPage(Context context) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Sizes below are scaled by this density; at 2.0 the title bar becomes 80 px tall.
		final double deviceDensity = Utils.getDeviceDensity();
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		LayoutParams pwp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pwp.addRule(ALIGN_PARENT_BOTTOM);
		// 窗口布局
		RelativeLayout win = new RelativeLayout(context);
		// 标题栏布局
		final LinearLayout title = new LinearLayout(context);
		final LinearLayout back = new LinearLayout(context);
		LayoutParams wp = new LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * deviceDensity));
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setBackgroundColor(Color.parseColor("#EAEAEC"));
		title.setGravity(Gravity.CENTER_VERTICAL);
		wp.addRule(ALIGN_PARENT_TOP);
		// Id 1 is what the WebView's BELOW rule refers to, placing the content under the title
		// bar.
		title.setId(1);
		// 标题栏加返回按钮
		ImageButton close = new ImageButton(context);
		// If the drawable cannot be loaded, the failure is logged and the button is still added,
		// without a background.
		try {
			close.setBackgroundDrawable(MVModel.getInstance().getBackBtnDrawable());
		} catch (final Exception e) {
			MVLog.e("获取图片资源失败 资源:Close Error:" + e.getMessage());
		}
		close.setScaleType(ImageView.ScaleType.FIT_XY);
		// Half of 20 by 35 times density; at density 2.0 the icon is 20 by 35 px.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams((int) (20 * deviceDensity * 0.5),
				(int) (35 * deviceDensity * 0.5));
		l.leftMargin = (int) (10 * deviceDensity);
		back.addView(close, l);
		TextView lps = new TextView(context);
		lps.setText("返回");
		lps.setTextSize(20);
		lps.setTextColor(Color.parseColor("#414143"));
		l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// A raw 5 px gap, not scaled by density.
		l.leftMargin = 5;
		lps.setGravity(Gravity.CENTER_VERTICAL);
		back.setOrientation(LinearLayout.HORIZONTAL);
		back.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		back.addView(lps, l);
		title.addView(back, backParams);
		// The listener is on the whole back row, so tapping the icon or the text closes the page.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭落地页
				closeLanding();
			}
		});
		win.addView(title, wp);

		// 初始化内容显示使用的WebView控件,并且设置属性
		wp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		wp.addRule(BELOW, 1);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// WebView reports progress from 0 to 100, which matches the progress bar's default
				// maximum.
				progressBar.setProgress(newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
		});

		// 窗口布局里加WebView显示内容
		win.addView(webView, wp);
		// Added after the WebView so the bar is drawn over the page's bottom edge.
		win.addView(progressBar, pwp);
		// 将窗口控件 添加到本Layout中显示
		this.addView(win, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	/**
	 * 平台标记构造函数
	 * 
	 * @param context
	 *            Context对象
	 * @param attrs
	 *            属性集合
	 */
	@Deprecated
	public LandingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 平台标记构造函数
	 * 
	 * @param context
	 *            Context对象
	 * @param attrs
	 *            属性集合
	 * @param defStyle
	 *            定义风格
	 */
	@Deprecated
	public LandingPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 关闭落地页 供内部使用只有在显示了此view才可以关闭
	 */
	public void closeLanding() {
		// Only an attached view is removed, so repeated close calls after detaching do nothing.
		if (this.getParent() != null) {
			// 将浏览器的内容地址置空
			this.webView.loadUrl("about:blank");
			// 删除 显示的落地页内容
			wm.removeView(this);
			// Dismissal is reported only when both a listener and an ad view were stored by
			// showLanding.
			if (miravelAdEventListener != null && miravelAdView != null) {
				miravelAdEventListener.onAdviewDismissedLandpage();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Acting only on key release closes the page once per press instead of on both down
			// and up.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				closeLanding();
			}
			break;
		default:
			break;
		}
		// The event is still forwarded, so child views also receive it.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 显示落地页
	 * 
	 * @param startUrl
	 *            打开落地页的起始URL
	 */
	public void showLanding(String startUrl, IMvAdEventListener miravelAdEventListener, MvAdView miravelAdView) {
		// 如果View的父对象为空，则把此对象添加到WindowManager中显示
		if (this.getParent() == null) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// Dims the content behind this window to half brightness.
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lp.dimAmount = 0.5f;
			// Index 0 is used as the width and index 1 as the height.
			final int[] wh = Utils.getDeviceScreenSizeWithInt();
			lp.width = wh[0];
			lp.height = wh[1];
			// The view is attached before the URL loads, and nothing happens at all if it is
			// already attached.
			wm.addView(this, lp);
			webView.loadUrl(startUrl);

			MVLog.d("打开落地页 URL=" + startUrl );
			// A null argument keeps whatever listener or ad view was stored by an earlier call.
			if (miravelAdEventListener != null) {
				this.miravelAdEventListener = miravelAdEventListener;
			}
			if (miravelAdView != null) {
				this.miravelAdView = miravelAdView;
			}
		}
	}
}
