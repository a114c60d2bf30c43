/*
 * Fills in the context text of a Thesaurus entry, which the list queries leave empty, by reading
 * that entry's context column by id and decoding it. The callback receives the same object with
 * its context set, or null when no row has that id.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Thesaurus;
import thesaurus.collocations.english.one.utils.AES256Cipher;

public class ThesaurusDetailInterator {

    private Context context;

    public ThesaurusDetailInterator(Context context) {
        this.context = context;
    }

    public void WordDetail(Thesaurus t, final LoadCallBackListenerOut<Thesaurus> out) {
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
        String query = "SELECT context FROM " + "thesaurus" + " WHERE id = " + t.getId() + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        // No row for the id reports onSuccess(null), so callers must handle a null entry.
        if (cursor.moveToFirst()) {
            if (cursor.getCount() != 0) {
                String ct = cursor.getString(0);
                // If decoding throws, ct still holds the stored encoded text, and that text is
                // what gets set on the entry and returned.
                try {
                    ct = AES256Cipher.AES_Decode(ct, "YOUR_AES_KEY_HERE");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                t.setContext(ct);
                out.onSuccess(t);
            } else {
                out.onSuccess(null);
            }
        } else {
            out.onSuccess(null);
        }
        cursor.close();
        db.close();
    }
}
