/*
 * Robolectric tests of the list screens for learned sentences, favourites, wrong answers and
 * search. Each test fills the app's database through DataHelper or SentenceListLoader and builds
 * the activity. It then drives the screen with swipes, item clicks, menu items and editor actions.
 * Finally it checks the rows, the store, the text given to text-to-speech, toasts and the empty
 * views. reset puts the statics back before every test and opens new handles to the store and to
 * the MyPrefsFile preferences that the screens read.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.db.SentenceListLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.daiv.alls.TestSupport.swipeRight;
import static sr.daiv.alls.TestSupport.withText;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	private Context app;
	private DataHelper store;
	private SharedPreferences prefs;

	@Before
	public void reset() {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
		store = new DataHelper(app);
		// The file name must be the one the activities use, or the alertSlide flag written and
		// read below would be a different preference.
		prefs = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private static String row(ListView list, int position) {
		// position is a child index of the laid-out list, not an adapter position.
		return ((TextView) list.getChildAt(position).findViewById(R.id.item_sentence)).getText().toString();
	}

	private static String spoken() {
		// This takes the engine created last, which is the newest activity's; getLastSpokenText
		// gives null if nothing was spoken.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void learnedListSwipeRemovesClickPlaysAndTheHintDialogCanBeSilenced() {
		// Sentences 2 and 6 get study state 1; the checks below expect sentence 2 in the first row
		// and sentence 6 after it.
		store.setStudyState(1, 2);
		store.setStudyState(1, 6);
		AllStudyActivity activity = Robolectric.buildActivity(AllStudyActivity.class).setup().get();
		ShadowAlertDialog hint = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("试试向右滑动单个列表", hint.getTitle());
		// The negative button is the one that silences the hint; the test proves this by reading
		// alertSlide as false afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog button clicks are delivered through a message on the main looper, so the
		// looper must idle before the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("alertSlide", true));

		ListView list = activity.listView;
		// The swipe shows the row's actions but leaves its text unchanged, as the next assertion
		// checks.
		swipeRight(list, 0);
		assertEquals("Je vais bien, merci.", row(list, 0));
		// Searching only inside row 0 makes sure the 移除 button of that row is the one clicked.
		withText(list.getChildAt(0), "移除").performClick();
		assertEquals(1, store.getStudyList().size());
		assertEquals(6, store.getStudyList().get(0).getId());
		// The list redraws from the store on the looper, so it must idle before row 0 shows the
		// next sentence.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bonne nuit.", row(list, 0));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("Bonne nuit.", spoken());

		swipeRight(list, 0);
		withText(list.getChildAt(0), "移除").performClick();
		assertTrue(store.getStudyList().isEmpty());
		// The empty view appears only when the last learned sentence is removed.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void theTimedHintShowsAtMostTwiceOnceTheDialogIsSilenced() {
		store.setStudyState(1, 3);
		// With alertSlide false, no dialog opens; the test ends by asserting that none was shown.
		prefs.edit().putBoolean("alertSlide", false).commit();
		// Three launches in one test: the hint shows on the first two and not on the third. The
		// count is kept between activity instances, because reset runs only before the test.
		for (int time = 1; time <= 3; time++) {
			ActivityController<AllStudyActivity> controller = Robolectric.buildActivity(AllStudyActivity.class).setup();
			View hint = controller.get().findViewById(R.id.hint);
			assertEquals(time <= 2 ? View.VISIBLE : View.GONE, hint.getVisibility());
			// The hint must hide by itself within 2100 ms of the launch.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
			assertEquals(View.GONE, hint.getVisibility());
			// Each activity is torn down before the next one starts, so only one is alive at a
			// time.
			controller.pause().stop().destroy();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void favouritesSwipeRemovesClickPlaysAndTheEmptyViewShows() {
		// With false, sentences 4 and 8 become favourites, as the two rows and the later
		// isFavorite check show.
		store.updateFavorite(4, false);
		store.updateFavorite(8, false);
		CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
		// Clicking the second row must speak sentence 8's text, after the looper runs.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Avez-vous une table pour deux ?", spoken());

		swipeRight(list, 0);
		withText(list.getChildAt(0), "取消收藏").performClick();
		assertFalse(store.getSentence(4).isFavorite());
		assertEquals(1, store.getCollectionList().size());
		// The empty view stays hidden while one favourite is left.
		assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
		// The looper must idle so the list redraws before the second swipe, which again targets
		// the new first row.
		shadowOf(Looper.getMainLooper()).idle();
		swipeRight(list, 0);
		withText(list.getChildAt(0), "取消收藏").performClick();
		assertTrue(store.getCollectionList().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void wrongListPutsNotedFirstSwipeRemovesAndClickQuizzes() {
		// The wrong-answer list is filled with sentences 1, 10 and 21 in that order.
		SentenceListLoader wrong = new SentenceListLoader(app);
		wrong.add(store.getSentence(1));
		wrong.add(store.getSentence(10));
		wrong.add(store.getSentence(21));
		// Notes go only to 21 (b) and 10 (a). The expected order is 10, 21, 1, so noted rows come
		// first and sentence 1, which has no note, comes last.
		store.getWritableDatabase().execSQL("UPDATE wrong SET note = 'b' WHERE id = 21");
		store.getWritableDatabase().execSQL("UPDATE wrong SET note = 'a' WHERE id = 10");
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		shadowOf(square).clickMenuItem(0x7f0a00ab);
		Intent open = shadowOf(square).getNextStartedActivity();
		// The activity is built from the intent that was started, so any extras carry over.
		PracticeWrongActivity activity = Robolectric.buildActivity(PracticeWrongActivity.class, open).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.wrong_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("C'est délicieux !", row(list, 0));
		assertEquals("C'est loin d'ici ?", row(list, 1));
		assertEquals("Bonjour, comment allez-vous ?", row(list, 2));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent quiz = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), quiz.getComponent().getClassName());
		// Row 1 is sentence 21, so the quiz intent must carry sid 21.
		assertEquals(21, quiz.getIntExtra("sid", 0));

		// Each pass removes the top row, so the stored list shrinks to 2, then 1, then 0.
		for (int left = 2; left >= 0; left--) {
			swipeRight(list, 0);
			withText(list.getChildAt(0), "移除").performClick();
			assertEquals(left, wrong.loadAll().size());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wrong_empty_view).getVisibility());
		// The list itself is hidden as well, not only covered by the empty view.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void searchMarksTheKeywordAndTellsBlankAndEmptySearches() {
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		shadowOf(square).clickMenuItem(0x7f0a00ac);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.search_input);
		ListView list = (ListView) activity.findViewById(R.id.list);

		// Robolectric's getCurrentFocus answers only what a test sets
		shadowOf(activity).setCurrentFocus(input);
		// 吗 matches five sentences. In the first row, the keyword must be marked by exactly one
		// colour span.
		input.setText("吗");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.getAdapter().getCount());
		Spanned marked = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.item_translation)).getText();
		ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// The span must cover just the keyword, no more and no less.
		assertEquals("吗", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("Bonjour, comment allez-vous ?", spoken());

		// A search of only whitespace counts as blank: it gives a toast and hides the list.
		input.setText("  ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入查询关键词(中文)", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());
		// This search runs from the menu item instead of the keyboard action, and with no match
		// the list is hidden.
		input.setText("熊猫");
		shadowOf(activity).clickMenuItem(R.id.search);
		assertEquals("未查询到相关短语或句子", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());
	}
}
