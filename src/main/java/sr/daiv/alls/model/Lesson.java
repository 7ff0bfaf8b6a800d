package sr.daiv.alls.model;

/**
 * An entry of the wrong-answer list: the sentence id, its French title, its Chinese text and an
 * optional note.
 */
public class Lesson {

	private int id;
	private String title;
	private String text;
	private String note;

	public Lesson(int id, String title, String text, String note) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getNote() {
		return note;
	}
}
