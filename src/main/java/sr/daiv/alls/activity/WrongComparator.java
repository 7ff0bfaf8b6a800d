/*
 * Sorts lessons by their note text in String.compareTo order; an empty note, the wrong table's
 * default, sorts before any other.
 */
package sr.daiv.alls.activity;

import java.util.Comparator;

import sr.daiv.alls.model.Lesson;

/** Orders the noted lessons by their notes. */
public class WrongComparator implements Comparator<Lesson> {

	private PracticeWrongActivity activity;

	public WrongComparator(PracticeWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Lesson a, Lesson b) {
		return a.getNote().compareTo(b.getNote());
	}
}
