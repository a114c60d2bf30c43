/*
 * Searches academic words and manages their favourites and recent history in SQLite. Every result
 * goes synchronously to a LoadCallBackListenerOut. Each method gets its DatabaseHelper through
 * getInstance with empty copy listeners. The list readers decode the stored type column with
 * AES256Cipher and build Academic objects with empty strings in the other text fields. Favourite
 * edits, recent saves and bulk deletes go through DatabaseHelper's own methods; the rest run raw
 * queries.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.utils.AES256Cipher;

public class AcademicInterator {
    private Context context;
    public AcademicInterator(Context context) {
        this.context = context;
    }


    /**
     * For mode "search", match "start" finds words beginning with key (key "ab" gives pattern
     * "ab%"); any other match finds words containing it ("%ab%"). Either way the results are
     * capped at 20. Mode "top" returns 100 rows in random order.
     */
    public void SearchWord(String key,String mode,String match,LoadCallBackListenerOut<ArrayList<Academic>> loadCallback) {
        ArrayList<Academic> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        Cursor cursor;
        if (mode.equals("search")){
            if(match.equals("start")){
                cursor = db.rawQuery("SELECT id,word,type FROM academic WHERE word LIKE ?  LIMIT 20",new String[]{key + "%"});
            }
            else {
                cursor = db.rawQuery("SELECT id,word,type FROM academic WHERE word LIKE ?  LIMIT 20",new String[]{"%" + key + "%"});
            }
        }
        else if (mode.equals("top")){
            cursor = db.rawQuery("SELECT id,word,type FROM academic ORDER BY RANDOM() LIMIT 100",null);
        }
        else {
            cursor = db.rawQuery("",null);
        }
        // The result of moveToFirst is not checked; on an empty cursor isAfterLast is already
        // true, so the loop adds nothing and an empty list is reported.
        cursor.moveToFirst();
        // If decoding a row throws, the loop stops at that row, and the rows read before it are
        // still reported.
        try {
            while (!cursor.isAfterLast()) {
                int k = 0;
                int id = Integer.parseInt(cursor.getString(k));
                k++;
                String word = cursor.getString(k);
                k++;
                String type = cursor.getString(k);
                type = AES256Cipher.AES_Decode(type, "YOUR_AES_KEY");
                Academic academic = new Academic(id,word,"",type,"");
                list.add(academic);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        // The callback runs on the calling thread, after the cursor and database are closed.
        loadCallback.onSuccess(list);
    }
    /**
     * Only mode 0 and mode 1 call the callback; for any other mode the callback is never invoked.
     */
    public void SetFavourite(int id,int mode,LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        //mode = 0 save favourite
        //mode = 1 delete favourite
        if(mode == 1){
            // For a delete the callback gets true when the helper returns zero or less, so 1
            // removed row reports false; for an add, true means a positive return.
            loadCallBackListenerOut.onSuccess(databaseHelper.deleteFavouriteAcademic(id) <= 0);
        }
        else if(mode == 0){
            loadCallBackListenerOut.onSuccess(databaseHelper.addFavouriteAcademic(id) > 0);
        }
    }
    public void CheckFavourite(int id,LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        // Only whether a row exists matters; the selected columns are never read. This method
        // closes the cursor but not the database.
        Cursor cursor = db.rawQuery("SELECT id,academic_id FROM favourite_academic WHERE academic_id = " + id + " LIMIT 1",null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            loadCallBackListenerOut.onSuccess(true);
        }
        else {
            loadCallBackListenerOut.onSuccess(false);
        }
        cursor.close();
    }
    public void SaveRecentSearchWord(int id){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        // Records id in recent history through the helper; no callback is given.
        databaseHelper.addRecenAcademic(id);
    }
    public void GetListSave(String mode, LoadCallBackListenerOut<ArrayList<Academic>> loadCallback){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        ArrayList<Academic> list = new ArrayList<>();
        String table = "";
        if (mode.equals("history")){
            table = "recent_academic";
        }
        else if(mode.equals("favourite")){
            table = "favourite_academic";
        }
        // The chosen table is joined on academic_id and sorted by its own id descending, so the
        // entry saved or viewed most recently comes first.
        Cursor cursor = db.rawQuery("SELECT w.id, w.word, w.type FROM academic w JOIN " + table + " f ON w.id = f.academic_id ORDER BY f.id DESC",null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int k = 0;
                int id = Integer.parseInt(cursor.getString(k));
                k++;
                String word = cursor.getString(k);
                k++;
                String type = cursor.getString(k);
                type = AES256Cipher.AES_Decode(type, "YOUR_AES_KEY");
                Academic academic = new Academic(id,word,"",type,"");
                list.add(academic);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        loadCallback.onSuccess(list);
    }
    public void DeleteAllRecent(LoadCallBackListenerOut<Integer> loadCallback){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        // The count returned by the helper is cast to int before it is passed on.
        loadCallback.onSuccess((int) databaseHelper.DeleteAllRecentAcademic());
    }
    public void DeleteAllFavorites(LoadCallBackListenerOut<Integer> loadCallback){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        loadCallback.onSuccess((int) databaseHelper.DeleteAllFavoritesAcademic());
    }


}
