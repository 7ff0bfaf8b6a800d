/*
 * Robolectric tests drive the two quiz screens, TestActivity and TestCenterActivity, with clicks,
 * menu items, back presses and a recreate. They check the toasts, the option markers, the stored
 * favourites and the wrong-answer list that result. Every test starts from resetStatics and new
 * DataHelper and SentenceListLoader objects over the Robolectric application, because the
 * assertions read static activity state such as TestCenterActivity.currentSentence and
 * showCollect. The helpers find answer views by their text and read each view's right-hand
 * drawable, so assertions check which answer was marked, never its slot. Tests idle the main
 * looper after clicks whose effects only appear once queued tasks have run.
 */
package sr.daiv.alls.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;

import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.model.Sentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * Ids of the four answer views in TestActivity. CENTRE_OPTIONS holds the same for
	 * TestCenterActivity, and the helpers take either array so they serve both screens.
	 */
	private static final int[] TEST_OPTIONS = { R.id.optionOne, R.id.optionTwo, R.id.optionThree, R.id.optionFour };
	private static final int[] CENTRE_OPTIONS = { R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4 };

	private Context app;
	/**
	 * The sentence database, read for expected texts and written to set favourites before a screen
	 * starts.
	 */
	private DataHelper store;
	/**
	 * The wrong-answer list the quizzes add to and remove from.
	 */
	private SentenceListLoader wrong;

	@Before
	public void reset() {
		// Runs before any activity is built, so static fields left by an earlier test cannot
		// change which sentence or view a new activity shows.
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
		store = new DataHelper(app);
		wrong = new SentenceListLoader(app);
	}

	/**
	 * With right true this returns the first view whose text equals text; with right false it
	 * returns the first view whose text differs. For texts {A, B, C, D} and text B, true gives the
	 * B view and false gives the A view. If nothing matches, the AssertionError fails the test
	 * with the text in its message.
	 */
	private static TextView option(android.app.Activity activity, int[] ids, String text, boolean right) {
		for (int id : ids) {
			TextView option = (TextView) activity.findViewById(id);
			if (option.getText().toString().equals(text) == right) {
				return option;
			}
		}
		throw new AssertionError("no option " + (right ? "" : "other than ") + text);
	}

	private static int marker(TextView option) {
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the end-side
		// marker.
		Drawable right = option.getCompoundDrawables()[2];
		// A view with no marker yields 0, so 0 means unmarked and any other value is the marker's
		// drawable resource id.
		return right == null ? 0 : shadowOf(right).getCreatedFromResId();
	}

	private static HashSet<String> texts(android.app.Activity activity, int[] ids) {
		// A set collapses equal texts, so a size of 4 proves the four options are distinct.
		HashSet<String> texts = new HashSet<String>();
		for (int id : ids) {
			texts.add(((TextView) activity.findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void quizOfOneSentenceMarksRightAndWrongAndKeepsTheWrongList() {
		// Sentence 12 starts on the wrong list, so the right answer below must take it off.
		wrong.add(store.getSentence(12));
		TestActivity activity = Robolectric.buildActivity(TestActivity.class,
				new Intent(app, TestActivity.class).putExtra("sid", 12)).setup().get();
		assertEquals("这个多少钱？", TestSupport.text(activity, R.id.testTitle));
		assertTrue(texts(activity, TEST_OPTIONS).contains("Combien ça coûte ?"));
		assertEquals(4, texts(activity, TEST_OPTIONS).size());

		TextView right = option(activity, TEST_OPTIONS, "Combien ça coûte ?", true);
		right.performClick();
		assertEquals("正确~", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_star, marker(right));
		// A right answer removes the sentence from the wrong list instead of leaving it there.
		assertFalse(wrong.contains(12));

		TextView other = option(activity, TEST_OPTIONS, "Combien ça coûte ?", false);
		other.performClick();
		assertEquals("错误~", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_marker_normal, marker(other));
		// The star on the right answer stays after a wrong pick; only the picked view gets the
		// normal marker.
		assertEquals(R.drawable.ic_star, marker(right));
		assertTrue(wrong.contains(12));
		// Adding the sentence back after a wrong answer leaves one entry, not two.
		assertEquals(1, wrong.loadAll().size());
	}

	@Test
	public void languageToggleRelabelsPromptAndOptions() {
		// The toggle's background shows the direction, and after one click the prompt becomes
		// French and the options Chinese, with the Chinese text as the right answer.
		TestActivity activity = Robolectric.buildActivity(TestActivity.class,
				new Intent(app, TestActivity.class).putExtra("sid", 17)).setup().get();
		View toggle = activity.findViewById(R.id.toggle_button);
		assertEquals(R.drawable.btn_en_cn, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		assertEquals("Où est la gare ?", TestSupport.text(activity, R.id.testTitle));
		assertTrue(texts(activity, TEST_OPTIONS).contains("火车站在哪里？"));
		assertEquals(R.drawable.btn_cn_en, shadowOf(toggle.getBackground()).getCreatedFromResId());
		option(activity, TEST_OPTIONS, "火车站在哪里？", true).performClick();
		assertEquals("正确~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteItemPlayAndTheFallbackToTheLastNotifiedSentence() {
		// Sentence 9 goes on the wrong list before SquareActivity is built. TestActivity is then
		// started with no sid extra and still asks sentence 9, the sentence SquareActivity
		// notified.
		wrong.add(store.getSentence(9));
		Robolectric.buildActivity(SquareActivity.class).setup();
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals("请结账。", TestSupport.text(activity, R.id.testTitle));

		// The favourite menu item toggles, so a second click undoes the first, and each click's
		// toast and stored state are checked in turn.
		shadowOf(activity).clickMenuItem(R.id.favorite);
		assertEquals("收藏成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(store.getSentence(9).isFavorite());
		shadowOf(activity).clickMenuItem(R.id.favorite);
		assertEquals("取消收藏~", ShadowToast.getTextOfLatestToast());
		assertFalse(store.getSentence(9).isFavorite());

		// Idling first clears tasks queued by earlier steps, so the two runOneTask calls after the
		// play click step through playback only.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.playTitle).performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("L'addition, s'il vous plaît.", shadowOf(tts).getLastSpokenText());
		// Two tasks leave playback in progress, so the playing icon shows. Idling the rest lets it
		// end and the play button return.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playingIcon).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playTitle).getVisibility());
	}

	@Test
	public void bannerGoesOnceAdsAreRemoved() {
		TestActivity shown = Robolectric.buildActivity(TestActivity.class,
				new Intent(app, TestActivity.class).putExtra("sid", 3)).setup().get();
		// The banner shows by default; hasRemoved is read when an activity is created, so only the
		// second activity, built after the flag is committed, hides it.
		assertEquals(View.VISIBLE, shown.findViewById(R.id.adMogLayout).getVisibility());
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("hasRemoved", true).commit();
		TestActivity removed = Robolectric.buildActivity(TestActivity.class,
				new Intent(app, TestActivity.class).putExtra("sid", 3)).setup().get();
		assertEquals(View.GONE, removed.findViewById(R.id.adMogLayout).getVisibility());
	}

	/**
	 * Builds the test centre, clicks one mode button (random, collection or formula), and idles so
	 * the quiz replaces the mode choices before the caller asserts.
	 */
	private TestCenterActivity centre(int choice) {
		TestCenterActivity activity = Robolectric.buildActivity(TestCenterActivity.class).setup().get();
		activity.findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void testCentreQuizzesAddsWrongAnswersAndBackReturnsToTheChoices() {
		TestCenterActivity activity = centre(R.id.random);
		Sentence asked = TestCenterActivity.currentSentence;
		// The prompt is the asked sentence's translation and the options are sentences from the
		// same group, one of them the asked sentence.
		assertEquals(asked.getTranslation(), TestSupport.text(activity, R.id.sentence_text));
		assertTrue(texts(activity, CENTRE_OPTIONS).contains(asked.getSentence()));
		HashSet<String> group = new HashSet<String>();
		for (Sentence s : store.getGroup(asked.getGroupId())) {
			group.add(s.getSentence());
		}
		assertTrue(group.containsAll(texts(activity, CENTRE_OPTIONS)));
		assertEquals(4, texts(activity, CENTRE_OPTIONS).size());
		TextView right = option(activity, CENTRE_OPTIONS, asked.getSentence(), true);
		right.performClick();
		assertEquals("正确~", ShadowToast.getTextOfLatestToast());
		// The centre marks a right answer with option_selected, not the star TestActivity uses.
		assertEquals(R.drawable.option_selected, marker(right));
		assertFalse(wrong.contains(asked.getId()));
		option(activity, CENTRE_OPTIONS, asked.getSentence(), false).performClick();
		assertEquals("错误~", ShadowToast.getTextOfLatestToast());
		assertTrue(wrong.contains(asked.getId()));

		// showCollect is true while a quiz is on screen. Back then returns to the mode choices
		// instead of finishing, clears the flag, brings back the random button and removes the
		// option views.
		assertTrue(TestCenterActivity.showCollect);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertFalse(TestCenterActivity.showCollect);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.random).getVisibility());
		assertNull(activity.findViewById(R.id.option_1));
	}

	@Test
	public void testCentreStepsPrevNextAndAdvance() {
		// Passing false, the state before the toggle, makes sentences 2 and 3 favourites, so
		// collection mode offers exactly 2 then 3.
		store.updateFavorite(2, false);
		store.updateFavorite(3, false);
		TestCenterActivity activity = centre(R.id.collection);
		assertEquals(2, TestCenterActivity.currentSentence.getId());
		// At sentence 2, prev toasts that this is the first sentence. At 3, next toasts that it is
		// the last. Neither click moves.
		activity.findViewById(R.id.prev_button).performClick();
		assertEquals("当前为第一句", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.next_button).performClick();
		assertEquals(3, TestCenterActivity.currentSentence.getId());
		assertEquals("您叫什么名字？", TestSupport.text(activity, R.id.sentence_text));
		activity.findViewById(R.id.next_button).performClick();
		assertEquals("当前为最后一句", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.prev_button).performClick();
		assertEquals(2, TestCenterActivity.currentSentence.getId());

		// Advance takes sentence 2 out of what collection mode offers, leaving getSentences(1)
		// with only sentence 3, and moves the quiz on to 3.
		activity.findViewById(R.id.advance_button).performClick();
		ArrayList<Sentence> left = store.getSentences(1);
		assertEquals(1, left.size());
		assertEquals(3, left.get(0).getId());
		assertEquals(3, TestCenterActivity.currentSentence.getId());
	}

	@Test
	public void testCentreKeepsItsQuizWhenRestoredInANewProcess() throws Exception {
		store.updateFavorite(2, false);
		store.updateFavorite(3, false);
		ActivityController<TestCenterActivity> controller = Robolectric.buildActivity(TestCenterActivity.class).setup();
		controller.get().findViewById(R.id.collection).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Nulling the static store and currentSentence before recreate mimics a new process. The
		// quiz must then come back from the activity's saved state, not from statics.
		TestSupport.set(TestCenterActivity.class, "store", null);
		TestSupport.set(TestCenterActivity.class, "currentSentence", null);
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		TestCenterActivity activity = controller.get();
		// No random button means the quiz view, not the mode choices, was rebuilt. The next clicks
		// show the sentence list came back too: 2, then 3, then the last-sentence toast.
		assertNull(activity.findViewById(R.id.random));
		assertEquals(store.getSentence(2).getTranslation(), TestSupport.text(activity, R.id.sentence_text));
		activity.findViewById(R.id.next_button).performClick();
		assertEquals(3, TestCenterActivity.currentSentence.getId());
		activity.findViewById(R.id.next_button).performClick();
		assertEquals("当前为最后一句", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testCentreFavouriteItemFormulaModeAndAnEmptyMode() {
		TestCenterActivity activity = centre(R.id.formula);
		Sentence asked = TestCenterActivity.currentSentence;
		// Formula mode asks only sentences of DataHelper.FORMULA_GROUP.
		assertEquals(DataHelper.FORMULA_GROUP, asked.getGroupId());
		shadowOf(activity).clickMenuItem(R.id.news_activity_menu_collection);
		assertEquals("收藏成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(store.getSentence(asked.getId()).isFavorite());
		// The icon is read from the static menu field; after adding a favourite it is
		// achievement_favorite.
		assertEquals(R.drawable.achievement_favorite, shadowOf(
				TestCenterActivity.menu.findItem(R.id.news_activity_menu_collection).getIcon()).getCreatedFromResId());
		shadowOf(activity).clickMenuItem(R.id.news_activity_menu_collection);
		assertEquals("取消收藏~", ShadowToast.getTextOfLatestToast());
		assertFalse(store.getSentence(asked.getId()).isFavorite());

		// The formula sentence was unfavourited and nothing else is a favourite, so collection
		// mode has nothing to ask. It shows empty_text and hides the sentence view, while the
		// option views stay in the layout.
		TestCenterActivity empty = centre(R.id.collection);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_text).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.sentence).getVisibility());
		assertNotEquals(null, empty.findViewById(R.id.option_1));
	}
}
