/*
 * Loads and saves a single note per word, held in the note table and matched by its collocation_id
 * column. The read never reports "not found": a missing row produces a Note with id 0 and empty
 * content. The save checks for an existing row and then inserts or updates, so callers need not
 * know whether a note exists. Any exception goes to onErrorNoNetwork instead of onSuccess.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Note;

public class NoteInterator {
    private Context context;

    public NoteInterator(Context context) {
        this.context = context;
    }

    /**
     * The idWord argument is compared against collocation_id, not against the note's own id. The
     * id 0 in the returned Note is what marks "no note stored yet".
     */
    public void GetNoteWordId(int idWord, final LoadCallBackListenerOut<Note> out) {
        try {
            Note note = new Note();
            DatabaseHelper dbHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
                @Override
                public void startcopy() {

                }

                @Override
                public void copying(int percent) {

                }

                @Override
                public void finished() {

                }
            });
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String query = "SELECT id,content FROM " + "note" + " WHERE collocation_id = " + idWord + " LIMIT 1";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor.getCount() == 0) {
                    note.setId(0);
                    note.setContent("");
                    out.onSuccess(note);
                } else {
                    // Only the first matching row is used because of LIMIT 1; its id is parsed
                    // from text.
                    int id = Integer.parseInt(cursor.getString(0));
                    String content = cursor.getString(1);
                    note.setId(id);
                    note.setContent(content);
                    out.onSuccess(note);
                }

            } else {
                note.setId(0);
                note.setContent("");
                out.onSuccess(note);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Any failure while opening, querying or parsing is reported with a null argument.
            out.onErrorNoNetwork(null);
        }
    }

    /**
     * Upserts the note for a word. For example, the first save for word 7 finds no row and calls
     * addWriteNote, and a later save for word 7 finds the row and calls updateWriteNote. Both
     * calls are keyed by the word id, not the note id.
     */
    public void UpdateNoteWordId(int idWord, String content, final LoadCallBackListenerOut<Boolean> out) {
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
                @Override
                public void startcopy() {

                }

                @Override
                public void copying(int percent) {

                }

                @Override
                public void finished() {

                }
            });
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String query = "SELECT id FROM " + "note" + " WHERE collocation_id = " + idWord + " LIMIT 1";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor.getCount() == 0) {
                    dbHelper.addWriteNote(idWord, content);
                    out.onSuccess(true);
                } else {
                    dbHelper.updateWriteNote(idWord, content);
                    out.onSuccess(true);
                }
            } else {
                dbHelper.addWriteNote(idWord, content);
                out.onSuccess(true);
            }
            cursor.close();
        } catch (Exception e) {
            // Failures here report onErrorNoNetwork with true, unlike the null used by
            // GetNoteWordId.
            out.onErrorNoNetwork(true);
        }
    }
}
