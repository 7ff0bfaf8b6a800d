/*
 * Robolectric tests of the paged sentence screen and the privacy page. pages builds
 * TitleViewFlowActivity from an intent and idles the main looper so the ViewFlow has laid out its
 * pages. page then reads the sentence of the page whose left edge equals the flow's scroll offset.
 * The banner test taps the ad bar and checks the tip toast and the hiding. The privacy tests read
 * the URL the WebView last loaded for each type extra.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.taptwo.android.widget.ViewFlow;

import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private Context app;

	@Before
	public void reset() {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
	}

	private TitleViewFlowActivity pages(Intent intent) {
		TitleViewFlowActivity activity = Robolectric.buildActivity(TitleViewFlowActivity.class, intent).setup().get();
		// Idling runs posted layout and indicator updates before the callers check the titles and
		// pages.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String page(ViewFlow flow) {
		// If no child lines up with the scroll offset, the first child is used.
		View shown = flow.getChildAt(0);
		for (int i = 0; i < flow.getChildCount(); i++) {
			// ViewPager lays pages side by side, so the page shown starts at scrollX. For example,
			// with 480 px pages, item 2 gives scrollX 960 and the child whose left is 960.
			if (flow.getChildAt(i).getLeft() == flow.getScrollX()) {
				shown = flow.getChildAt(i);
			}
		}
		return ((TextView) shown.findViewById(R.id.item_sentence)).getText().toString();
	}

	@Test
	public void aGroupsSentencesArePagesWithTitles() {
		TitleViewFlowActivity activity = pages(new Intent(app, TitleViewFlowActivity.class)
				.putExtra("classify", 3).putExtra("classifyString", "出行"));
		assertEquals("出行", activity.getTitle());
		ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
		assertEquals(5, flow.getAdapter().getCount());
		// The indicator reads current page plus one, over the page count.
		assertEquals("1/5", TestSupport.text(activity, R.id.viewflowindic));
		assertEquals("Où est la gare ?", page(flow));
		// false jumps without a scroll animation; idling then delivers the page change to the
		// indicator.
		flow.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/5", TestSupport.text(activity, R.id.viewflowindic));
		assertEquals("À quelle heure part le train ?", page(flow));
	}

	@Test
	public void withoutAGroupThePagesAreTheFirstGroups() {
		// Without a classify extra, the screen shows six pages, starting with the first sentence.
		TitleViewFlowActivity activity = pages(new Intent(app, TitleViewFlowActivity.class));
		ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
		assertEquals(6, flow.getAdapter().getCount());
		assertEquals("Bonjour, comment allez-vous ?", page(flow));
		assertEquals("1/6", TestSupport.text(activity, R.id.viewflowindic));
	}

	@Test
	public void closingTheBannerTellsTheTipAndRemovedAdsHideIt() {
		TitleViewFlowActivity activity = pages(new Intent(app, TitleViewFlowActivity.class));
		// Tapping the bar asks the activity's onCloseAd. The expected tip toast and hidden bar
		// show that the tap closes the banner.
		View banner = activity.findViewById(R.id.adsmogo_layout_at);
		((android.view.ViewGroup) banner).getChildAt(0).performClick();
		assertEquals("Tip:已隐藏广告,花费200积分可永久去除广告", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, banner.getVisibility());

		// With hasRemoved saved, a new screen must start with the banner already gone.
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("hasRemoved", true).commit();
		TitleViewFlowActivity removed = pages(new Intent(app, TitleViewFlowActivity.class));
		assertEquals(View.GONE, removed.findViewById(R.id.adsmogo_layout_at).getVisibility());
	}

	private PrivacyAndAgreementActivity privacy(Intent intent) {
		return Robolectric.buildActivity(PrivacyAndAgreementActivity.class, intent).setup().get();
	}

	private static String loaded(PrivacyAndAgreementActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.wv_privacy_and_agreement)).getLastLoadedUrl();
	}

	@Test
	public void privacyPageUnderAToolbarThatCloses() {
		PrivacyAndAgreementActivity activity = privacy(new Intent(app, PrivacyAndAgreementActivity.class).putExtra("type", 1));
		assertEquals("http://www.app.example/privacy", loaded(activity));
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		// The drawable's shadow tells which resource built it, so this checks that the icon is
		// ic_back.
		assertEquals(R.mipmap.ic_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
		assertEquals("", String.valueOf(toolbar.getTitle()));
		// The first ImageButton found depth first under the toolbar is taken as its navigation
		// button; clicking it must finish the activity.
		TestSupport.first(toolbar, ImageButton.class).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void agreementForTypeTwoAndPrivacyWithoutAType() {
		assertEquals("http://www.app.example/agreement",
				loaded(privacy(new Intent(app, PrivacyAndAgreementActivity.class).putExtra("type", 2))));
		// Without a type extra, the privacy page is loaded, the same as for type 1.
		assertEquals("http://www.app.example/privacy", loaded(privacy(new Intent(app, PrivacyAndAgreementActivity.class))));
	}
}
