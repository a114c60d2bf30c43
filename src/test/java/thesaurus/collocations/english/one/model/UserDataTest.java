/*
 * Exercises the user-owned tables against a freshly reset database helper in each test:
 * MyVocabularyInterator for groups and their words, RecordInterator for saved voice records and
 * their files, and AdsInterator for the ads and hits counters. Callback-style calls are read back
 * through TestSupport.result, so each assertion sees the value the interator passed to its
 * callback. Lists are checked for order as well as content, so each test also fixes the order its
 * listing returns.
 */
package thesaurus.collocations.english.one.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static thesaurus.collocations.english.one.TestSupport.resetDatabaseHelper;
import static thesaurus.collocations.english.one.TestSupport.result;
import static thesaurus.collocations.english.one.model.DataTest.field;
import static thesaurus.collocations.english.one.model.DataTest.words;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import thesaurus.collocations.english.one.TestSupport;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.model.entity.Ads;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.model.entity.Hits;
import thesaurus.collocations.english.one.model.entity.Record;
import thesaurus.collocations.english.one.model.entity.Thesaurus;
import thesaurus.collocations.english.one.model.entity.VocabularyGroup;
import thesaurus.collocations.english.one.model.entity.VocabularyWord;

/** The user's own rows: vocabulary groups and words, records, the ads and hits counters. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    private Application app;
    private MyVocabularyInterator vocab;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The helper is reset before the interator is created, so the interator works on the reset
        // database and not on rows left by an earlier test.
        resetDatabaseHelper();
        vocab = new MyVocabularyInterator(app);
    }

    /**
     * Returns element 0 of the listing taken after the add. That is the group just added only
     * while the listing puts it first, which holds for both calls in the first test: Travel alone,
     * then Food ahead of Travel. The object comes from the listing, not the one built here, so
     * later update and delete calls work from what the listing read back.
     */
    private VocabularyGroup addGroup(String name, String icon) {
        VocabularyGroup g = new VocabularyGroup();
        g.setName(name);
        g.setIcon(icon);
        assertTrue(result(cb -> vocab.AddVocabularyGroup(g, cb)));
        return TestSupport.<ArrayList<VocabularyGroup>>result(cb -> vocab.GetListVocabularyGroup(cb)).get(0);
    }

    @Test
    public void vocabularyGroupsAddListWithCountsUpdateAndDeleteWithWords() throws Exception {
        VocabularyGroup travel = addGroup("Travel", "ic_plane");
        VocabularyGroup food = addGroup("Food", "ic_cup");
        Collocations coffee = new Collocations(5, "strong coffee", "", "", "", "", "", "", 0);
        // Food gets one collocation and one academic word and Travel gets none, so the per-type
        // counts should read 1 and 1 for Food and 0 for Travel.
        assertTrue(result(cb -> vocab.AddCollocationVocabulary(new VocabularyWord(0, food, null, coffee, null, "collocation", 0), cb)));
        assertTrue(result(cb -> vocab.AddAcademicVocabulary(new VocabularyWord(0, food, null, null, new Academic(2, "concept", "", "", ""), "academic", 0), cb)));

        // Food, added second, lists ahead of Travel; DataTest.field reads each group's count
        // fields by name.
        ArrayList<VocabularyGroup> groups = result(cb -> vocab.GetListVocabularyGroup(cb));
        assertEquals(List.of("Food", "Travel"), words(groups, VocabularyGroup::getName));
        assertEquals(1, field(groups.get(0), "collocation"));
        assertEquals(1, field(groups.get(0), "academic"));
        assertEquals(0, field(groups.get(1), "collocation"));

        travel.setName("Trips");
        travel.setIcon("ic_car");
        assertTrue(result(cb -> vocab.UpdateVocabularyGroup(travel, cb)));
        // After the rename the group is still at index 1 behind Food, so Trips is read from there.
        VocabularyGroup renamed = TestSupport.<ArrayList<VocabularyGroup>>result(cb -> vocab.GetListVocabularyGroup(cb)).get(1);
        assertEquals("Trips", renamed.getName());
        assertEquals("ic_car", renamed.getIcon());

        // Deleting Food also removes its words: listing Food's words afterwards gives an empty
        // list.
        assertTrue(result(cb -> vocab.DeleteVocabularyGroup(food, cb)));
        assertEquals(List.of("Trips"), words(TestSupport.<ArrayList<VocabularyGroup>>result(cb -> vocab.GetListVocabularyGroup(cb)), VocabularyGroup::getName));
        assertTrue(TestSupport.<ArrayList<VocabularyWord>>result(cb -> vocab.GetListVocabularyWord(food, cb)).isEmpty());
    }

    @Test
    public void vocabularyWordsOfEachTypeOncePerGroupReadBackWithTheirEntry() throws Exception {
        VocabularyGroup g = addGroup("Study", "ic_book");
        VocabularyGroup other = addGroup("Other", "ic_star");
        Collocations rain = new Collocations(3, "heavy rain", "", "", "", "", "", "", 0);
        Thesaurus big = new Thesaurus();
        big.setId(2);
        // The same collocation goes into g twice and into other once, and the thesaurus entry goes
        // into g twice, so the listings show how duplicates are treated within and across groups.
        for (VocabularyGroup group : List.of(g, g, other)) {
            assertTrue(result(cb -> vocab.AddCollocationVocabulary(new VocabularyWord(0, group, null, rain, null, "collocation", 0), cb)));
        }
        assertTrue(result(cb -> vocab.AddAcademicVocabulary(new VocabularyWord(0, g, null, null, new Academic(5, "significant", "", "", ""), "academic", 0), cb)));
        assertTrue(result(cb -> vocab.AddThesaurusVocabulary(new VocabularyWord(0, g, big, null, null, "thesaurus", 0), cb)));
        assertTrue(result(cb -> vocab.AddThesaurusVocabulary(new VocabularyWord(0, g, big, null, null, "thesaurus", 0), cb)));

        // g received five adds, yet its listing holds three rows, one per type, in the order
        // thesaurus, academic, collocation. Entries are read back from the bundled rows: the
        // thesaurus entry was built with only id 2 yet lists the word big, and the collocation
        // built with empty clip names lists its bre file.
        ArrayList<VocabularyWord> list = result(cb -> vocab.GetListVocabularyWord(g, cb));
        assertEquals(List.of("thesaurus", "academic", "collocation"), words(list, VocabularyWord::getType));
        assertEquals("big", field(list.get(0).getThesaurus(), "word"));
        assertNull(list.get(0).getCollocations());
        // The academic entry carries the academic row's id, not the vocabulary row's id.
        assertEquals(5, list.get(1).getAcademic().getId());
        assertEquals("significant", list.get(1).getAcademic().getWord());
        assertEquals("heavy rain", list.get(2).getCollocations().getWord());
        assertEquals("heavy_rain_bre.mp3", list.get(2).getCollocations().getBre());
        // other keeps its one collocation even though g already holds the same entry, so the
        // duplicate check applies within a group only.
        assertEquals(1, TestSupport.<ArrayList<VocabularyWord>>result(cb -> vocab.GetListVocabularyWord(other, cb)).size());
    }

    @Test
    public void recordsAddUpdateListDeleteByIdAndByStatusWithFiles() throws Exception {
        // Four empty files are created in the app's files dir so that file removal can be checked
        // on disk.
        RecordInterator records = new RecordInterator(app);
        File saved = new File(app.getFilesDir(), "saved.3gp");
        File kept = new File(app.getFilesDir(), "kept.3gp");
        File temp = new File(app.getFilesDir(), "temp.3gp");
        File temp2 = new File(app.getFilesDir(), "temp2.3gp");
        for (File f : List.of(saved, kept, temp, temp2)) assertTrue(f.createNewFile());

        // AddGhiAm returns the record with its new id set; UpdateGhiAm then reports 1 for the row
        // it changed, whose name is now set and whose status is now 1.
        Record r1 = records.AddGhiAm(new Record(0, "", saved.getPath(), "00:02", 0, "2024-05-01 10:00:00"));
        assertTrue(r1.getId() > 0);
        r1.setName("My voice");
        r1.setStatus(1);
        assertEquals(1, records.UpdateGhiAm(r1));
        Record r2 = records.AddGhiAm(new Record(0, "Second", kept.getPath(), "00:03", 1, "2024-05-02 10:00:00"));
        records.AddGhiAm(new Record(0, "", temp.getPath(), "00:01", 0, "2024-05-03 10:00:00"));
        records.AddGhiAm(new Record(0, "", temp2.getPath(), "00:01", 0, "2024-05-03 10:01:00"));

        // Only the two records with status 1 are listed, the later-created Second ahead of My
        // voice; the two status-0 records stay out of the list.
        ArrayList<Record> list = result(cb -> records.GetListRecord(cb));
        assertEquals(List.of("Second", "My voice"), words(list, Record::getName));
        assertEquals(saved.getPath(), list.get(1).getPath());
        assertEquals("2024-05-01 10:00:00", list.get(1).getCreated());

        // Deleting by status 0 removes both temp files. Deleting r1 by id then removes only r1's
        // file, so kept, which belongs to r2, survives along with r2's row.
        records.DeleteGhiAmByStatus(0);
        assertFalse(temp.exists());
        assertFalse(temp2.exists());
        records.DeleteGhiAmById(r1);
        assertFalse(saved.exists());
        assertTrue(kept.exists());
        ArrayList<Record> left = result(cb -> records.GetListRecord(cb));
        assertEquals(1, left.size());
        assertEquals(r2.getId(), left.get(0).getId());
    }

    @Test
    public void adsAndHitsCounters() {
        AdsInterator ads = new AdsInterator(app);
        // App.onCreate counted the first opening, which makes the row with every counter at 1.
        Ads launched = ads.GetAds();
        assertEquals(List.of(1, 1, 1, 1), List.of(launched.getId(), launched.getOpen_app(), launched.getOpen_video(), launched.getOpen_banner_footer()));
        // OpenApp adds one to open_app, which takes it from 1 to 2.
        ads.OpenApp();
        assertEquals(2, ads.GetAds().getOpen_app());
        // DisableAds zeroes the video and banner counters, but open_app keeps its 2, so this call
        // does not write that counter.
        ads.DisableAds(new Ads(1, 0, 0, 0));
        Ads disabled = ads.GetAds();
        assertEquals(List.of(2, 0, 0), List.of(disabled.getOpen_app(), disabled.getOpen_video(), disabled.getOpen_banner_footer()));

        // The first hits call returns 1 for both counters. Each later call adds one only to the
        // named counter: video gives 2 and 1, then post gives 2 and 2.
        Hits h = result(cb -> ads.AddHitsAds("video", cb));
        assertEquals(List.of(1, 1), List.of(h.getVideo(), h.getPost()));
        h = result(cb -> ads.AddHitsAds("video", cb));
        assertEquals(List.of(2, 1), List.of(h.getVideo(), h.getPost()));
        h = result(cb -> ads.AddHitsAds("post", cb));
        assertEquals(List.of(2, 2), List.of(h.getVideo(), h.getPost()));
    }
}
