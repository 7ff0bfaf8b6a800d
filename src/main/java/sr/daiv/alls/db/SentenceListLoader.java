/*
 * Reads and writes the wrong-answer table through a writable database opened once at construction
 * from DataHelper, keyed by sentence id.
 */
package sr.daiv.alls.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sr.daiv.alls.data.DataHelper;
import sr.daiv.alls.model.Lesson;
import sr.daiv.alls.model.Sentence;

/**
 * The list of wrongly answered sentences, kept in the sentence database's "wrong" table.
 */
public class SentenceListLoader {

	private SQLiteDatabase db;

	public SentenceListLoader(Context context) {
		// Opening through DataHelper creates and fills both tables on first use.
		db = new DataHelper(context).getWritableDatabase();
	}

	/** Every entry, by sentence id. */
	public ArrayList<Lesson> loadAll() {
		ArrayList<Lesson> lessons = new ArrayList<Lesson>();
		Cursor c = db.rawQuery("SELECT id, title, text, note FROM wrong ORDER BY id", null);
		while (c.moveToNext()) {
			lessons.add(new Lesson(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		return lessons;
	}

	public boolean contains(int id) {
		Cursor c = db.rawQuery("SELECT id FROM wrong WHERE id = ?", new String[] { String.valueOf(id) });
		// moveToFirst is true only when a row with that id exists.
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public void add(Sentence sentence) {
		ContentValues values = new ContentValues();
		values.put("id", sentence.getId());
		values.put("title", sentence.getSentence());
		values.put("text", sentence.getTranslation());
		// The note is not set, so it takes the table's '' default; insert returns -1 instead of
		// throwing when the id is already there, leaving that row as it was.
		db.insert("wrong", null, values);
	}

	public void remove(int id) {
		db.delete("wrong", "id = ?", new String[] { String.valueOf(id) });
	}
}
