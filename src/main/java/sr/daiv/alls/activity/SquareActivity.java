/*
 * Main screen: shows one sentence and its translation from DataHelper, and lets the user star it,
 * mark it learned, play its audio and load the next one. A paged grid below offers shortcuts and
 * display-mode choices. On every resume it posts a notification for a random entry of the
 * SentenceListLoader list; tapping the notification opens TestActivity with that entry's id as
 * "sid", and its button broadcast comes back through ButtonSentenceBroadcastReceiver to
 * showRandomSentence. Back uses a two-press exit guarded by the static exitPending flag.
 * Interstitial ads and promotions appear on a capped number of resumes unless the "hasRemoved"
 * preference is set.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.adsmogo.util.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.listener.PlaybackListener;
import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.fr.AppConfig;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.alls.fr.Constants;
import sr.daiv.alls.model.Lesson;
import sr.daiv.alls.model.Sentence;
import sr.daiv.alls.square.view.SquareScrollLayout;
import sr.daiv.alls.square.view.SquareScrollPoints;
import sr.daiv.alls.util.AppHelper;
import sr.daiv.alls.util.AudioPlayer;
import sr.daiv.alls.util.ButtonSentenceSender;
import sr.daiv.alls.util.Logger;

public class SquareActivity extends BaseFragmentActivity implements PlaybackListener{

	/**
	 * Static, so it outlives this activity instance. It holds the sid passed to cancelNotification
	 * before a new sentence is notified and on exit.
	 */
	private static int currentSid;
	/**
	 * Counts promotion refreshes in onResume. The block runs only while the count is 0 to 3, so at
	 * most four times per process, because the field is static.
	 */
	private static int refreshCount = 0;
	/**
	 * Interstitials are posted only while this is between 0 and 3, so at most four per process. It
	 * is incremented inside the posted runnable, not when the runnable is posted.
	 */
	public static int promptCount =0;
	public static boolean adsHidden=false;
	/**
	 * True from the first back press until delayHandler resets it 2000 ms later. A second back
	 * press inside that window exits the process.
	 */
	static boolean exitPending = false;
	ButtonSentenceSender sentenceButtonSender;
	ButtonSentenceBroadcastReceiver buttonReceiver;
	private Button nextButton;

	private Sentence currentSentence;
	private TextView sentenceText;
	private TextView translationText;
	private ImageView favoriteIcon;
	private ImageButton playButton;
	private ImageView playingIcon;

	static String shareUrl;
	private String adsAppKey = AppConfig.mogoAppKey;

	public SquareActivity() {
		super(R.string.app_name);
	}

	/**
	 * Shows the notification through a new ButtonSentenceSender. Its content intent opens
	 * TestActivity with the lesson id as "sid". The same id goes into lastSid and currentSid, so
	 * the next cancelSentenceNotification removes exactly this notification.
	 */
	private void notifySentence(Lesson lesson) {
		lastSid = lesson.getId();
		sentenceButtonSender = new ButtonSentenceSender(SquareActivity.this);
		sentenceButtonSender.show( new Intent(getApplicationContext(), TestActivity.class).putExtra("sid", lesson.getId()),lesson.getTitle(),lesson.getText(),lesson.getId());
		currentSid = lesson.getId();
		System.out.println("sid==============" + lesson.getId());
	}

	/**
	 * ANDs the "<package>.isPromoted" flag of every promoted package, each defaulting to false.
	 * Example: flags true and false give false, so promotions are shown. Flags true and true, or
	 * an empty array, turn AppConfig.promoting off.
	 */
	private void checkPromotions() {
		String[] packages = AppConfig.promotedPackages;
		boolean hasPromoted = true;

		for (String p : packages)
			hasPromoted = hasPromoted
			&& prefs.getBoolean(p + ".isPromoted", false);

		if (hasPromoted )
			AppConfig.promoting = false;
		else
			AppHelper.showPromotions(this);
	}

	private void loadSentenceAndBindFavorite() {
		loadCurrentSentence();		
		favoriteIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no sentence loaded there is nothing to star, so the click is dropped.
				if (currentSentence == null)
					return;
				// Passes the favorite state as it stands before the click. loadCurrentSentence
				// then fetches getNextSentence() again and redraws the texts and the star.
				dataHelper.updateFavorite(currentSentence.getId(),
						dataHelper.isFavorite(currentSentence));
				loadCurrentSentence();
			}
		});
	}

	/** 再按一次退出的等待结束后复位 */
	Handler delayHandler = new Handler() {
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			exitPending = false;
		}
	};

	final void showInterstitial() {
		// Does nothing until the manager holds a default interstitial, so calls made before
		// initAds has run are harmless.
		if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
		}
	}

	private void initAds() {
		L.debug = true;
		// The app key and the init activity are set before shareInstance() is asked for the
		// default interstitial that gets adsListener.
		AdsMogoInterstitialManager.setDefaultInitAppKey(adsAppKey);
		AdsMogoInterstitialManager.setInitActivity(this);
		AdsMogoInterstitialManager.shareInstance().defaultInterstitial()
		.setAdsMogoInterstitialListener(adsListener);	
	}

	private void initAdsIfNotRemoved() {
		// Same "hasRemoved" flag in "MyPrefsFile" that onResume and TestActivity check; when it is
		// set, no interstitial is ever configured.
		boolean hasRemoved = getSharedPreferences("MyPrefsFile",  Context.MODE_PRIVATE).getBoolean("hasRemoved", false);
		if (hasRemoved==false)
			initAds();
	}

	AdsMogoInterstitialListener adsListener = new AdsMogoInterstitialListener() {

		@Override
		public boolean onCloseMogoInterstitial() {
			return false;
		}

		@Override
		public void onClickAd(String adName) {
		}

		@Override
		public boolean onCloseMogoDialog() {
			return false;
		}

		@Override
		public void onRequestIntertitialSucceed() {
		}

		@Override
		public void onRequestIntertitialFail() {
		}

		@Override
		public void onRealClickAd() {
		}

		@Override
		public void onInterstitialClosed() {
		}
	};
	
	/**
	 * Called from onResume and from the notification button receiver.
	 */
	final void showRandomSentence(){
		// The old notification is cancelled first, so with an empty list the user is left with no
		// notification at all.
		cancelSentenceNotification();
		ArrayList wrongList = new SentenceListLoader(this).loadAll();
		if (wrongList.size() > 0) {
			// Random.nextInt(size) picks a uniform index. With 5 entries the index falls in 0..4.
			Lesson lesson = (Lesson) wrongList.get(new Random()
			.nextInt(wrongList.size()));			
			this.notifySentence(lesson);
		}
	}

	private void cancelSentenceNotification() {
		cancelNotification(currentSid);
	}
	private void handleBackPress(){
		// First press: opens or closes the sliding menu through toggle(), shows the "press again
		// to exit" toast and arms a 2000 ms reset. The menu is then usually showing, so a second
		// press inside the window reaches the exit branch of onKeyDown instead.
		if (!exitPending) {
			exitPending = true;
			toggle();
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			delayHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Removes the sentence notification before the process ends, so none is left behind.
			cancelSentenceNotification();  
			finish();
			System.exit(0);
		}
	}
	/**
	 * A null sentence means none are left. The views then keep showing the previous sentence, and
	 * the star, learned and play buttons do nothing.
	 */
	private void loadCurrentSentence() {
		// The result is kept in currentSentence, which the star, learned and play handlers all
		// read.
		currentSentence = dataHelper.getNextSentence();
		if(currentSentence!=null){
			Logger.log(currentSentence.toString());
			sentenceText.setText(currentSentence.getSentence());
			translationText.setText(currentSentence.getTranslation());
			int iconResource = currentSentence.isFavorite() ? R.drawable.ic_favorite_on
					: R.drawable.ic_favorite_off;
					favoriteIcon.setImageResource(iconResource);
		} else {
			showToast("好牛,句子都学完了!");
		}
	}

	private void registerButtonReceiver(){
		// The receiver holds this activity. It is registered once in onCreate and unregistered in
		// onDestroy.
		buttonReceiver = new ButtonSentenceBroadcastReceiver (this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ButtonSentenceSender.ACTION_BUTTON);
		registerReceiver(buttonReceiver, intentFilter);
	}		
	
	public void share() {
		AppHelper.share(this,shareUrl);
	}

	public void open(int position) {
		AppHelper.open(this,position);
	}

	public void allLearned(View view) {
		startActivity(new Intent(this, AllStudyActivity.class));
	}
	public void updateTextVisibility() {
		// Mode 0 shows both texts, 1 the sentence only and 2 the translation only. Any other value
		// leaves the visibility as it is.
		switch (Constants.displayMode) {
		case 0:
			sentenceText.setVisibility(View.VISIBLE);
			translationText.setVisibility(View.VISIBLE);
			break;
		case 1:
			sentenceText.setVisibility(View.VISIBLE);
			translationText.setVisibility(View.GONE);
			break;
		case 2:
			sentenceText.setVisibility(View.GONE);
			translationText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/** 播放模块  begin**/	
	
	@Override
	public void onPlaybackStart(int id) {
		// The play button and the animated icon swap places; onPlaybackStop swaps them back. The
		// id argument is not used.
		playButton.setVisibility(View.GONE);
		playingIcon.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPlaybackStop(int id) {
		playButton.setVisibility(View.VISIBLE);
		playingIcon.setVisibility(View.GONE);
	}

	
	/** 播放模块  end**/	
	
	public void markItHasLearned(View view) {
		if (currentSentence == null)
			return;
		// Greys out and disables the clicked view, then stores study state 1 for the current
		// sentence.
		view.setClickable(false);
		view.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		dataHelper.setStudyState(1, currentSentence.getId());
	}

	public void nextSentence(View view) {
		// Restores nextButton's clickable state and drawable, as onResume does, before loading the
		// next sentence.
		nextButton.setClickable(true);
		nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next));		
		loadCurrentSentence();		
		// Rebinds the star with the same handler that loadSentenceAndBindFavorite installs.
		favoriteIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentSentence == null)
					return;
				dataHelper.updateFavorite(currentSentence.getId(),
						dataHelper.isFavorite(currentSentence));
				loadCurrentSentence();
			}
		});
	}
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When an interstitial exists for adsAppKey, it is pointed back at this activity and
		// adsListener after any returning activity.
		if (AdsMogoInterstitialManager.shareInstance().containInterstitiaByAppKey(adsAppKey)) {
			AdsMogoInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(adsAppKey).changeCurrentActivity(SquareActivity.this);
			AdsMogoInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(adsAppKey).setAdsMogoInterstitialListener(adsListener);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square);
		nextButton = (Button)findViewById(R.id.next_button);
		favoriteIcon=(ImageView) findViewById(R.id.favorite_icon);
		sentenceText = (TextView) findViewById(R.id.sentence_text);
		translationText = (TextView) findViewById(R.id.translation_text);
		playButton = (ImageButton)findViewById(R.id.playTitle);
		playingIcon =(ImageView)findViewById(R.id.playingIcon);	
		// The animation is only a background here; onPlaybackStart and onPlaybackStop control its
		// visibility.
		playingIcon.setBackgroundResource(R.anim.play_audio);		
			
		MobclickAgent.updateOnlineConfig(this);
		// Update checks run on any network, not just Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		AppHelper.init(this);
			
			// pageview
		SquareScrollLayout pageScroll = (SquareScrollLayout) findViewById(R.id.pageScroll);
		SquareScrollPoints pagePoints = (SquareScrollPoints) findViewById(R.id.pagePoints);
		// Constants.gridTitles needs at least 8 entries. The icons array lines up with the titles
		// by index.
		final int gridSize = 8;
		int[] icons={R.drawable.ic_share,R.drawable.ic_cat_all,R.drawable.ic_cat_love,R.drawable.ic_cat_report,
				R.drawable.ic_book,R.drawable.ic_item_count,R.drawable.ic_time,R.drawable.ic_help_32};
		// Insertion order keeps each title next to its icon in the grid. Two equal titles would
		// collapse into one entry.
		LinkedHashMap<String, Integer> items = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < gridSize; i++) {
			items.put(Constants.gridTitles[i], icons[i]);
		}
		pageScroll.setPages(items);
		pageScroll.loadPages(this);
		pagePoints.createDots(this, pageScroll.getPageCount(),
				pageScroll.getCurrentPage());
		pageScroll.setPageListener(pagePoints);
		// Page 0: share, all sentences, favorites and the wrong-answer practice for positions 0 to
		// 3. Higher positions do nothing.
		pageScroll.getPageView(0).setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch(position){
				case 0:
					share();
					break;
				case 1:
					startActivity(new Intent(SquareActivity.this, AllStudyActivity.class));
					break;
				case 2:
					startActivity(new Intent(SquareActivity.this,CollectionActivity.class));
					break;
				case 3:
					startActivity(new Intent(SquareActivity.this,PracticeWrongActivity.class));
					break;
				default:
					break;
				}
			}
		});

		
		// Page 1: position 0 shows both texts, 1 the sentence only, 2 the translation only; each
		// keeps its choice in Constants.displayMode for updateTextVisibility.
		pageScroll.getPageView(1).setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position){
				case 0:
					sentenceText.setVisibility(View.VISIBLE);
					translationText.setVisibility(View.VISIBLE);
					Constants.displayMode=0;
					break;
				case 1:
					sentenceText.setVisibility(View.VISIBLE);
					translationText.setVisibility(View.GONE);
					Constants.displayMode=1;
					break;
				case 2:
					sentenceText.setVisibility(View.GONE);
					translationText.setVisibility(View.VISIBLE);
					Constants.displayMode=2;
					break;
				default:
					break;
				}
			}
		});

		// Built from the package name; share() hands it to AppHelper.share.
		shareUrl="http://www.wandoujia.com/apps/"+this.getPackageName();			
		updateTextVisibility();
		/** 设置sliding menu - begin */
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().setSlidingEnabled(true);
				getSlidingMenu().showContent(true);
			}
		}, 1000);
		registerButtonReceiver();
		
		/** 显示广告 - begin */
		initAdsIfNotRemoved();
		/** 显示广告 - end */
	}
	
	@Override
	protected void onDestroy() {
		// Stops the banner's thread when a banner layout exists.
		if(null!=adLayout)
			adLayout.clearThread();
		super.onDestroy();
		AdsMogoInterstitialManager.shareInstance().removeInterstitialInstanceByAppKey(adsAppKey);

		if (buttonReceiver != null) {
			unregisterReceiver(buttonReceiver);
		}
		if (audioManager != null) {
			// Puts the music stream volume back to savedVolume without showing UI (flags 0).
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumedEvent = false;
		// Menu toggles the sliding menu. Back with the menu open closes it unless an exit is
		// pending, in which case the app exits. Other keys go to the superclass.
		if (keyCode ==  KeyEvent.KEYCODE_MENU ) {
			toggle();
			consumedEvent = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ( getSlidingMenu().isMenuShowing() ) {
				if (!exitPending) {
					toggle();
					consumedEvent = true;
				} else {
					cancelSentenceNotification();  
					finish();
					System.exit(0);
				}
			} else{
				// On this path consumedEvent stays false.
				handleBackPress();
			}
		}else        
			consumedEvent = super.onKeyDown(keyCode, event);        
		return consumedEvent;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While an exit is pending, key-up events are consumed here and never reach the
		// superclass.
		if (exitPending) {
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops any playback and resets the play controls directly by calling onPlaybackStop.
		AudioPlayer.getInstance(this).stop();
		onPlaybackStop(-1);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-enables nextButton each time, in case markItHasLearned disabled it.
		nextButton.setClickable(true);
		nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next));		
		loadSentenceAndBindFavorite();
		// The condition needs promptCount in 0..3, ads not removed and adLevel at least 1.
		// Example: promptCount 3 passes and becomes 4, after which later resumes skip this.
		if(promptCount<=3&&promptCount>=0&&getSharedPreferences("MyPrefsFile",  Context.MODE_PRIVATE).getBoolean("hasRemoved", false)==false&&AppConfig.adLevel>=1){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					showInterstitial();
					promptCount++;
				}				
			}, 0);
		}
		// Each resume replaces the sentence notification with a new random one.
		showRandomSentence();
		// With ads removed, the promotion notification is cleared and no promotion check runs.
		if (getSharedPreferences("MyPrefsFile",  Context.MODE_PRIVATE).getBoolean("hasRemoved", false)){
			cancelNotification(AppHelper.PROMOTION_NOTIFICATION);
		}
		else if (AppConfig.promoting || refreshCount > 3)
			;
		else {
			// Incrementing before the check caps the refresh at four runs (counts 0 to 3).
			refreshCount++;
			checkPromotions();
			System.out.println("-------------------------------刷新menu------------------------------");
			// supportInvalidateOptionsMenu is called only on API 11 and later, so the menu redraws
			// with the new promotion state.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				supportInvalidateOptionsMenu();
			}
			// Only if checkPromotions left promoting on and adLevel >= 2; shows after 1000
			// ms.
			if (AppConfig.adLevel >= 2 && AppConfig.promoting) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						showInterstitial();
					}
				}, 1000);
			}

		}
	}

	/** 播放模块  begin**/
	public void playAudio(View view){
		// Without a current sentence there is nothing to play.
		if (currentSentence == null)
			return;
		AudioPlayer.getInstance(this).play(currentSentence.getId());
		AudioPlayer.getInstance(this).setPlaybackListener(this);
	}
	
	/** 播放模块  end**/
}
