package sr.daiv.alls.model;

/**
 * A French sentence with its Chinese translation, in a group of related sentences.
 */
public class Sentence {

	private int id;
	private int groupId;
	private String sentence;
	private String translation;
	private boolean favorite;

	public Sentence(int id, int groupId, String sentence, String translation, boolean favorite) {
		this.id = id;
		this.groupId = groupId;
		this.sentence = sentence;
		this.translation = translation;
		this.favorite = favorite;
	}

	public int getId() {
		return id;
	}

	public int getGroupId() {
		return groupId;
	}

	/** The French text. */
	public String getSentence() {
		return sentence;
	}

	/** The Chinese text. */
	public String getTranslation() {
		return translation;
	}

	public boolean isFavorite() {
		return favorite;
	}

	@Override
	public String toString() {
		return id + " [" + groupId + "] " + sentence + " / " + translation;
	}
}
