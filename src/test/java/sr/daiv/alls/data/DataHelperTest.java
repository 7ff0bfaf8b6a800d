/*
 * Robolectric tests fix DataHelper's contract over its bundled 26 sentences, plus how
 * SentenceListLoader keeps the wrong list. Each sentence has one study state (1 learned, 0 not, -1
 * passed in the test centre) and a favourite flag. getSentences(mode) builds the three test-centre
 * lists from both. Every test works through a new DataHelper over the Robolectric application, and
 * ids compares result lists as ordered id strings.
 */
package sr.daiv.alls.data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import sr.daiv.alls.db.SentenceListLoader;
import sr.daiv.alls.model.Lesson;
import sr.daiv.alls.model.Sentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

	private DataHelper store;

	@Before
	public void open() {
		store = new DataHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Keeps list order, so comparing the string form also checks the order of results.
	 */
	private static ArrayList<Integer> ids(ArrayList<Sentence> sentences) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Sentence s : sentences) {
			ids.add(s.getId());
		}
		return ids;
	}

	@Test
	public void nextSentenceIsTheFirstUnlearnedAndNullOnceAllAreLearned() {
		// The next sentence is the lowest-id unlearned one. Once every sentence getSentences(0)
		// returns is learned, it is null.
		Sentence first = store.getNextSentence();
		assertEquals(1, first.getId());
		assertEquals("Bonjour, comment allez-vous ?", first.getSentence());
		assertEquals("你好，您好吗？", first.getTranslation());
		store.setStudyState(1, 1);
		assertEquals(2, store.getNextSentence().getId());
		for (Sentence s : store.getSentences(0)) {
			store.setStudyState(1, s.getId());
		}
		assertNull(store.getNextSentence());
	}

	@Test
	public void favouriteTogglesFromTheStateBeforeIt() {
		Sentence s = store.getSentence(3);
		assertFalse(store.isFavorite(s));
		// The boolean is the state before the toggle: false makes sentence 3 a favourite, true
		// removes it. isFavorite(s) tracks the change on the object fetched before it, so it reads
		// the stored flag, not the object's.
		store.updateFavorite(3, false);
		assertTrue(store.isFavorite(s));
		assertTrue(store.getSentence(3).isFavorite());
		assertEquals(ids(store.getCollectionList()).toString(), "[3]");
		store.updateFavorite(3, true);
		assertFalse(store.isFavorite(s));
		assertTrue(store.getCollectionList().isEmpty());
	}

	@Test
	public void oneStudyStateASentenceFeedsTheLists() {
		store.setStudyState(1, 5);
		store.setStudyState(1, 7);
		assertEquals("[5, 7]", ids(store.getStudyList()).toString());
		// Setting 0 replaces sentence 5's earlier 1, since a sentence holds only one state.
		store.setStudyState(0, 5);
		assertEquals("[7]", ids(store.getStudyList()).toString());
		// passed in the test centre: neither learned nor offered by the test centre again
		store.setStudyState(-1, 7);
		store.updateFavorite(7, false);
		assertTrue(store.getStudyList().isEmpty());
		assertFalse(ids(store.getSentences(0)).contains(7));
		// Sentence 7 is a favourite but passed, so mode 1 leaves it out; favourites are offered
		// only while not passed.
		assertTrue(store.getSentences(1).isEmpty());
	}

	@Test
	public void querySearchesBothLanguages() {
		// A substring of either the sentence or the translation matches, and the matches come back
		// in id order.
		assertEquals("[17]", ids(store.query("火车站")).toString());
		assertEquals("[17]", ids(store.query("gare")).toString());
		assertEquals("[7, 9, 18]", ids(store.query("s'il vous plaît")).toString());
		assertTrue(store.query("xyz").isEmpty());
	}

	@Test
	public void optionsAreTheAskedSentenceAndThreeOfItsGroup() {
		Sentence asked = store.getSentence(13);
		// The options are the asked sentence plus three other members of its group; the set of ids
		// checks that all four differ.
		ArrayList<Sentence> options = store.getOptions(asked.getGroupId(), asked.getId());
		assertEquals(4, options.size());
		assertTrue(ids(options).contains(13));
		for (Sentence s : options) {
			assertEquals(asked.getGroupId(), s.getGroupId());
		}
		assertEquals(4, new java.util.HashSet<Integer>(ids(options)).size());
	}

	@Test
	public void sentencesOfTheThreeTestModes() {
		int all = store.getSentences(0).size();
		// Mode 0 lists all 26 sentences, mode 1 the favourites in id order, and mode 2 the formula
		// group, five sentences here.
		assertEquals(26, all);
		store.updateFavorite(2, false);
		store.updateFavorite(20, false);
		assertEquals("[2, 20]", ids(store.getSentences(1)).toString());
		ArrayList<Sentence> formula = store.getSentences(2);
		assertEquals(5, formula.size());
		for (Sentence s : formula) {
			assertEquals(DataHelper.FORMULA_GROUP, s.getGroupId());
		}
	}

	@Test
	public void wrongListSurvivesANewLoader() {
		// Each new loader reads the list anew, so additions and removals must already be stored
		// when one loader is dropped.
		SentenceListLoader loader = new SentenceListLoader(RuntimeEnvironment.getApplication());
		loader.add(store.getSentence(4));
		loader.add(store.getSentence(9));
		SentenceListLoader again = new SentenceListLoader(RuntimeEnvironment.getApplication());
		assertTrue(again.contains(4));
		assertTrue(again.contains(9));
		assertFalse(again.contains(5));
		// A Lesson from the wrong list carries the sentence id, the French sentence as its title
		// and the translation as its text.
		Lesson lesson = again.loadAll().get(0);
		assertEquals(4, lesson.getId());
		assertEquals("Enchanté de faire votre connaissance.", lesson.getTitle());
		assertEquals("很高兴认识您。", lesson.getText());
		again.remove(4);
		assertFalse(new SentenceListLoader(RuntimeEnvironment.getApplication()).contains(4));
		assertEquals(1, new SentenceListLoader(RuntimeEnvironment.getApplication()).loadAll().size());
	}

	@Test
	public void initRefillsAnEmptyStore() {
		// Deleting every row of the sentence table leaves the store empty; init must fill it
		// again, up to sentence 26.
		store.getWritableDatabase().delete("sentence", null, null);
		store.init(RuntimeEnvironment.getApplication());
		assertNotNull(store.getSentence(26));
	}
}
