/*
 * Manages the app's single SQLite file. On first open it builds the user tables, then overwrites
 * the file with a prebuilt copy from the assets, reporting progress through a listener. Afterwards
 * it offers insert, update and delete calls for those tables. The constructor opens the database
 * through getReadableDatabase, which lets SQLiteOpenHelper run onCreate or onUpgrade; those
 * callbacks only set flags and build tables, and the constructor acts on the flags once the handle
 * is closed. getInstance keeps one shared instance, so through it this check runs once per
 * process, and each write method opens the writable database, runs its statements and closes it
 * again.
 */
package thesaurus.collocations.english.one.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import thesaurus.collocations.english.one.model.entity.Ads;
import thesaurus.collocations.english.one.model.entity.Hits;
import thesaurus.collocations.english.one.model.entity.Record;
import thesaurus.collocations.english.one.model.entity.VocabularyGroup;
import thesaurus.collocations.english.one.model.entity.VocabularyWord;
import thesaurus.collocations.english.one.utils.Session;

/**
 * Extends SQLiteOpenHelper so that the framework's version check decides whether the file is
 * rebuilt, which in this class always ends in a fresh asset copy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared instance created lazily by getInstance; it is built from the application context
     * rather than the caller's context.
     */
    private static DatabaseHelper mInstance;

    /**
     * The same name serves as the asset to copy, the file written under DBLOCATION, and the path
     * openDatabase resolves through getDatabasePath.
     */
    private static final String DATABASE_NAME = "db.sqlite";
    /**
     * Raising this above the version stored in an installed file makes onUpgrade drop the user
     * tables, and the constructor then copies the asset file over them, so rows in those tables do
     * not survive.
     */
    private static final int VERSION = 2;
    /**
     * Target folder for copyDatabase; the constructor overwrites this static with the running
     * app's own data directory, so the literal only applies before any instance has been built.
     */
    public static String DBLOCATION = "/data/data/thesaurus.collocations.english.appfree/databases/";
    /**
     * The schema strings below are run only by onCreate, and most give each table an autoincrement
     * id primary key.
     */
    public static String CREATE_TABLE_OAUTH2_ACCESS_TOKEN =
            "CREATE TABLE oauth2_access_token(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "expires TEXT," +
                    "code TEXT," +
                    "created TEXT" +
                    ");";

    public static String CREATE_TABLE_FAVOURITE_ES =
            "CREATE TABLE favourite_es(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "word_id INTEGER" +
                    ");";
    public static String CREATE_TABLE_FAVOURITE_SE =
            "CREATE TABLE favourite_se(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "word_id INTEGER" +
                    ");";
    public static String CREATE_TABLE_HISTORY =
            "CREATE TABLE history(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "word_id INTEGER" +
                    ");";

    public static String CREATE_TABLE_RECENT_ES =
            "CREATE TABLE recent_es(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "word_id INTEGER" +
                    ");";
    public static String CREATE_TABLE_RECENT_SE =
            "CREATE TABLE recent_se(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "word_id INTEGER" +
                    ");";

    /**
     * AddFirstAds and UpdateFirstAds never write app_open_ads, so a row inserted through them
     * leaves that column null.
     */
    public static String CREATE_TABLE_ADS = "CREATE TABLE ads(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "open_app INTEGER," +
            "open_video INTEGER," +
            "open_banner_footer INTEGER, " +
            "app_open_ads INTEGER" +
            ");";

    /**
     * UpdateRecord rewrites name, path and status, leaving duration and created as they were
     * inserted.
     */
    public static String CREATE_TABLE_RECORD = "CREATE TABLE record(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "path TEXT," +
            "duration TEXT, " +
            "status INTEGER, " +
            "created TEXT " +
            ");";

    public static String CREATE_TABLE_HITS = "CREATE TABLE hits(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "video INTEGER," +
            "post INTEGER " +
            ");";

    public static String CREATE_TABLE_FAVOURITE_CULTURE =
            "CREATE TABLE favourite_culture(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "culture_id INTEGER" +
                    ");";
    public static String CREATE_TABLE_FAVOURITE_THESAURUS =
            "CREATE TABLE favourite_thesaurus(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "thesaurus_id INTEGER" +
                    ");";

    public static String CREATE_TABLE_FAVOURITE_COLLOCATIONS =
            "CREATE TABLE favourite_collocations(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "collocations_id INTEGER" +
                    ");";

    public static String CREATE_TABLE_FAVOURITE_ACADEMIC =
            "CREATE TABLE favourite_academic(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "academic_id INTEGER" +
                    ");";

    /**
     * Here thesaurus_id is the autoincrement key and id is a plain column, the reverse of the
     * layout used by the other recent tables.
     */
    public static String CREATE_TABLE_RECENT_THESAURUS =
            "CREATE TABLE recent_thesaurus(thesaurus_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id INTEGER" +
                    ");";

    public static String CREATE_TABLE_RECENT_COLLOCATIONS =
            "CREATE TABLE recent_collocations(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "collocations_id INTEGER" +
                    ");";

    public static String CREATE_TABLE_RECENT_ACADEMIC =
            "CREATE TABLE recent_academic(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "academic_id INTEGER" +
                    ");";


    public static String CREATE_TABLE_GROUP_VOCABULARY =
            "CREATE TABLE vocabulary_group(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "name TEXT, " +
                    "icon TEXT " +
                    ");";


    public static String CREATE_TABLE_NOTE =
            "CREATE TABLE note(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "collocation_id INTEGER, " +
                    "content TEXT " +
                    ")";


    /**
     * One row links a group to one item: each AddVocabulary method fills the matching id column
     * and sets the other item id columns to 0.
     */
    public static String CREATE_TABLE_WORD_VOCABULARY =
            "CREATE TABLE vocabulary_word(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "group_id INTEGER, " +
                    "word_id INTEGER, " +
                    "thesaurus_id INTEGER, " +
                    "collocation_id INTEGER, " +
                    "culture_id INTEGER, " +
                    "academic_id INTEGER, " +
                    "type TEXT, " +
                    "show INTEGER " +
                    ");";

    /**
     * Set by onCreate and onUpgrade while getReadableDatabase runs; the constructor reads it
     * afterwards to choose between copying the asset file and calling finished directly.
     */
    public boolean mInvalidDatabaseFile = false;
    /**
     * Set only by onUpgrade; it makes the constructor call doUpgrade after the copy step.
     */
    private boolean mIsUpgraded = false;
    /**
     * Raised by onOpen and lowered by the overridden close; the helper's connection is closed only
     * when this falls back to zero.
     */
    private int mOpenConnections = 0;

    /**
     * Separate handle that openDatabase opens straight from the file path, outside the helper's
     * own cached connection.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Table names used by the write methods and by onUpgrade; TABLE_WORD has no CREATE string here
     * and only appears in the drop list.
     */
    public static final String TABLE_OAUTH2_ACCESS_TOKEN = "oauth2_access_token";
    public static final String TABLE_FAVOURITE_ES = "favourite_es";
    public static final String TABLE_FAVOURITE_SE = "favourite_se";
    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_RECENT_ES = "recent_es";
    public static final String TABLE_RECENT_SE = "recent_se";
    public static final String TABLE_WORD = "word";
    public static final String TABLE_ADS = "ads";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_HITS = "hits";
    public static final String TABLE_FAVOURITE_CULTURE = "favourite_culture";
    public static final String TABLE_FAVOURITE_THESAURUS = "favourite_thesaurus";
    public static final String TABLE_FAVOURITE_COLLOCATIONS = "favourite_collocations";
    public static final String TABLE_FAVOURITE_ACADEMIC = "favourite_academic";
    public static final String TABLE_RECENT_THESAURUS = "recent_thesaurus";
    public static final String TABLE_RECENT_COLLOCATIONS = "recent_collocations";
    public static final String TABLE_RECENT_ACADEMIC = "recent_academic";
    public static final String TABLE_VOCABULARY_GROUP = "vocabulary_group";
    public static final String TABLE_VOCABULARY_WORD = "vocabulary_word";
    public static final String TABLE_NOTE = "note";




    // Columns
    public static final String OAUTH2_ACCESS_TOKEN_ID = "id";
    /**
     * Several of these constants share the text "id" across different tables, so the prefix of the
     * constant, not its value, tells which table it belongs to.
     */
    public static final String OAUTH2_ACCESS_TOKEN_EXPIRES = "expires";
    public static final String OAUTH2_ACCESS_TOKEN_CREATED = "created";
    public static final String OAUTH2_ACCESS_TOKEN_CODE = "code";

    public static final String FAVOURITE_ID_ES = "id";
    public static final String FAVOURITE_WORD_ID_ES = "word_id";

    public static final String FAVOURITE_ID_SE = "id";
    public static final String FAVOURITE_WORD_ID_SE = "word_id";

    public static final String HISTORY_ID = "id";
    public static final String HISTORY_WORD_ID = "word_id";

    public static final String RECENT_ES_ID = "id";
    public static final String RECENT_ES_WORD_ID = "word_id";

    public static final String RECENT_SE_ID = "id";
    public static final String RECENT_SE_WORD_ID = "word_id";

    public static final String RECORD_ID = "id";
    public static final String RECORD_NAME = "name";
    public static final String RECORD_PATH = "path";
    public static final String RECORD_DURATION = "duration";
    public static final String RECORD_STATUS = "status";
    public static final String RECORD_CREATED = "created";

    public static final String HITS_VIDEO = "video";
    public static final String HITS_POST = "post";
    public static final String HITS_ID = "id";


    public static final String FAVOURITE_ID_CULTURE = "id";
    public static final String FAVOURITE_CULTURE_ID = "culture_id";

    public static final String FAVOURITE_ID_THESAURUS = "id";
    public static final String FAVOURITE_THESAURUS_ID = "thesaurus_id";

    public static final String FAVOURITE_ID_COLLOCATIONS = "id";
    public static final String FAVOURITE_COLLOCATIONS_ID = "collocations_id";

    public static final String FAVOURITE_ID_ACADEMIC = "id";
    public static final String FAVOURITE_ACADEMIC_ID = "academic_id";

    public static final String RECENT_ID_THESAURUS = "id";
    public static final String RECENT_THESAURUS_ID = "thesaurus_id";

    public static final String RECENT_ID_COLLOCATIONS = "id";
    public static final String RECENT_COLLOCATIONS_ID = "collocations_id";

    public static final String RECENT_ID_ACADEMIC = "id";
    public static final String RECENT_ACADEMIC_ID = "academic_id";


    public static final String VOCABULARY_GROUP_ID = "id";
    public static final String VOCABULARY_GROUP_NAME = "name";
    public static final String VOCABULARY_GROUP_ICON = "icon";

    public static final String VOCABULARY_WORD_ID = "id";
    public static final String VOCABULARY_WORD_IDID = "word_id";
    public static final String VOCABULARY_WORD_THESAURUS_ID = "thesaurus_id";
    public static final String VOCABULARY_GROUP_IDID = "group_id";
    public static final String VOCABULARY_COLLOCATION_IDID = "collocation_id";
    public static final String VOCABULARY_CULTURE_IDID = "culture_id";
    public static final String VOCABULARY_WORD_ACADEMIC_ID = "academic_id";
    public static final String VOCABULARY_WORD_TYPE = "type";
    public static final String VOCABULARY_WORD_SHOW = "show";

    public static final String NOTE_ID = "id";
    public static final String NOTE_COLLOCATION_ID = "collocation_id";
    public static final String NOTE_CONTENT = "content";

    public static final String ADS_ID = "id";
    public static final String ADS_OPEN_APP = "open_app";
    public static final String ADS_OPEN_VIDEO = "open_video";
    public static final String ADS_OPEN_BANNER_FOOTER = "open_banner_footer";
    public static final String ADS_APP_OPEN_ADS = "app_open_ads";


    /**
     * Progress callbacks for the asset copy. startcopy fires once before reading, copying fires
     * with a percentage per chunk while the size is known, and finished fires after the file is
     * written. The constructor also calls finished when no copy is needed.
     */
    public abstract static class DatabaseHelperListener{
        public abstract void finished();
        public abstract void copying(int i);
        public abstract void startcopy();
    }

    /**
     * Listener from the first construction; because getInstance reuses the instance, listeners
     * passed to later getInstance calls are never stored.
     */
    private DatabaseHelperListener listener;
    private  Context mContext;
    /**
     * Construction has side effects: it opens and closes the database so that SQLiteOpenHelper can
     * run onCreate or onUpgrade, then acts on the flags they set, possibly copying the whole asset
     * file on the calling thread before it returns.
     */
    public DatabaseHelper(final Context context, DatabaseHelperListener listener) {
        super(context, DATABASE_NAME, null, VERSION);
        mContext = context;
        this.listener = listener;
        // From API 17 the data directory comes from ApplicationInfo; on older releases the path is
        // built from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DBLOCATION = mContext.getApplicationInfo().dataDir + "/databases/";
        else
            DBLOCATION = "/data/data/" + context.getPackageName() + "/databases/";
        SQLiteDatabase db = null;
        try {
            // For a missing file this runs onCreate, and for an older stored version it runs
            // onUpgrade; both only set flags at this point, and onOpen also raises
            // mOpenConnections.
            db = this.getReadableDatabase();
            if (db != null) {
                // Closed before the copy starts, so no open handle from this step sits on the file
                // that copyDatabase overwrites.
                db.close();
            }
            // If the copy fails, copyDatabase returns false without calling finished, so the
            // listener receives only startcopy and perhaps some copying calls.
            if(mInvalidDatabaseFile)
            {
                copyDatabase(context);
            }
            else
            {
                this.listener.finished();
            }
            if(mIsUpgraded)
            {
                // db is already closed at this point, and doUpgrade does not use it.
                doUpgrade(context, db);
            }
        } catch (SQLiteException e) {
            if(db != null && db.isOpen())
            {
                db.close();
            }

        } catch (RuntimeException e) {
            if(db != null && db.isOpen())
            {
                db.close();
            }
            throw e;
        }
        finally
        {
            // isOpen is checked first, so reaching this after the earlier close does nothing
            // further.
            if(db != null && db.isOpen())
            {
                db.close();
            }
        }
    }

    /**
     * Called only from the constructor after an upgrade; its body is empty, so the freshly copied
     * asset file is what remains.
     */
    private void doUpgrade(Context context, SQLiteDatabase db) {
        // no data migration is performed
    }

    /**
     * Synchronized so that two threads cannot both construct the instance; it is built from the
     * application context, and once it exists the listener passed to later calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance(final Context c, DatabaseHelperListener listener) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(c.getApplicationContext(), listener);
        }

        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The flag is set first, so that once this open returns the constructor replaces the whole
        // file, including the tables built below, with the asset copy.
        mInvalidDatabaseFile = true;
        db.execSQL(CREATE_TABLE_OAUTH2_ACCESS_TOKEN);
        db.execSQL(CREATE_TABLE_FAVOURITE_ES);
        db.execSQL(CREATE_TABLE_FAVOURITE_SE);
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_RECENT_ES);
        db.execSQL(CREATE_TABLE_RECENT_SE);
        db.execSQL(CREATE_TABLE_ADS);
        db.execSQL(CREATE_TABLE_RECORD);
        db.execSQL(CREATE_TABLE_HITS);
        db.execSQL(CREATE_TABLE_FAVOURITE_CULTURE);
        db.execSQL(CREATE_TABLE_FAVOURITE_THESAURUS);
        db.execSQL(CREATE_TABLE_RECENT_THESAURUS);
        db.execSQL(CREATE_TABLE_FAVOURITE_COLLOCATIONS);
        db.execSQL(CREATE_TABLE_RECENT_COLLOCATIONS);
        db.execSQL(CREATE_TABLE_GROUP_VOCABULARY);
        db.execSQL(CREATE_TABLE_WORD_VOCABULARY);
        db.execSQL(CREATE_TABLE_FAVOURITE_ACADEMIC);
        db.execSQL(CREATE_TABLE_RECENT_ACADEMIC);
        db.execSQL(CREATE_TABLE_NOTE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both flags are set, so after this open the constructor copies the asset file over the
        // result and then calls doUpgrade.
        mInvalidDatabaseFile = true;
        mIsUpgraded = true;
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OAUTH2_ACCESS_TOKEN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_ES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_SE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_ES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HITS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_CULTURE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_THESAURUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_THESAURUS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_COLLOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_COLLOCATIONS);
        // onCreate never creates word, and IF EXISTS keeps this statement from failing when the
        // table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORD);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOCABULARY_GROUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VOCABULARY_WORD);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_ACADEMIC);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_ACADEMIC);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTE);

        // Recreates the empty user tables, which also sets mInvalidDatabaseFile again.
        onCreate(db);
    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Counts each fresh open; SQLiteOpenHelper calls onOpen when it opens a new connection,
        // not when it hands back one it has cached.
        mOpenConnections++;
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }


    /**
     * Lowers mOpenConnections on each call and closes the helper's connection only when the count
     * reaches zero. For example, two opens raise it to 2, the first close leaves 1 and keeps the
     * connection, and the second close releases it.
     */
    public synchronized void close() {
        mOpenConnections--;
        if (mOpenConnections == 0) {
            super.close();
        }
    }


    /**
     * Keeps mDatabase while it is open; otherwise it opens the file at the context's database path
     * read-write, without the create flag, so a missing file makes this throw.
     */
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes only the handle from openDatabase; the field keeps the closed object, and
     * openDatabase reopens it because isOpen is then false.
     */
    public void closeDatabase() {
        if (mDatabase != null)
            mDatabase.close();
    }

    /**
     * Streams the bundled asset into DBLOCATION in 1 KB chunks while reporting progress, and
     * returns true only after every chunk is written and finished has been called; any exception
     * is printed and the method returns false.
     */
    public boolean copyDatabase(Context context){
        // Marks the copy as not done before the listener hears of it or any byte moves.
        Session.setDoneCopyDb(context, false);
        listener.startcopy();
        try {

            InputStream mInput = mContext.getAssets().open(DATABASE_NAME);

            // available() serves as the total size; when it reports 0, the loop still copies but
            // sends no progress.
            long size = mInput.available();
            String outFileName = DBLOCATION+ DATABASE_NAME;

            // FileOutputStream truncates an existing file, so the tables onCreate built moments
            // earlier are replaced wholesale.
            OutputStream mOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            long total = 0;

            int percent = 0;
            int length;
            while ((length = mInput.read(buffer))>0){
                total += length;
                if(size > 0){
                    // total and size are long, so 100 * total does not overflow for large files.
                    // With size 4096, the first 1024-byte chunk gives 100 * 1024 / 4096 = 25, and
                    // the fourth chunk gives 100.
                    percent = (int )( 100 * total / size);
                    listener.copying(Math.abs(percent));
                }

                mOutput.write(buffer, 0, length);
            }

            //Close the streams
            mOutput.flush();
            mOutput.close();
            mInput.close();
            // finished fires only after both streams are closed, so the copied file is complete
            // when the listener hears of it.
            listener.finished();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

//-------------- table adding


    public long AddFirstAds(Ads ads)
    {
        // Inserts with the caller's own id instead of letting SQLite choose one, so an id that
        // already exists in the table makes the insert fail.
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADS_ID, ads.getId());
        values.put(ADS_OPEN_APP, ads.getOpen_app());
        values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        // Nội dung insert.
        // Chèn một hàng.
        id = db.insert(TABLE_ADS, null, values);
        // This closes the database object itself, not through the overridden close, so the next
        // call reopens the file and onOpen counts again.
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }

    public void UpdateFirstAds(Ads ads){
        // Lấy một instance của SQLiteDatabase cho phép query.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADS_ID, ads.getId());
        values.put(ADS_OPEN_APP, ads.getOpen_app());
        values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());

        // The id is concatenated into the WHERE clause, so id 1 gives "id = 1"; if no row has that
        // id, nothing changes and no row is added.
        db.update(TABLE_ADS,values,ADS_ID + " = " + ads.getId(), null);
        db.close();
    }

    /**
     * Changes only the video and banner flags of the matching row, leaving open_app and
     * app_open_ads untouched.
     */
    public void UpdateDisableAds(Ads ads){
        // Lấy một instance của SQLiteDatabase cho phép query.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        db.update(TABLE_ADS,values,ADS_ID + " = " + ads.getId(), null);
        db.close();
    }

    public long AddFirstHits(Hits hits)
    {
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // As in AddFirstAds, the caller supplies the primary key, so a repeated id fails the
        // insert.
        values.put(HITS_ID, hits.getId());
        values.put(HITS_VIDEO, hits.getVideo());
        values.put(HITS_POST, hits.getPost());
        // Nội dung insert.
        // Chèn một hàng.
        id = db.insert(TABLE_HITS, null, values);
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }

    public void UpdateFirstHits(Hits hits){
        // Lấy một instance của SQLiteDatabase cho phép query.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HITS_ID, hits.getId());
        values.put(HITS_VIDEO, hits.getVideo());
        values.put(HITS_POST, hits.getPost());
        db.update(TABLE_HITS,values,HITS_ID + " = " + hits.getId(), null);
        db.close();
    }



    public long AddRecord(Record record)
    {
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No id is put, so SQLite assigns the next autoincrement value, and insert returns that
        // value.
        values.put(RECORD_NAME, record.getName());
        values.put(RECORD_PATH, record.getPath());
        values.put(RECORD_DURATION, record.getDuration());
        values.put(RECORD_STATUS, record.getStatus());
        values.put(RECORD_CREATED, record.getCreated());
        // Nội dung insert.
        // Chèn một hàng.
        id = db.insert(TABLE_RECORD, null, values);
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }


    public long UpdateRecord(Record record)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_NAME, record.getName());
        values.put(RECORD_PATH, record.getPath());
        values.put(RECORD_STATUS, record.getStatus());
        // updating row
        long row = db.update(TABLE_RECORD, values, RECORD_ID + " = " + record.getId(), null);
        db.close();
        return row;
    }


    public long DeleteRecordByStatus(int status)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every record with this status, not just one, and returns how many rows were
        // deleted.
        long row = db.delete(TABLE_RECORD, RECORD_STATUS + " = " + status, null);
        db.close();
        return row;
    }


    public long DeleteRecordById(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECORD, RECORD_ID + " = " + id, null);
        db.close();
        return row;
    }



    /**
     * No uniqueness is enforced, so adding the same key twice stores two rows, and
     * deleteFavouriteCollocations then removes both.
     */
    public long addFavouriteCollocations(int foreign_key){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_COLLOCATIONS_ID, foreign_key);
        id = db.insert(TABLE_FAVOURITE_COLLOCATIONS, null, values);
        db.close();
        return id ;
    }


    /**
     * Recent entries accumulate with no limit and no check for duplicates; the returned value is
     * the new row id.
     */
    public long addRecenCollocations(int foreign_key){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECENT_COLLOCATIONS_ID, foreign_key);
        id = db.insert(TABLE_RECENT_COLLOCATIONS, null, values);
        db.close();
        return id;
    }

    /**
     * Matches on the stored collocations_id rather than the row id, so every row for that key is
     * removed and the count is returned.
     */
    public long deleteFavouriteCollocations(int foreign_key){
        SQLiteDatabase db = this.getWritableDatabase();

        long row =db.delete(TABLE_FAVOURITE_COLLOCATIONS, FAVOURITE_COLLOCATIONS_ID+"="+foreign_key,null);
        db.close();
        return row;
    }

    public long deleteRecenCollocations(int foreign_key){
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECENT_COLLOCATIONS, RECENT_COLLOCATIONS_ID+"="+foreign_key,null);
        db.close();
        return row;
    }


    /**
     * Same pattern as the collocation methods above, applied to the academic tables.
     */
    public long addFavouriteAcademic(int foreign_key){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_ACADEMIC_ID, foreign_key);
        id = db.insert(TABLE_FAVOURITE_ACADEMIC, null, values);
        db.close();
        return id ;
    }


    public long addRecenAcademic(int foreign_key){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECENT_ACADEMIC_ID, foreign_key);
        id = db.insert(TABLE_RECENT_ACADEMIC, null, values);
        db.close();
        return id;
    }

    public long deleteFavouriteAcademic(int foreign_key){
        SQLiteDatabase db = this.getWritableDatabase();

        long row =db.delete(TABLE_FAVOURITE_ACADEMIC, FAVOURITE_ACADEMIC_ID+"="+foreign_key,null);
        db.close();
        return row;
    }

    public long deleteRecenAcademic(int foreign_key){
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECENT_ACADEMIC, RECENT_ACADEMIC_ID+"="+foreign_key,null);
        db.close();
        return row;
    }





    public long addFavouriteThesaurus(int foreign_key){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_THESAURUS_ID, foreign_key);
        id = db.insert(TABLE_FAVOURITE_THESAURUS, null, values);
        db.close();
        return id ;
    }


    /**
     * The key goes into thesaurus_id, which is the autoincrement primary key of recent_thesaurus,
     * so a key already present makes the insert fail and -1 comes back.
     */
    public long addRecenThesaurus(int foreign_key){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECENT_THESAURUS_ID, foreign_key);
        id = db.insert(TABLE_RECENT_THESAURUS, null, values);
        db.close();
        return id;
    }

    public long deleteFavouriteThesaurus(int foreign_key){
        SQLiteDatabase db = this.getWritableDatabase();

        long row =db.delete(TABLE_FAVOURITE_THESAURUS, FAVOURITE_THESAURUS_ID+"="+foreign_key,null);
        db.close();
        return row;
    }

    /**
     * Deletes by thesaurus_id, the primary key of this table, so at most one row is removed.
     */
    public long deleteRecenThesaurus(int foreign_key){
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECENT_THESAURUS, RECENT_THESAURUS_ID+"="+foreign_key,null);
        db.close();
        return row;
    }

    /**
     * A null where clause removes every row of the table.
     */
    public long DeleteAllRecentThesaurus(){
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECENT_THESAURUS, null,null);
        db.close();
        return row;
    }

    public long DeleteAllRecentCollocations() {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECENT_COLLOCATIONS, null,null);
        db.close();
        return row;
    }

    public long DeleteAllRecentAcademic() {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_RECENT_ACADEMIC, null,null);
        db.close();
        return row;
    }

    public long DeleteAllFavoritesThesaurus() {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_FAVOURITE_THESAURUS, null,null);
        db.close();
        return row;
    }

    public long DeleteAllFavoritesCollocations() {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_FAVOURITE_COLLOCATIONS, null,null);
        db.close();
        return row;
    }

    public long DeleteAllFavoritesAcademic() {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_FAVOURITE_ACADEMIC, null,null);
        db.close();
        return row;
    }

    /**
     * The group's own id is not written; SQLite assigns a new id and insert returns it.
     */
    public long AddVocabularyGroup(VocabularyGroup vocabularyGroup)
    {
        long id = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VOCABULARY_GROUP_NAME, vocabularyGroup.getName());
        values.put(VOCABULARY_GROUP_ICON, vocabularyGroup.getIcon());
        // Nội dung insert.
        // Chèn một hàng.
        id = db.insert(TABLE_VOCABULARY_GROUP, null, values);
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }

    public long UpdateVocabularyGroup(VocabularyGroup vocabularyGroup)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VOCABULARY_GROUP_NAME, vocabularyGroup.getName());
        values.put(VOCABULARY_GROUP_ICON, vocabularyGroup.getIcon());
        // updating row
        long row = db.update(TABLE_VOCABULARY_GROUP, values, VOCABULARY_GROUP_ID + " = " + vocabularyGroup.getId(), null);
        db.close();
        return row;
    }

    /**
     * Removes the group and then every vocabulary word that points to it by group_id. row is
     * reassigned, so the returned count is of deleted words, not groups.
     */
    public long DeleteVocabularyGroup(VocabularyGroup vocabularyGroup)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_VOCABULARY_GROUP, VOCABULARY_GROUP_ID + " = " + vocabularyGroup.getId(), null);
        row = db.delete(TABLE_VOCABULARY_WORD, VOCABULARY_GROUP_IDID + " = " + vocabularyGroup.getId(), null);
        db.close();
        return row;
    }


    /**
     * Example: a collocation with id 12 added to group 3 stores collocation_id 12 and group_id 3,
     * with 0 in word_id, thesaurus_id, culture_id and academic_id.
     */
    public long AddVocabularyCollocation(VocabularyWord vocabularyWord)
    {
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VOCABULARY_WORD_IDID, 0);
        values.put(VOCABULARY_WORD_THESAURUS_ID, 0);
        values.put(VOCABULARY_COLLOCATION_IDID, vocabularyWord.getCollocations().getId());
        values.put(VOCABULARY_CULTURE_IDID, 0);
        values.put(VOCABULARY_WORD_ACADEMIC_ID, 0);
        values.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        values.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        values.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        // Nội dung insert.
        // Chèn một hàng.
        id = db.insert(TABLE_VOCABULARY_WORD, null, values);
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }


    /**
     * Same layout as AddVocabularyCollocation, except that only academic_id is filled.
     */
    public long AddVocabularyAcademic(VocabularyWord vocabularyWord)
    {
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VOCABULARY_WORD_IDID, 0);
        values.put(VOCABULARY_WORD_THESAURUS_ID, 0);
        values.put(VOCABULARY_COLLOCATION_IDID, 0);
        values.put(VOCABULARY_CULTURE_IDID, 0);
        values.put(VOCABULARY_WORD_ACADEMIC_ID, vocabularyWord.getAcademic().getId());
        values.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        values.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        values.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        // Nội dung insert.
        // Chèn một hàng.
        id = db.insert(TABLE_VOCABULARY_WORD, null, values);
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }

    /**
     * Same layout again with only thesaurus_id filled; a null from getThesaurus or
     * getVocabularyGroup throws before the insert runs.
     */
    public long AddVocabularyThesaurus(VocabularyWord vocabularyWord)
    {
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VOCABULARY_WORD_IDID, 0);
        values.put(VOCABULARY_COLLOCATION_IDID, 0);
        values.put(VOCABULARY_CULTURE_IDID, 0);
        values.put(VOCABULARY_WORD_ACADEMIC_ID, 0);
        values.put(VOCABULARY_WORD_THESAURUS_ID, vocabularyWord.getThesaurus().getId());
        values.put(VOCABULARY_GROUP_IDID, vocabularyWord.getVocabularyGroup().getId());
        values.put(VOCABULARY_WORD_TYPE, vocabularyWord.getType());
        values.put(VOCABULARY_WORD_SHOW, vocabularyWord.getShow());
        // Nội dung insert.
        id = db.insert(TABLE_VOCABULARY_WORD, null, values);
        db.close();
        // Trường hợp insert lỗi trả về -1.
        return id;
    }

    /**
     * Empties a group but keeps the group row itself, unlike DeleteVocabularyGroup.
     */
    public long DeleteVocabularyWord(VocabularyGroup vocabularyGroup)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_VOCABULARY_WORD, VOCABULARY_GROUP_IDID + " = " + vocabularyGroup.getId(), null);
        db.close();
        return row;
    }

    /**
     * Removes one entry by its own row id.
     */
    public long DeleteVocabularyWordID(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        long row = db.delete(TABLE_VOCABULARY_WORD, VOCABULARY_WORD_ID + " = " + id, null);
        db.close();
        return row;
    }

    /**
     * Each call adds a new row, so several notes can exist for one collocation, and
     * updateWriteNote then rewrites all of them.
     */
    public long addWriteNote(int foreign_key, String content){
        long id;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTE_COLLOCATION_ID, foreign_key);
        values.put(NOTE_CONTENT, content);
        id = db.insert(TABLE_NOTE, null, values);
        db.close();
        return id ;
    }


    /**
     * Rewrites every note with this collocation_id. If none exists, nothing is stored, so a note
     * has to be added with addWriteNote first; the update count is discarded.
     */
    public void updateWriteNote(int foreign_key, String content){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTE_COLLOCATION_ID, foreign_key);
        values.put(NOTE_CONTENT, content);
        db.update(TABLE_NOTE, values, NOTE_COLLOCATION_ID + " = " + foreign_key, null);
        db.close();
    }

}
