/*
 * Reads and updates the collocations database for the UI layer, and hands each result to a
 * LoadCallBackListenerOut directly on the calling thread. Each method gets the shared
 * DatabaseHelper, then either runs raw SQL itself or passes the work to helper methods for
 * favourites and recent history. Search and saved-list queries return rows of the collocations
 * table. Their code, type, spelling, bre and ame columns are decrypted with AES256Cipher before
 * being wrapped in Collocations objects. Favourites and history live in separate tables that point
 * back to collocations through collocations_id.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.utils.AES256Cipher;

public class CollocationsInterator {
    private Context context;

    public CollocationsInterator(Context context) {
        this.context = context;
    }

    /**
     * section picks the query: "search" filters by word and "top" returns a random sample, while
     * match only matters for "search". The list goes to onSuccess even when it is empty or
     * decoding stopped early.
     */
    public void SearchWord(String word, String section, String match, final LoadCallBackListenerOut<ArrayList<Collocations>> listener) {
        final ArrayList<Collocations> list = new ArrayList<>();
        // getInstance requires the copy callbacks, but they do nothing here, so this method
        // reports no progress from a database copy.
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c;
        String query = "";
        String[] args = null;

        if (section.equals("search")){
            // With match "start" the word is a prefix, so "take" becomes "take%" and matches "take
            // off" but not "mistake". Any other match value wraps it as "%take%", which matches
            // both. Results are capped at 20 rows.
            if (match.equals("start")) {
                query = "SELECT id,word,code,type,spelling,bre,ame,status FROM collocations WHERE word LIKE ?  LIMIT 20";
                args = new String[]{word + "%"};
            }else{
                query = "SELECT id,word,code,type,spelling,bre,ame,status FROM collocations WHERE word LIKE ?  LIMIT 20";
                args = new String[]{"%" + word + "%"};
            }
        }else if(section.equals("top")){
           // Takes 100 rows in random order and leaves out those whose stored bre equals one fixed
           // encrypted value, so both the selection and the order can change between calls.
           query = "SELECT id,word,code,type,spelling,bre,ame,status FROM collocations WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }
        c = db.rawQuery(query, args);
        c.moveToFirst();
        // Any exception, such as one from parseInt or a failed decode, ends the loop. Rows added
        // before it stay in the list, and the cursor and database are still closed below.
        try {
            while (!c.isAfterLast()) {
                // The id column is read as text and then parsed, so a non-numeric id throws
                // NumberFormatException and stops the loop.
                int idWord = Integer.parseInt(c.getString(0));
                String wordTemp = c.getString(1);
                String code = c.getString(2);
                String type = c.getString(3);
                String spelling = c.getString(4);
                String bre = c.getString(5);
                String ame = c.getString(6);
                // The word column is plain text, the other columns are stored encrypted
                String cipherName2 = "AES256_KEY_PLACEHOLDER";
                code = AES256Cipher.AES_Decode(code, cipherName2);
                type = AES256Cipher.AES_Decode(type, cipherName2);
                spelling = AES256Cipher.AES_Decode(spelling, cipherName2);
                bre = AES256Cipher.AES_Decode(bre, cipherName2);
                ame = AES256Cipher.AES_Decode(ame, cipherName2);
                // The status column is selected but not read, and the last two constructor
                // arguments are always an empty string and 0.
                list.add(new Collocations(idWord, wordTemp, code, type, spelling,bre,ame,"",0));
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        c.close();
        db.close();
        listener.onSuccess(list);
    }



    public void SetFavourite(int id, int iStatus, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        boolean isSuccess = false;

        // iStatus 1 deletes the favourite row through the helper and 0 adds one. Any other value
        // returns without calling the listener.
        if (iStatus == 1) {
            long result = helper.deleteFavouriteCollocations(id);
            isSuccess = result <= 0;
            listener.onSuccess(isSuccess);
        } else if (iStatus == 0) {
            // The add counts as successful only when the helper returns a positive value, so a
            // returned 5 gives true and 0 or -1 gives false.
            long result = helper.addFavouriteCollocations(id);
            isSuccess = result > 0;
            listener.onSuccess(isSuccess);
        }
    }

    public void CheckFavourite(int id, final LoadCallBackListenerOut<Boolean> listener){
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = helper.getWritableDatabase();
        // id is an int, so putting it into the SQL string cannot change the statement. LIMIT 1 is
        // enough because only existence matters.
        String query = "SELECT id,collocations_id FROM favourite_collocations WHERE collocations_id = " + id + " LIMIT 1";
        Cursor c = db.rawQuery(query, null);
        // moveToFirst returns false on an empty cursor, so the listener gets true only when a
        // favourite row exists for this id.
        if (c.moveToFirst() && c.getCount() != 0) {
            listener.onSuccess(true);
        }else{
            listener.onSuccess(false);
        }
        c.close();
    }
    /**
     * Records id in recent collocations through the helper.
     */
    public void SaveRecentSearchWord(int id){
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        helper.addRecenCollocations(id);
    }

    // Lists the collocations saved in history or favourites
    public void GetListSave(String mode, final LoadCallBackListenerOut<ArrayList<Collocations>> listener) {
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });
        SQLiteDatabase db = helper.getWritableDatabase();
        ArrayList<Collocations> list = new ArrayList<>();
        Cursor c;
        String table = "";
        // mode picks which table supplies the saved ids, and either table is joined to
        // collocations on collocations_id.
        if (mode.equals("history")) {
           table = "recent_collocations";
        }else if(mode.equals("favourite")){
            table="favourite_collocations";
        }

        // Sorting by the join table's id in descending order puts the highest id first, so
        // favourite rows with ids 3, 7 and 5 come back as 7, 5, 3.
        String query = "SELECT w.id, w.word, w.code, w.type, w.spelling, w.bre, w.ame, w.status  FROM collocations w JOIN " + table + " f ON w.id = f.collocations_id ORDER BY f.id DESC";

        c = db.rawQuery(query, null);
        // Rows are decoded exactly as in SearchWord, with the same early stop on any exception.
        c.moveToFirst();
        try {
            while (!c.isAfterLast()) {
                int idWord = Integer.parseInt(c.getString(0));
                String wordTemp = c.getString(1);
                String code = c.getString(2);
                String type = c.getString(3);
                String spelling = c.getString(4);
                String bre = c.getString(5);
                String ame = c.getString(6);
                String cipherName2 = "AES256_KEY_PLACEHOLDER";
                code = AES256Cipher.AES_Decode(code, cipherName2);
                type = AES256Cipher.AES_Decode(type, cipherName2);
                spelling = AES256Cipher.AES_Decode(spelling, cipherName2);
                bre = AES256Cipher.AES_Decode(bre, cipherName2);
                ame = AES256Cipher.AES_Decode(ame, cipherName2);
                list.add(new Collocations(idWord, wordTemp, code, type, spelling,bre,ame,"",0));
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        c.close();
        db.close();
        listener.onSuccess(list);
    }
    public void DeleteAllRecent(final LoadCallBackListenerOut<Integer> listener) {
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });

        // The helper's long result is narrowed to int before it is passed to the listener.
        listener.onSuccess((int) helper.DeleteAllRecentCollocations());
    }

    public void DeleteAllFavorites(final LoadCallBackListenerOut<Integer> listener) {
        DatabaseHelper helper =  DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int c) {

            }

            @Override
            public void finished() {

            }
        });

        // The helper's long result is narrowed to int in the same way as in DeleteAllRecent.
        listener.onSuccess((int) helper.DeleteAllFavoritesCollocations());
    }

}
