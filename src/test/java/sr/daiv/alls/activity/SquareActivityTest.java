/*
 * Robolectric tests of the main screen, SquareActivity: its sentence card and buttons, paged
 * shortcut grids, sliding left menu, speech playback, notifications for wrong-list sentences and
 * their next button, the volume and language settings, promotions, the interstitial and the
 * double-back exit. Every test resets statics and opens a DataHelper and the app's "MyPrefsFile"
 * preferences. A test sets flags such as hasRemoved or an isPromoted key there, or fills the wrong
 * list, before start, since the activity reads them while it is set up. Helpers click left menu
 * entries and shortcut grid items through their adapters, so tests address both by position.
 */
package sr.daiv.alls.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.dialog.AboutDialog;
import sr.daiv.alls.fr.AppConfig;
import sr.daiv.alls.fr.Constants;
import sr.daiv.alls.square.view.SquareScrollLayout;
import sr.daiv.alls.square.view.SquareScrollPoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.daiv.alls.TestSupport.text;
import static sr.daiv.alls.TestSupport.withText;

@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

	private Context app;
	private DataHelper store;
	private SharedPreferences prefs;

	@Before
	public void reset() {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
		store = new DataHelper(app);
		prefs = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private SquareActivity start() {
		// setup takes the activity through create, start and resume, so everything done on
		// creation and resume, such as notifications and dialogs, has already happened when start
		// returns.
		return Robolectric.buildActivity(SquareActivity.class).setup().get();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The view found under this id serves as the left menu's entry list; clickMenuEntry addresses
	 * its entries by position.
	 */
	private ListView leftMenu(SquareActivity activity) {
		return (ListView) activity.findViewById(0x7f0a006d);
	}

	private void clickMenuEntry(SquareActivity activity, int position) {
		ListView menu = leftMenu(activity);
		// performItemClick needs a row view, so one is made from the adapter. The row need not be
		// laid out, and the position doubles as the item id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
	}

	private void clickShortcut(SquareActivity activity, int page, int position) {
		// The page index chooses the GridView on that page of the scroll layout, and items are
		// clicked the same way as menu entries.
		GridView grid = ((SquareScrollLayout) activity.findViewById(R.id.pageScroll)).getPageView(page);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void startShowsTheNextSentenceUnderTheActionBarWithShortcutsAndMenu() {
		// On a fresh store the card shows sentence 1, the first unlearned one, unstarred. There
		// are two shortcut pages with two page dots, six menu entries, and the menu is closed.
		SquareActivity activity = start();
		assertEquals("法语日常句子", activity.getSupportActionBar().getTitle());
		assertEquals("Bonjour, comment allez-vous ?", text(activity, R.id.sentence_text));
		assertEquals("你好，您好吗？", text(activity, R.id.translation_text));
		assertEquals(R.drawable.ic_favorite_off,
				shadowOf(((android.widget.ImageView) activity.findViewById(R.id.favorite_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(2, ((SquareScrollLayout) activity.findViewById(R.id.pageScroll)).getPageCount());
		assertEquals(2, ((android.view.ViewGroup) ((SquareScrollPoints) activity.findViewById(R.id.pagePoints)).getChildAt(0)).getChildCount());
		assertEquals(6, leftMenu(activity).getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(0x7f0a006f).getVisibility());
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void learnedNextAndStarChangeWhatIsShownAndStored() {
		SquareActivity activity = start();
		View learned = activity.findViewById(R.id.next_button);
		// The learned button records study state 1 for the shown sentence, putting sentence 1
		// first on the study list. It stays unclickable until another sentence is shown.
		learned.performClick();
		assertEquals(1, store.getStudyList().get(0).getId());
		assertFalse(learned.isClickable());

		withText(activity, "下一句").performClick();
		assertEquals("Je vais bien, merci.", text(activity, R.id.sentence_text));
		assertTrue(learned.isClickable());

		// The star toggles the favourite of the shown sentence, here 2, without moving on to
		// another sentence.
		activity.findViewById(R.id.favorite_icon).performClick();
		assertTrue(store.getSentence(2).isFavorite());
		assertEquals("Je vais bien, merci.", text(activity, R.id.sentence_text));
		assertEquals(R.drawable.ic_favorite_on,
				shadowOf(((android.widget.ImageView) activity.findViewById(R.id.favorite_icon)).getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.favorite_icon).performClick();
		assertFalse(store.getSentence(2).isFavorite());
	}

	@Test
	public void nextTellsWhenEverySentenceIsLearnedAndTheButtonsThenDoNothing() {
		SquareActivity activity = start();
		// Sentences 1 to 26 are marked learned straight in the store after start, so the card
		// still shows sentence 1 when next is pressed.
		for (int id = 1; id <= 26; id++) {
			store.setStudyState(1, id);
		}
		withText(activity, "下一句").performClick();
		assertEquals("好牛,句子都学完了!", ShadowToast.getTextOfLatestToast());
		assertEquals("Bonjour, comment allez-vous ?", text(activity, R.id.sentence_text));
		activity.findViewById(R.id.favorite_icon).performClick();
		activity.findViewById(R.id.next_button).performClick();
		activity.findViewById(R.id.playTitle).performClick();
		// With nothing left, the star, learned and play buttons do nothing; an empty collection
		// list shows the star added no favourite.
		assertTrue(store.getCollectionList().isEmpty());
	}

	@Test
	public void playSpeaksTheSentenceAndSwapsTheIconsWhileItPlays() {
		SquareActivity activity = start();
		activity.findViewById(R.id.playTitle).performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("Bonjour, comment allez-vous ?", shadowOf(tts).getLastSpokenText());
		// Running two queued tasks leaves speech in progress, with play hidden and the playing
		// icon shown. Idling the rest lets it finish and the icons swap back.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.GONE, activity.findViewById(R.id.playTitle).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playingIcon).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playTitle).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.playingIcon).getVisibility());
	}

	@Test
	public void pageTwoShortcutsChooseTheTextsShown() {
		SquareActivity activity = start();
		// On page 1, item 1 gives display mode 1 (sentence only), item 2 mode 2 (translation only)
		// and item 0 mode 0 (both).
		clickShortcut(activity, 1, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sentence_text).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.translation_text).getVisibility());
		assertEquals(1, Constants.displayMode);
		clickShortcut(activity, 1, 2);
		assertEquals(View.GONE, activity.findViewById(R.id.sentence_text).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.translation_text).getVisibility());
		assertEquals(2, Constants.displayMode);
		clickShortcut(activity, 1, 0);
		assertEquals(0, Constants.displayMode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sentence_text).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.translation_text).getVisibility());
	}

	@Test
	public void languageDialogMapsEachChoiceToItsDisplayMode() {
		SquareActivity activity = start();
		// For each dialog choice, the text it hides. Choice 0 hides neither, and the choice index
		// is stored as langsetting.
		String[] hidden = { "", "sentence", "translation" };
		for (int choice = 0; choice < 3; choice++) {
			// The dialog closes after each choice, so it is reopened from menu entry 3 on every
			// pass.
			clickMenuEntry(activity, 3);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("双语设置", dialog.getTitle());
			dialog.clickOnItem(choice);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(choice, prefs.getInt("langsetting", -1));
			assertEquals(hidden[choice].equals("sentence") ? View.GONE : View.VISIBLE,
					activity.findViewById(R.id.sentence_text).getVisibility());
			assertEquals(hidden[choice].equals("translation") ? View.GONE : View.VISIBLE,
					activity.findViewById(R.id.translation_text).getVisibility());
		}
	}

	@Test
	public void shareShortcutAndMenuEntryOpenTheShareChooser() {
		SquareActivity activity = start();
		// Page 0 item 0 and menu entry 4 both start a chooser; the SEND intent inside it carries
		// shareUrl in its text.
		clickShortcut(activity, 0, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(SquareActivity.shareUrl));
		assertTrue(SquareActivity.shareUrl.endsWith("sr.daiv.alls"));
		clickMenuEntry(activity, 4);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void shortcutsOpenTheLists() {
		SquareActivity activity = start();
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// activity started by the click just before.
		clickShortcut(activity, 0, 1);
		assertEquals(AllStudyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		clickShortcut(activity, 0, 2);
		assertEquals(CollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		clickShortcut(activity, 0, 3);
		assertEquals(PracticeWrongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		withText(activity, "已学句子").performClick();
		assertEquals(AllStudyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMissedSentenceComesBackAsANotificationWhoseButtonBringsTheNext() throws Exception {
		SentenceListLoader wrong = new SentenceListLoader(app);
		// A wrong-list sentence present when the activity starts is posted under its own id as the
		// notification id, here 12.
		wrong.add(store.getSentence(12));
		SquareActivity activity = start();
		Notification posted = shadowOf(notifications()).getNotification(12);
		assertEquals("Combien ça coûte ?", posted.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(TestActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(12, tap.getIntExtra("sid", 0));
		assertEquals("下一句", posted.actions[0].title);

		// The list is changed to sentence 17 before the button's intent is sent, so the next
		// sentence is read from the list when the button is pressed: 12 is cancelled and 17
		// posted.
		wrong.remove(12);
		wrong.add(store.getSentence(17));
		posted.actions[0].actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications()).getNotification(12));
		assertEquals("Où est la gare ?", shadowOf(notifications()).getNotification(17).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void theReceiverActsOnlyOnTheNextButtonsExtra() {
		new SentenceListLoader(app).add(store.getSentence(5));
		SquareActivity activity = start();
		// Clearing the notification posted at start lets the checks below see only what the
		// receiver posts.
		notifications().cancelAll();
		ButtonSentenceBroadcastReceiver receiver = new ButtonSentenceBroadcastReceiver(activity);
		// An intent with the button action but no ButtonId posts nothing; only ButtonId 1 brings
		// the next sentence.
		receiver.onReceive(activity, new Intent(sr.daiv.alls.util.ButtonSentenceSender.ACTION_BUTTON));
		assertNull(shadowOf(notifications()).getNotification(5));
		receiver.onReceive(activity, new Intent(sr.daiv.alls.util.ButtonSentenceSender.ACTION_BUTTON).putExtra("ButtonId", 1));
		assertNotNull(shadowOf(notifications()).getNotification(5));
	}

	@Test
	public void leftMenuEntriesOpenWhatTheyName() {
		SquareActivity activity = start();
		// Entry 0 opens the app's store page, entry 1 the test centre and entry 5 the about
		// dialog.
		clickMenuEntry(activity, 0);
		assertEquals("market://details?id=sr.daiv.alls", shadowOf(activity).getNextStartedActivity().getDataString());
		clickMenuEntry(activity, 1);
		assertEquals(TestCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		clickMenuEntry(activity, 5);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void volumeSettingIsKeptAndAppliedOnCreate() {
		SquareActivity activity = start();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With no volume saved, start sets the music stream to its maximum.
		assertEquals("nothing saved: the maximum", max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		clickMenuEntry(activity, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The volume dialog's view is a SeekBar whose progress is saved at once as currentVolume.
		SeekBar seekBar = (SeekBar) shadowOf(dialog).getView();
		seekBar.setProgress(3);
		assertEquals(3, prefs.getInt("currentVolume", -1));
		// The stream is put back to maximum, so the 3 read next can only come from the saved
		// setting, applied when CollectionActivity is created.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		Robolectric.buildActivity(CollectionActivity.class).create();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void promotionsGoOutWhileAPromotedAppIsNotPromoted() {
		SquareActivity activity = start();
		assertTrue(AppConfig.promoting);
		// While promoting is on, the promotion notification is posted under id 1024 with the first
		// promoted package as its text.
		Notification promotion = shadowOf(notifications()).getNotification(1024);
		assertEquals(AppConfig.promotedPackages[0], promotion.extras.getString(Notification.EXTRA_TEXT));
		shadowOf(activity).clickMenuItem(0x7f0a00aa);
		assertEquals(PromotionAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		PromotionAppActivity list = Robolectric.buildActivity(PromotionAppActivity.class).setup().get();
		ListView apps = TestSupport.first(list.getWindow().getDecorView(), ListView.class);
		// Opening an app's store page from the promotion list records that package as promoted.
		apps.performItemClick(apps.getChildAt(0), 0, 0);
		assertEquals("market://details?id=" + AppConfig.promotedPackages[0], shadowOf(list).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean(AppConfig.promotedPackages[0] + ".isPromoted", false));
	}

	@Test
	public void noPromotionOnceEveryPromotedAppIsPromotedAndNoneWithAdsRemoved() {
		// the first is installed already, the second's page was opened
		android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
		installed.packageName = AppConfig.promotedPackages[0];
		shadowOf(app.getPackageManager()).installPackage(installed);
		prefs.edit().putBoolean(AppConfig.promotedPackages[1] + ".isPromoted", true).commit();
		start();
		// At start the installed package is recorded as promoted too. With both listed packages
		// promoted here, promoting turns off and no promotion notification is posted.
		assertTrue(prefs.getBoolean(AppConfig.promotedPackages[0] + ".isPromoted", false));
		assertFalse(AppConfig.promoting);
		assertNull(shadowOf(notifications()).getNotification(1024));

		// Statics are reset and the preferences cleared except hasRemoved, so no app counts as
		// promoted, yet removed ads alone stop the promotion.
		TestSupport.resetStatics();
		prefs.edit().clear().putBoolean("hasRemoved", true).commit();
		start();
		assertNull(shadowOf(notifications()).getNotification(1024));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		new SentenceListLoader(app).add(store.getSentence(6));
		SquareActivity activity = start();
		assertNotNull(shadowOf(notifications()).getNotification(6));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back opens the menu and shows the press-again toast.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		SecurityException exit = null;
		// The second back within the window calls System.exit, which NoExit turns into a
		// SecurityException. finally removes the manager whatever happens, so it does not stay
		// installed for later tests.
		System.setSecurityManager(new NoExit());
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException e) {
			exit = e;
		} finally {
			System.setSecurityManager(null);
		}
		assertNotNull("the process exits", exit);
		// Before exiting, the activity finishes and cancels the notification for sentence 6.
		assertTrue(activity.isFinishing());
		assertNull("its notification goes", shadowOf(notifications()).getNotification(6));
	}

	@Test
	public void theBackWindowClosesAfterTwoSeconds() {
		SquareActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// 2001 ms passes the two-second window, and showContent closes the menu that the first
		// back opened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		activity.getSlidingMenu().showContent(true);
		// Clearing toasts makes the later toast check prove the back press below showed a new one.
		ShadowToast.reset();
		// a back after the window is a first back again
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The menu key toggles the sliding menu, closing the one that back opened.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void anInterstitialShowsOnResumeUnlessAdsWereRemoved() {
		start();
		// The interstitial is an AlertDialog, shown when the activity resumes.
		Dialog ad = ShadowDialog.getLatestDialog();
		assertNotNull(ad);
		assertEquals("广告", shadowOf((AlertDialog) ad).getMessage());
		// Clearing the recorded dialogs means the null check below concerns only the second start,
		// made with hasRemoved set.
		ShadowDialog.reset();
		TestSupport.resetStatics();
		prefs.edit().putBoolean("hasRemoved", true).commit();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Turns System.exit into an exception. */
	static class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			// The status goes into the message, so a caught exception shows which exit code was
			// asked for.
			throw new SecurityException("exit " + status);
		}

		/**
		 * An empty override allows every other permission check, including the one
		 * System.setSecurityManager(null) makes against the installed manager when the test
		 * removes it.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}
	}
}
