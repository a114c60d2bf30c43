/*
 * Fills in the stored text of one academic entry by id. The text is read from SQLite and decrypted
 * with AES256Cipher, then the filled entry is passed to the callback; when no row matches, the
 * callback gets null. Each call opens its own DatabaseHelper with empty copy listeners and closes
 * the cursor and database afterwards.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.utils.AES256Cipher;

public class AcademicDetailInterator {
    private Context context;
    public AcademicDetailInterator(Context context) {
        this.context = context;
    }
    public void WordDetail(Academic academic, LoadCallBackListenerOut<Academic> loadCallback){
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
        Cursor cursor = db.rawQuery("SELECT context FROM academic WHERE id = " + academic.getId() + " LIMIT 1",null);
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
            academic.setContext(ct);
            // The same object that was passed in is updated and handed back.
            loadCallback.onSuccess(academic);
        }
        else {
            loadCallback.onSuccess(null);
        }
        cursor.close();
        db.close();
    }
}
