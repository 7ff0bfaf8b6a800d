/*
 * Hosts the quiz for one sentence inside a sliding-menu activity whose swipe gesture is turned
 * off. It picks the sentence id from the launching intent's "sid" and fills the shared fields
 * before TitlesFragment is shown. Its action-bar star reads and flips the sentence's favorite
 * state through DataHelper, and a banner ad is attached unless the "hasRemoved" preference is set.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.slidingmenu.lib.SlidingMenu;

import sr.daiv.alls.R;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.fr.BaseActivity;
import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.util.Logger;

/**
 * Hosts TitlesFragment. The fragment reads the static fields sid, sentenceDatabase and
 * fragmentManager, so onCreate must set them before showFragment.
 */
public class TestActivity extends BaseActivity implements AdsMogoListener {
	public static FragmentManager fragmentManager;
	private static TitlesFragment titlesFragment;
	public static Sentence currentSentence;
	static DataHelper sentenceDatabase;
	Menu optionsMenu;
	static int sid;
	private boolean favorited;

	public TestActivity() {
		super(R.string.activity_title_test);
	}
	
	public static void showFragment(Fragment fragment) {
		replaceFragment(fragment, true);
	}

	/**
	 * A back stack entry is added only when dontAddToBackStack is false. showFragment passes true.
	 */
	private static void replaceFragment(Fragment fragment,boolean  dontAddToBackStack) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		if (!dontAddToBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
	}
	/**
	 * Caches the favorite state in favorited and shows the matching star. Needs currentSentence to
	 * be set already.
	 */
	private void updateFavoriteIcon(Menu menu) {
		MenuItem item = menu.findItem(R.id.favorite);
		favorited = sentenceDatabase.isFavorite(currentSentence);
		if (favorited)
			item.setIcon(R.drawable.ic_menu_star_on);
		else
			item.setIcon(R.drawable.ic_menu_star_normal);// off
	}
	/**
	 * Sets the icon to the opposite of the current state and passes the pre-toggle state to
	 * updateFavorite, as SquareActivity's star does, then shows a toast.
	 */
	private void toggleFavorite(Menu menu) {
		MenuItem item = menu.findItem(R.id.favorite);
		favorited = sentenceDatabase.isFavorite(currentSentence);
		if (!favorited){
			item.setIcon(R.drawable.ic_menu_star_on);	
			sentenceDatabase.updateFavorite(currentSentence.getId(),false);
			showToast("收藏成功~");
		}
		else {
			item.setIcon(R.drawable.ic_menu_star_normal);
			sentenceDatabase.updateFavorite(currentSentence.getId(),true);
			showToast("取消收藏~");
		}
	}

	/**
	 * Covers ads removed after creation. adLayout is looked up here if initAds skipped it.
	 */
	private void hideAdsIfRemoved() {
		boolean hasRemoved = getSharedPreferences("MyPrefsFile",  Context.MODE_PRIVATE ).getBoolean("hasRemoved", false);
		if (hasRemoved) {
			if (adLayout == null)
				adLayout = (AdsMogoLayout) findViewById(R.id.adMogLayout);
			adLayout.setVisibility(View.GONE);
		}
	}

	private void destroyAds() {
		if(adLayout!=null)
			adLayout.clearThread();
	}
	
	/**
	 * With ads removed, adLayout stays null; destroyAds then skips it, and hideAdsIfRemoved looks
	 * it up itself.
	 */
	protected void initAds(){
		boolean hasRemoved = getSharedPreferences("MyPrefsFile",  Context.MODE_PRIVATE ).getBoolean("hasRemoved", false);
		if (hasRemoved==false){
		adLayout = (AdsMogoLayout) findViewById(R.id.adMogLayout);
		adLayout.setAdsMogoListener(this);
		}		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_basic);
		// A missing extra or a value of 0 falls back to lastSid. Example: an intent with sid 12
		// uses 12, and an intent without one uses lastSid.
		sid = getIntent().getIntExtra("sid", 0);
		if (sid == 0)
			sid = lastSid;
		fragmentManager = getSupportFragmentManager();
		sentenceDatabase = new DataHelper(this);
		titlesFragment = new TitlesFragment();
		showFragment(titlesFragment);

		Logger.log("sid=" + sid);
		// TOUCHMODE_NONE keeps swipes on the content from opening the sliding menu.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		/** 显示广告- */		
		initAds();
		/** 显示广告-*/	
	}

	@Override
	protected void onDestroy() {
		destroyAds();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		hideAdsIfRemoved();
	}	

	public void backFragment(View view) {
		// Pops only when there is a back stack entry; otherwise nothing happens.
		int count = fragmentManager.getBackStackEntryCount();
		if (count > 0) {
			fragmentManager.popBackStack();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.fragment_menu, menu);
		optionsMenu = menu;
		updateFavoriteIcon(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		int itemId = item.getItemId();
		// Home finishes the activity. The star uses optionsMenu, which onCreateOptionsMenu saved.
		if (itemId == android.R.id.home)
			finish();
		else if (itemId == R.id.favorite)
			toggleFavorite(optionsMenu);
		else
			isHandled = super.onOptionsItemSelected(item);
		return isHandled;

	}

	@Override
	public void onFailedReceiveAd() {
		
	}

	@Override
	public void onReceiveAd(ViewGroup adView, String adName) {
		
	}

	@Override
	public void onCloseMogoDialog() {
		
	}

	@Override
	public void onInitFinish() {
		
	}

	@Override
	public void onClickAd(String adName) {
		
	}

	@Override
	public boolean onCloseAd() {
		// Returning false leaves closing of the ad to the library's default behaviour.
		return false;
	}

	@Override
	public void onRequestAd(String adName) {
		
	}

	@Override
	public void onRealClickAd() {
		
	}
	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum platform) {
		// Null means no custom platform adapter is supplied for any platform.
		return null;
	}
}
