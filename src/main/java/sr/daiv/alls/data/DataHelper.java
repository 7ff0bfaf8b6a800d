package sr.daiv.alls.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import sr.daiv.alls.model.Sentence;

/**
 * The sentence store over SQLite, filled on first use from assets/sentences.txt (one sentence a
 * line: group, French, Chinese, separated by tabs). Each sentence has one study state: 1 learned,
 * 0 not yet, -1 passed in the test centre. The wrong-answer list lives in the same database.
 */
public class DataHelper extends SQLiteOpenHelper {

	/** The group of fixed sentence patterns, the test centre's "formula" mode. */
	public static final int FORMULA_GROUP = 4;
	private static final String COLUMNS = "id, group_id, sentence, translation, favorite";

	private Context context;

	public DataHelper(Context context) {
		super(context, "sentences.db", null, 1);
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sentence (id INTEGER PRIMARY KEY, group_id INTEGER, sentence TEXT,"
				+ " translation TEXT, favorite INTEGER DEFAULT 0, state INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE wrong (id INTEGER PRIMARY KEY, title TEXT, text TEXT, note TEXT DEFAULT '')");
		fill(db, context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Fills the sentence table again from the asset file if it is empty. */
	public void init(Context context) {
		SQLiteDatabase db = getWritableDatabase();
		if (DatabaseUtils.queryNumEntries(db, "sentence") == 0) {
			fill(db, context);
		}
	}

	private static void fill(SQLiteDatabase db, Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("sentences.txt"), "UTF-8"));
			String line;
			int id = 0;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length < 3) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("id", ++id);
				values.put("group_id", Integer.parseInt(fields[0]));
				values.put("sentence", fields[1]);
				values.put("translation", fields[2]);
				db.insert("sentence", null, values);
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("assets/sentences.txt", e);
		}
	}

	private ArrayList<Sentence> list(String sql, String... args) {
		ArrayList<Sentence> sentences = new ArrayList<Sentence>();
		Cursor c = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM sentence " + sql, args);
		while (c.moveToNext()) {
			sentences.add(new Sentence(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4) == 1));
		}
		c.close();
		return sentences;
	}

	private Sentence first(String sql, String... args) {
		ArrayList<Sentence> sentences = list(sql, args);
		return sentences.isEmpty() ? null : sentences.get(0);
	}

	/** The first sentence not learned yet, or null when none is left. */
	public Sentence getNextSentence() {
		return first("WHERE state = 0 ORDER BY id LIMIT 1");
	}

	public Sentence getSentence(int id) {
		return first("WHERE id = ?", String.valueOf(id));
	}

	public boolean isFavorite(Sentence sentence) {
		Sentence stored = getSentence(sentence.getId());
		return stored != null && stored.isFavorite();
	}

	/** Toggles the favourite: favorite is the state before the toggle. */
	public void updateFavorite(int id, boolean favorite) {
		ContentValues values = new ContentValues();
		values.put("favorite", favorite ? 0 : 1);
		getWritableDatabase().update("sentence", values, "id = ?", new String[] { String.valueOf(id) });
	}

	public void setStudyState(int state, int id) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		getWritableDatabase().update("sentence", values, "id = ?", new String[] { String.valueOf(id) });
	}

	/** The learned sentences. */
	public ArrayList<Sentence> getStudyList() {
		return list("WHERE state = 1 ORDER BY id");
	}

	public ArrayList<Sentence> getCollectionList() {
		return list("WHERE favorite = 1 ORDER BY id");
	}

	/** The sentences whose French or Chinese text contains the keyword. */
	public ArrayList<Sentence> query(String keyword) {
		String like = "%" + keyword + "%";
		return list("WHERE sentence LIKE ? OR translation LIKE ? ORDER BY id", like, like);
	}

	public ArrayList<Sentence> getGroup(int groupId) {
		return list("WHERE group_id = ? ORDER BY id", String.valueOf(groupId));
	}

	/** The sentence with that id and three others of its group, shuffled. */
	public ArrayList<Sentence> getOptions(int groupId, int id) {
		ArrayList<Sentence> options = list("WHERE group_id = ? AND id != ? ORDER BY RANDOM() LIMIT 3",
				String.valueOf(groupId), String.valueOf(id));
		options.add(getSentence(id));
		Collections.shuffle(options);
		return options;
	}

	/**
	 * The test centre's sentences, those passed there (state -1) left out: mode 0 all of them
	 * shuffled, 1 the favourites, 2 the fixed patterns.
	 */
	public ArrayList<Sentence> getSentences(int mode) {
		switch (mode) {
		case 1:
			return list("WHERE state != -1 AND favorite = 1 ORDER BY id");
		case 2:
			return list("WHERE state != -1 AND group_id = ? ORDER BY id", String.valueOf(FORMULA_GROUP));
		default:
			ArrayList<Sentence> sentences = list("WHERE state != -1");
			Collections.shuffle(sentences);
			return sentences;
		}
	}
}
