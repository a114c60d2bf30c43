/*
 * Keeps recording rows in the record table in step with their files on disk. Adding and updating
 * run synchronously and return values directly, while the list read reports through a callback.
 * Both delete methods remove the database row first and delete the file at the stored path only
 * when the helper reports a positive result. If the row delete fails, the file is left in place.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Record;

public class RecordInterator {

    private Context context;

    public RecordInterator(Context context) {
        this.context = context;
    }

    /**
     * AddRecord's long result is cast to int and stored as the record's id. The same object is
     * returned, so the caller's reference gets the new id as well.
     */
    public Record AddGhiAm(Record record) {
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
        dbHelper.getWritableDatabase();
        long idadd = dbHelper.AddRecord(record);
        record.setId((int) idadd);
        return record;
    }

    /**
     * Returns the helper's long result narrowed to int; the record passed in is not modified here.
     */
    public int UpdateGhiAm(Record record) {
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
        dbHelper.getWritableDatabase();
        long idupdate = dbHelper.UpdateRecord(record);
        return (int) idupdate;
    }

    /**
     * Deletes every record with the given status one row at a time by id, then removes that row's
     * file if it exists. For example, three rows with status 0 lead to three DeleteRecordById
     * calls and up to three file deletions.
     */
    public void DeleteGhiAmByStatus(int status) {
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
        String selectQuery = "SELECT id,name,path FROM " + "record" + " WHERE status = " + status;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {

                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String url = cursor.getString(2);
                // The file is touched only after the row delete reports a positive value, so a row
                // that could not be removed keeps its file.
                long check = dbHelper.DeleteRecordById(id);
                if (check > 0) {
                    File file = new File(url);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // An exception ends the loop, but rows and files already handled stay deleted.
            e.printStackTrace();
        }
        cursor.close();
        db.close();
    }

    /**
     * Uses the id and path carried by the passed Record without reading the table. If the path no
     * longer exists, the row is still removed and the file step is skipped.
     */
    public void DeleteGhiAmById(Record r) {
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
        long check = dbHelper.DeleteRecordById(r.getId());
        if (check > 0) {
            File file = new File(r.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Lists only rows with status 1, highest id first. Each Record is built with status 0 and an
     * empty website link whatever is stored, and the path column goes into the links argument.
     */
    public void GetListRecord(final LoadCallBackListenerOut<ArrayList<Record>> out) {
        ArrayList<Record> results = new ArrayList<>();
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
        String selectQuery = "SELECT id,name,path,created FROM " + "record" + " WHERE status = 1 ORDER BY id DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String links = cursor.getString(2);
                String links_website = "";
                int status = 0;
                String created = cursor.getString(3);
                Record rt = new Record(id, name, links, links_website, status, created);
                results.add(rt);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        // Called even after a parse failure, with the records read before it.
        out.onSuccess(results);
    }
}
