/*
 * Reads and writes the user's vocabulary lists in the app's SQLite database. The data is made of
 * groups and of words saved into a group, where each word points at a thesaurus, collocation or
 * academic entry. Each method gets a DatabaseHelper: the shared getInstance one for the two list
 * reads, and a fresh one for the writes. It then opens a writable database, runs its own SQL or
 * delegates to a helper method, and reports through the given LoadCallBackListenerOut. Every
 * method has empty copy-progress listener callbacks and calls its callback synchronously, before
 * it returns.
 */
package thesaurus.collocations.english.one.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.model.entity.Thesaurus;
import thesaurus.collocations.english.one.model.entity.VocabularyGroup;
import thesaurus.collocations.english.one.model.entity.VocabularyWord;
import thesaurus.collocations.english.one.utils.AES256Cipher;

public class MyVocabularyInterator {
    /**
     * Used only to build a DatabaseHelper in each call; no database or cursor is kept between
     * calls.
     */
    private Context context;

    public MyVocabularyInterator(Context context) {
        this.context = context;
    }

    /**
     * Builds one VocabularyGroup per vocabulary_group row, highest id first. Two correlated
     * subqueries count that group's vocabulary_word rows of type 'collocation' and of type
     * 'academic'. For example, a group with three collocation words and one academic word yields
     * collocation=3 and academic=1.
     */
    public void GetListVocabularyGroup(final LoadCallBackListenerOut<ArrayList<VocabularyGroup>> callback) {
        ArrayList<VocabularyGroup> results = new ArrayList<>();
        String query = "SELECT id,name,icon, (SELECT COUNT(W.id) FROM " + "vocabulary_word" + " AS W WHERE W.group_id = G.id AND type = 'collocation' ) AS collocation, (SELECT COUNT(W.id) FROM " + "vocabulary_word" + " AS W WHERE W.group_id = G.id AND type = 'academic' ) AS academic FROM " + "vocabulary_group" + " AS G ORDER BY id DESC";
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        Cursor cursor = db.rawQuery(query, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the callback receives an empty list.
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                // Every column is read as a string and parsed. A value that does not parse throws,
                // which the catch below turns into ending the loop, so the groups already read are
                // still delivered.
                int id = Integer.parseInt(cursor.getString(0));
                String name = cursor.getString(1);
                String icon = cursor.getString(2);
                int collocation = Integer.parseInt(cursor.getString(3));
                int academic = Integer.parseInt(cursor.getString(4));
                // Only the collocation and academic counts come from the query; the other numeric
                // constructor arguments are always 0.
                VocabularyGroup vgroup = new VocabularyGroup(id, name, icon, 0, collocation, 0, 0, academic);
                results.add(vgroup);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        // Reached after the catch as well, so onSuccess fires even when reading stopped early; the
        // cursor and database are closed before it.
        callback.onSuccess(results);

    }

    /**
     * Delegates the insert to the helper. The getWritableDatabase result is not kept, and out
     * always receives true because the helper's outcome is never examined.
     */
    public void AddVocabularyGroup(VocabularyGroup object, final LoadCallBackListenerOut<Boolean> out) {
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
        dbHelper.AddVocabularyGroup(object);
        out.onSuccess(true);
    }

    /**
     * Same pattern as the add: the helper does the update, and true is reported without checking
     * the result.
     */
    public void UpdateVocabularyGroup(VocabularyGroup object, final LoadCallBackListenerOut<Boolean> out) {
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
        dbHelper.UpdateVocabularyGroup(object);
        out.onSuccess(true);
    }

    /**
     * The helper removes the group; this method itself issues no delete for the group's words.
     */
    public void DeleteVocabularyGroup(VocabularyGroup object, final LoadCallBackListenerOut<Boolean> out) {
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
        dbHelper.DeleteVocabularyGroup(object);
        out.onSuccess(true);
    }

    /**
     * Inserts the collocation word only if no vocabulary_word row already links the same
     * collocation_id and group_id, so adding it twice to one group stores one row. For example,
     * collocation 12 already in group 3 returns a row, nothing is inserted, and true is still
     * reported.
     */
    public void AddCollocationVocabulary(VocabularyWord vocabularyCollocation, final LoadCallBackListenerOut<Boolean> out) {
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
        String query = "SELECT id FROM " + "vocabulary_word" + " WHERE collocation_id = " + vocabularyCollocation.getCollocations().getId() + " AND group_id = " + vocabularyCollocation.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst returns false only when the lookup found no row, and that else branch is
        // where the insert happens; a found row means nothing is added.
        if (cursor.moveToFirst()) {
            if (cursor.getCount() == 0) {
                dbHelper.AddVocabularyCollocation(vocabularyCollocation);
            }
        } else {
            dbHelper.AddVocabularyCollocation(vocabularyCollocation);
        }
        cursor.close();
        db.close();
        out.onSuccess(true);
    }

    /**
     * Same duplicate check as the collocation add, keyed on academic_id and group_id instead.
     */
    public void AddAcademicVocabulary(VocabularyWord vocabularyAcademic, final LoadCallBackListenerOut<Boolean> out) {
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
        String query = "SELECT id FROM " + "vocabulary_word" + " WHERE academic_id = " + vocabularyAcademic.getAcademic().getId() + " AND group_id = " + vocabularyAcademic.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            if (cursor.getCount() == 0) {
                dbHelper.AddVocabularyAcademic(vocabularyAcademic);
            }
        } else {
            dbHelper.AddVocabularyAcademic(vocabularyAcademic);
        }
        cursor.close();
        db.close();
        out.onSuccess(true);
    }

    /**
     * Same duplicate check, keyed on thesaurus_id and group_id.
     */
    public void AddThesaurusVocabulary(VocabularyWord vocabularyThesaurus, final LoadCallBackListenerOut<Boolean> out) {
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
        String query = "SELECT id FROM " + "vocabulary_word" + " WHERE thesaurus_id = " + vocabularyThesaurus.getThesaurus().getId() + " AND group_id = " + vocabularyThesaurus.getVocabularyGroup().getId() + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            if (cursor.getCount() == 0) {
                dbHelper.AddVocabularyThesaurus(vocabularyThesaurus);
            }
        } else {
            dbHelper.AddVocabularyThesaurus(vocabularyThesaurus);
        }
        cursor.close();
        db.close();
        out.onSuccess(true);
    }

    /**
     * Lists one group's words, highest id first. For each row the type column picks which entry
     * table to read, so only one of thesaurus, collocations and academic is set and the other two
     * stay null. A type other than the three known values gives a word with all three null.
     */
    public void GetListVocabularyWord(VocabularyGroup vgroup, final LoadCallBackListenerOut<ArrayList<VocabularyWord>> callback) {
        ArrayList<VocabularyWord> results = new ArrayList<>();
        String query = "SELECT id,word_id,thesaurus_id,collocation_id,culture_id,academic_id,type FROM vocabulary_word WHERE group_id = " + vgroup.getId() + " ORDER BY id DESC";
        Cursor cursor, cursor2;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                // All six id columns are parsed for every row, even though only one is used for a
                // given type. A column that does not parse ends the loop through the catch, and
                // the words collected so far are still returned.
                int id = Integer.parseInt(cursor.getString(0));
                int wordId = Integer.parseInt(cursor.getString(1));
                int thesaurusId = Integer.parseInt(cursor.getString(2));
                int collocationId = Integer.parseInt(cursor.getString(3));
                int cultureId = Integer.parseInt(cursor.getString(4));
                int academicId = Integer.parseInt(cursor.getString(5));
                String type = cursor.getString(6);

                Thesaurus thesaurus = null;
                Collocations collocations = null;
                Academic academic = null;


                if (type.equals("thesaurus")) {
                    // The word column is kept as stored, while code, spelling, ame and type are
                    // passed through AES256Cipher.AES_Decode. Context stays empty here;
                    // ThesaurusDetailInterator.WordDetail loads it separately.
                    String entryQuery = "SELECT id,word,code,spelling,ame,type FROM thesaurus WHERE id = " + thesaurusId + "  LIMIT 1";
                    cursor2 = db.rawQuery(entryQuery, null);
                    cursor2.moveToFirst();
                    // If the referenced thesaurus row is missing, thesaurus stays null but the
                    // word is still added to the results.
                    if (cursor2.getCount() > 0) {
                        int tid = Integer.parseInt(cursor2.getString(0));
                        String tword = cursor2.getString(1);
                        String tcode = AES256Cipher.AES_Decode(cursor2.getString(2), "YOUR_AES_KEY_HERE");
                        String tContext = "";
                        String tspelling = AES256Cipher.AES_Decode(cursor2.getString(3), "YOUR_AES_KEY_HERE");
                        String tame = AES256Cipher.AES_Decode(cursor2.getString(4), "YOUR_AES_KEY_HERE");
                        String ttype = AES256Cipher.AES_Decode(cursor2.getString(5), "YOUR_AES_KEY_HERE");
                        thesaurus = new Thesaurus(tid, tword, tcode, tContext, ttype, tspelling, tame, "", "", 0);
                    }
                    cursor2.close();

                } else if (type.equals("collocation")) {
                    // The word is plain and the other five text columns are decoded; meaning is
                    // left empty and vector is 0.
                    String entryQuery = "SELECT id,word,code,type,spelling,bre,ame FROM collocations WHERE id = " + collocationId + "  LIMIT 1";
                    cursor2 = db.rawQuery(entryQuery, null);
                    cursor2.moveToFirst();
                    if (cursor2.getCount() > 0) {
                        int cid = Integer.parseInt(cursor2.getString(0));
                        String cword = cursor2.getString(1);
                        String ccode = AES256Cipher.AES_Decode(cursor2.getString(2), "YOUR_AES_KEY_HERE");
                        String ctype = AES256Cipher.AES_Decode(cursor2.getString(3), "YOUR_AES_KEY_HERE");
                        String cspelling = AES256Cipher.AES_Decode(cursor2.getString(4), "YOUR_AES_KEY_HERE");
                        String cbre = AES256Cipher.AES_Decode(cursor2.getString(5), "YOUR_AES_KEY_HERE");
                        String came = AES256Cipher.AES_Decode(cursor2.getString(6), "YOUR_AES_KEY_HERE");
                        String cmeaning = "";
                        int cvector = 0;
                        collocations = new Collocations(cid, cword, ccode, ctype, cspelling, cbre, came, cmeaning, cvector);
                    }
                    cursor2.close();
                } else if (type.equals("academic")) {
                    // Only the type column is decoded; context and collocation are passed as empty
                    // strings.
                    String entryQuery = "SELECT id,word,type FROM academic WHERE id = " + academicId + "  LIMIT 1";
                    cursor2 = db.rawQuery(entryQuery, null);
                    cursor2.moveToFirst();
                    if (cursor2.getCount() > 0) {
                        int academic_id = Integer.parseInt(cursor2.getString(0));
                        String academic_word = cursor2.getString(1);
                        String academic_type = AES256Cipher.AES_Decode(cursor2.getString(2), "YOUR_AES_KEY_HERE");
                        String academic_context = "";
                        String academic_collocation = "";
                        academic = new Academic(academic_id, academic_word, academic_context, academic_type, academic_collocation);
                    }
                    cursor2.close();
                }

                // The group object passed in is shared by every word built, and the last
                // constructor argument is fixed at 0.
                VocabularyWord myWord = new VocabularyWord(id, vgroup, thesaurus, collocations, academic, type, 0);
                results.add(myWord);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // A decode or parse failure ends the whole loop, not just the current row.
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        callback.onSuccess(results);
    }

    /**
     * Removes every word of the given group through the helper and reports true without checking
     * how many rows went.
     */
    public void DeleteAllVocabularyWord(VocabularyGroup vgroup, final LoadCallBackListenerOut<Boolean> out) {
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
        dbHelper.DeleteVocabularyWord(vgroup);
        out.onSuccess(true);
    }

    /**
     * Deletes one vocabulary_word row by its own id (the id column read in GetListVocabularyWord),
     * not by an entry id.
     */
    public void DeleteVocabularyWordId(int wordId, final LoadCallBackListenerOut<Boolean> out) {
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
        dbHelper.DeleteVocabularyWordID(wordId);
        out.onSuccess(true);
    }
}
