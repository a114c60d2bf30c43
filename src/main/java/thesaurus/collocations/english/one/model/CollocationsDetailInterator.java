/*
 * Fills in the stored text of one collocation by id. The text is read from SQLite and decrypted
 * with AES256Cipher, then the updated entry goes to the callback, or null when no row matches.
 * Each call opens its own DatabaseHelper with empty copy listeners and closes both the cursor and
 * the database before returning.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.utils.AES256Cipher;

public class CollocationsDetailInterator {
    private Context context;
    public CollocationsDetailInterator(Context context) {
        this.context = context;
    }
    public void WordDetail(Collocations collocations, LoadCallBackListenerOut<Collocations> loadCallback){
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT context FROM collocations WHERE id = " + collocations.getId() + " LIMIT 1",null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            int k = 0;
            String ct = cursor.getString(k);
            try {
                // If decoding throws, ct keeps the raw stored string, and that string is still set
                // on the entry.
                ct = AES256Cipher.AES_Decode(ct, "YOUR_AES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            collocations.setContext(ct);
            // The object passed in is updated in place and handed back to the callback.
            loadCallback.onSuccess(collocations);
        }
        else {
            loadCallback.onSuccess(null);
        }
        cursor.close();
        db.close();
    }
}
