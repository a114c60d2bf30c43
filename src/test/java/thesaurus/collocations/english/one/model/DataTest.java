/*
 * Robolectric tests of the app's local dictionary layer. They cover DatabaseHelper copying the
 * bundled database on first launch and when an older version is found, plus the interactors that
 * search, show details, keep favourites, history and notes, and look up thesaurus entries. Each
 * test starts with a fresh DatabaseHelper singleton. Calls that take callbacks go through
 * TestSupport.result, which returns what the callback got and fails on the error callback or on no
 * callback at all, so every such call must deliver its result before returning. Expected words and
 * counts come from the bundled sample dictionary.
 */
package thesaurus.collocations.english.one.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static thesaurus.collocations.english.one.TestSupport.resetDatabaseHelper;
import static thesaurus.collocations.english.one.TestSupport.result;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import thesaurus.collocations.english.one.TestSupport;
import thesaurus.collocations.english.one.model.database.DatabaseHelper;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.model.entity.Note;
import thesaurus.collocations.english.one.model.entity.Record;
import thesaurus.collocations.english.one.model.entity.Thesaurus;
import thesaurus.collocations.english.one.utils.Session;

/** The bundled dictionary and the dictionary calls: first-launch copy, search, detail, favourites, history, notes, thesaurus. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private Application app;
    private CollocationsInterator coll;
    private AcademicInterator acad;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the static helper instance left by an earlier test's application. It runs before
        // the interactors below are created, so they are built while no stale instance is in
        // place.
        resetDatabaseHelper();
        coll = new CollocationsInterator(app);
        acad = new AcademicInterator(app);
    }

    /** Reads a field no screen reads through a getter. */
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass would not be found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Maps entities to their words so a whole result list, with its order, can be compared using
     * List.equals.
     */
    static <E> List<String> words(List<E> list, java.util.function.Function<E, String> word) {
        List<String> out = new ArrayList<>();
        for (E e : list) out.add(word.apply(e));
        return out;
    }

    /**
     * Records the copy events. Only the 100 progress tick is kept, so the expected list stays the
     * same however many intermediate percentages are reported.
     */
    private static DatabaseHelper.DatabaseHelperListener recorder(final List<String> events) {
        return new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void finished() {
                events.add("finished");
            }

            @Override
            public void copying(int i) {
                if (i == 100) events.add("copying 100");
            }

            @Override
            public void startcopy() {
                events.add("startcopy");
            }
        };
    }

    @Test
    public void firstLaunchReplacesNewFileWithBundledDictionaryAndLaterOpensKeepUserRows() {
        // App.onCreate has already opened (and so copied) the dictionary: start again from no file.
        assertTrue(app.deleteDatabase("db.sqlite"));
        List<String> events = new ArrayList<>();
        // Constructing the helper with no file present triggers the copy, and the listener sees
        // start, the 100 tick and finished, in that order.
        new DatabaseHelper(app, recorder(events));
        assertEquals(List.of("startcopy", "copying 100", "finished"), events);
        // The file onCreate made has no collocations table; the bundled copy has the sample.
        assertEquals(13, TestSupport.<ArrayList<Collocations>>result(cb -> coll.SearchWord("", "top", "", cb)).size());
        // Marks collocation 4 as a favourite so the reopen below can show that user rows survive.
        assertTrue(result(cb -> coll.SetFavourite(4, 0, cb)));

        events.clear();
        // Building the helper again with the current file present copies nothing and reports only
        // finished; the favourite set above is still found.
        new DatabaseHelper(app, recorder(events));
        assertEquals(List.of("finished"), events);
        assertTrue(result(cb -> coll.CheckFavourite(4, cb)));
    }

    @Test
    public void olderVersionFileIsUpgradedByCopyingTheBundledDictionaryAgain() {
        app.deleteDatabase("db.sqlite");
        // Builds a version 1 file holding only the favourites table and one row. The helper copies
        // the bundled file over it, so that favourite is gone afterwards.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db.sqlite"), null);
        old.execSQL(DatabaseHelper.CREATE_TABLE_FAVOURITE_COLLOCATIONS);
        old.execSQL("INSERT INTO favourite_collocations(collocations_id) VALUES (4)");
        old.setVersion(1);
        old.close();

        List<String> events = new ArrayList<>();
        new DatabaseHelper(app, recorder(events));
        assertEquals(List.of("startcopy", "copying 100", "finished"), events);
        assertFalse(result(cb -> coll.CheckFavourite(4, cb)));
        assertEquals(13, TestSupport.<ArrayList<Collocations>>result(cb -> coll.SearchWord("", "top", "", cb)).size());
    }

    @Test
    public void collocationSearchByStartAnywhereAndTopThenDetailWithClips() {
        // The search type stored in Session starts out as "start".
        assertEquals("start", Session.getSearchType(app));
        ArrayList<Collocations> start = result(cb -> coll.SearchWord("break", "search", Session.getSearchType(app), cb));
        // "start" matches collocations that begin with the query, while "anywhere" also returns
        // "take a break", where the word is not at the start.
        assertEquals(List.of("break the ice", "break a promise"), words(start, Collocations::getWord));
        Session.setSearchType(app, "anywhere");
        ArrayList<Collocations> any = result(cb -> coll.SearchWord("break", "search", Session.getSearchType(app), cb));
        assertEquals(List.of("take a break", "break the ice", "break a promise"), words(any, Collocations::getWord));
        // No match gives an empty list, not null.
        assertTrue(TestSupport.<ArrayList<Collocations>>result(cb -> coll.SearchWord("xyz", "search", "start", cb)).isEmpty());

        // With "top" the query is empty and all 13 sample rows come back, whether the search type
        // is "start" or empty.
        ArrayList<Collocations> top = result(cb -> coll.SearchWord("", "top", "start", cb));
        assertEquals(13, top.size());
        Collocations noClips = null;
        for (Collocations c : top) if (c.getWord().equals("highly unlikely")) noClips = c;
        // A collocation without clips holds empty strings for both accents, not null.
        assertEquals("", noClips.getBre());
        assertEquals("", noClips.getAme());

        Collocations first = TestSupport.<ArrayList<Collocations>>result(cb -> coll.SearchWord("make", "search", "start", cb)).get(0);
        assertEquals("make_a_decision_bre.mp3", first.getBre());
        assertEquals("make_a_decision_ame.mp3", first.getAme());
        Collocations detail = result(cb -> new CollocationsDetailInterator(app).WordDetail(first, cb));
        // The detail HTML points at each clip with a bre/ or ame/ folder in front of the file name
        // stored in the row.
        assertTrue(detail.getContext().contains("data-src-mp3=\"bre/make_a_decision_bre.mp3\""));
        assertTrue(detail.getContext().contains("data-src-mp3=\"ame/make_a_decision_ame.mp3\""));
        // An id missing from the dictionary yields null, which result() accepts as a delivered
        // value.
        assertNull(TestSupport.<Collocations>result(cb -> new CollocationsDetailInterator(app).WordDetail(new Collocations(999, "", "", "", "", "", "", "", 0), cb)));
    }

    @Test
    public void academicSearchByStartAnywhereAndTopThenDetail() {
        // For "an", start mode finds only "analyse", while anywhere mode also finds "significant";
        // "top" returns all 6 academic entries.
        ArrayList<Academic> start = result(cb -> acad.SearchWord("an", "search", "start", cb));
        assertEquals(List.of("analyse"), words(start, Academic::getWord));
        ArrayList<Academic> any = result(cb -> acad.SearchWord("an", "search", "anywhere", cb));
        assertEquals(List.of("analyse", "significant"), words(any, Academic::getWord));
        assertEquals(6, TestSupport.<ArrayList<Academic>>result(cb -> acad.SearchWord("", "top", "", cb)).size());

        assertEquals("verb", start.get(0).getType());
        // The detail text comes from the database, not from the search row.
        Academic detail = result(cb -> new AcademicDetailInterator(app).WordDetail(start.get(0), cb));
        assertTrue(detail.getContext().contains("examine something in detail"));
    }

    @Test
    public void favouriteSetCheckListAndDeleteAll() {
        assertFalse(result(cb -> coll.CheckFavourite(2, cb)));
        // A second argument of 0 adds the favourite, and true reports that the word is now a
        // favourite.
        assertTrue(result(cb -> coll.SetFavourite(2, 0, cb)));
        assertTrue(result(cb -> coll.SetFavourite(5, 0, cb)));
        assertTrue(result(cb -> coll.CheckFavourite(2, cb)));
        ArrayList<Collocations> favs = result(cb -> coll.GetListSave("favourite", cb));
        assertEquals(List.of("strong coffee", "take a break"), words(favs, Collocations::getWord));
        // Removing reports the new state: no longer a favourite.
        assertFalse(result(cb -> coll.SetFavourite(2, 1, cb)));
        assertFalse(result(cb -> coll.CheckFavourite(2, cb)));
        // After id 2 is removed only id 5 is left, so DeleteAllFavorites reports 1 row deleted.
        assertEquals(1, (int) TestSupport.<Integer>result(cb -> coll.DeleteAllFavorites(cb)));

        assertTrue(result(cb -> acad.SetFavourite(3, 0, cb)));
        assertTrue(result(cb -> acad.CheckFavourite(3, cb)));
        assertEquals(List.of("evidence"), words(TestSupport.<ArrayList<Academic>>result(cb -> acad.GetListSave("favourite", cb)), Academic::getWord));
        // MainInterator's DeleteAllFavorites takes no callback and also clears academic
        // favourites.
        new MainInterator(app).DeleteAllFavorites();
        assertFalse(result(cb -> acad.CheckFavourite(3, cb)));
    }

    @Test
    public void recentListNewestFirstAndDeleteAll() {
        // Ids 3 and then 1 are saved, and the history lists id 1's word ("make a decision") before
        // id 3's, newest first.
        coll.SaveRecentSearchWord(3);
        coll.SaveRecentSearchWord(1);
        acad.SaveRecentSearchWord(4);
        ArrayList<Collocations> recent = result(cb -> coll.GetListSave("history", cb));
        assertEquals(List.of("make a decision", "heavy rain"), words(recent, Collocations::getWord));
        assertEquals(List.of("hypothesis"), words(TestSupport.<ArrayList<Academic>>result(cb -> acad.GetListSave("history", cb)), Academic::getWord));
        // The count of 2 covers only collocation history. The academic entry is cleared separately
        // through MainInterator.DeleteAllHistory.
        assertEquals(2, (int) TestSupport.<Integer>result(cb -> coll.DeleteAllRecent(cb)));
        assertTrue(TestSupport.<ArrayList<Collocations>>result(cb -> coll.GetListSave("history", cb)).isEmpty());
        new MainInterator(app).DeleteAllHistory();
        assertTrue(TestSupport.<ArrayList<Academic>>result(cb -> acad.GetListSave("history", cb)).isEmpty());
    }

    @Test
    public void noteReadInsertAndUpdate() throws Exception {
        NoteInterator notes = new NoteInterator(app);
        // With no stored note, a Note with empty content and id 0 is returned instead of null.
        Note none = result(cb -> notes.GetNoteWordId(7, cb));
        assertEquals("", none.getContent());
        assertEquals(0, field(none, "id"));

        // The first update inserts a row; the second rewrites that same row, as the unchanged id
        // shows.
        assertTrue(result(cb -> notes.UpdateNoteWordId(7, "first", cb)));
        Note first = result(cb -> notes.GetNoteWordId(7, cb));
        assertEquals("first", first.getContent());
        assertTrue(result(cb -> notes.UpdateNoteWordId(7, "second", cb)));
        Note second = result(cb -> notes.GetNoteWordId(7, cb));
        assertEquals("second", second.getContent());
        assertEquals(field(first, "id"), field(second, "id"));
        // Notes are kept per word id, so word 8 still has none.
        assertEquals("", TestSupport.<Note>result(cb -> notes.GetNoteWordId(8, cb)).getContent());
    }

    @Test
    public void thesaurusByCodeAndDetail() throws Exception {
        MainInterator main = new MainInterator(app);
        // The thesaurus entry is found by its word text, and an unknown word gives null.
        Thesaurus t = result(cb -> main.GetThesaurusByCode("happy", cb));
        assertEquals(1, t.getId());
        assertEquals("happy", field(t, "word"));
        assertEquals("happy_ame.mp3", field(t, "ame"));
        assertNull(TestSupport.<Thesaurus>result(cb -> main.GetThesaurusByCode("nothing", cb)));

        Thesaurus detail = result(cb -> new ThesaurusDetailInterator(app).WordDetail(t, cb));
        assertTrue(((String) field(detail, "context")).contains("cheerful"));
    }

    @SuppressWarnings("unchecked")
    private static int openDatabases() throws Exception {
        // getActiveDatabases is reached by reflection, and only the databases that are still open
        // are counted.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) open += db.isOpen() ? 1 : 0;
        return open;
    }

    @Test
    public void lookupsThroughTheirOwnHelperCloseItsDatabase() throws Exception {
        // These lookups run before the baseline count, so the entities exist and any databases
        // they leave open are already included in the count.
        Collocations c = TestSupport.<ArrayList<Collocations>>result(cb -> coll.SearchWord("break", "search", "start", cb)).get(0);
        Academic a = TestSupport.<ArrayList<Academic>>result(cb -> acad.SearchWord("sig", "search", "start", cb)).get(0);
        Thesaurus t = result(cb -> new MainInterator(app).GetThesaurusByCode("happy", cb));
        int before = openDatabases();
        TestSupport.<Collocations>result(cb -> new CollocationsDetailInterator(app).WordDetail(c, cb));
        TestSupport.<Academic>result(cb -> new AcademicDetailInterator(app).WordDetail(a, cb));
        TestSupport.<Thesaurus>result(cb -> new ThesaurusDetailInterator(app).WordDetail(t, cb));
        TestSupport.<Thesaurus>result(cb -> new MainInterator(app).GetThesaurusByCode("happy", cb));
        TestSupport.<Note>result(cb -> new NoteInterator(app).GetNoteWordId(c.getId(), cb));
        TestSupport.<ArrayList<Record>>result(cb -> new RecordInterator(app).GetListRecord(cb));
        new AdsInterator(app).GetAds();
        // Each detail, thesaurus, note, record and ads call must leave as many databases open as
        // it found. A call that opens its own helper and leaves it open would raise the count.
        assertEquals(before, openDatabases());
    }
}
