/*
 * Drives CollocationsDetailActivity against the bundled database, which is reset before each test,
 * and against the stub server, which starts once for the class and serves the clip downloads. Each
 * screen is built with setup() from an intent whose COLLOCATIONS bundle holds the list and the
 * start index, usually the three break entries. Tests click the activity's own fields directly and
 * read the HTML last loaded into its WebView. They read private fields such as downloadTask and
 * mFileName by reflection, and hand the results of started-for-result screens back through the
 * shadow activity. Recording timers, playback and picture loading move forward only when a test
 * advances the paused main looper.
 */
package thesaurus.collocations.english.one.view.collocations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static thesaurus.collocations.english.one.TestSupport.await;
import static thesaurus.collocations.english.one.TestSupport.idleUntil;
import static thesaurus.collocations.english.one.TestSupport.resetDatabaseHelper;
import static thesaurus.collocations.english.one.TestSupport.result;
import static thesaurus.collocations.english.one.TestSupport.row;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;
import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.AdsInterator;
import thesaurus.collocations.english.one.model.CollocationsInterator;
import thesaurus.collocations.english.one.model.MyVocabularyInterator;
import thesaurus.collocations.english.one.model.RecordInterator;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.model.entity.Hits;
import thesaurus.collocations.english.one.model.entity.Record;
import thesaurus.collocations.english.one.model.entity.VocabularyGroup;
import thesaurus.collocations.english.one.model.entity.VocabularyWord;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.main.MainActivity;
import thesaurus.collocations.english.one.view.myvocabulary.MyVocabularyIconActivity;
import thesaurus.collocations.english.one.view.popup.ConfirmNotification2Activity;
import thesaurus.collocations.english.one.view.thesaurus.WordDetailPictureActivity;

/** The collocation detail screen on the bundled db, clips from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CollocationsDetailActivityTest {
    private Application app;
    private CollocationsInterator coll;

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class; each test only resets the database.
        StubServer.pointAppAt(StubServer.start(0));
    }

    @Before
    public void setUp() throws Exception {
        resetDatabaseHelper();
        app = RuntimeEnvironment.getApplication();
        coll = new CollocationsInterator(app);
    }

    /** "take a break", "break the ice", "break a promise" */
    private ArrayList<Collocations> breaks() {
        // Searches for break in search mode, matching anywhere. Tests index into the result by
        // position, so they depend on its order.
        return result(l -> coll.SearchWord("break", "search", "anywhere", l));
    }

    /**
     * The activity reads its list and start index from a bundle stored under COLLOCATIONS. setup()
     * takes it through create, start and resume, so the page is loaded before the test looks at
     * it.
     */
    private CollocationsDetailActivity open(ArrayList<Collocations> list, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", list);
        bundle.putInt("index", index);
        Intent intent = new Intent(app, CollocationsDetailActivity.class).putExtra("COLLOCATIONS", bundle);
        return Robolectric.buildActivity(CollocationsDetailActivity.class, intent).setup().get();
    }

    private static String page(CollocationsDetailActivity a) {
        // The rendered entry is the HTML the screen last passed to loadDataWithBaseURL, so page
        // checks see the latest entry after each prev, next or note save.
        return shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openedFromTheHomeListShowsTheEntryAndIsSavedToHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // taps go to the detail screen while the server names no other package
        Session.setFirstLoadPackage(app, "");
        // Activity starts recorded while MainActivity was set up are cleared, so the next started
        // activity is the one from the tap.
        shadowOf(main).clearNextStartedActivities();
        row(main.findViewById(R.id.recyclerList), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Collocations first = ((ArrayList<Collocations>) intent.getBundleExtra("COLLOCATIONS").getSerializable("objects")).get(0);
        // The tap alone saves the entry to history, before any detail screen is built.
        ArrayList<Collocations> history = result(l -> coll.GetListSave("history", l));
        assertEquals(first.getId(), history.get(0).getId());

        CollocationsDetailActivity a = Robolectric.buildActivity(CollocationsDetailActivity.class, intent).setup().get();
        // With no clips downloaded, the page's script variable for the first clip is empty. The
        // note link reads Write note, with the word HTML-encoded.
        String html = page(a);
        assertTrue(html.contains("<h1 class=\"hwd\">" + first.getWord() + "</h1>"));
        assertTrue(html.contains("Your note of \"" + android.text.TextUtils.htmlEncode(first.getWord()) + "\" - <span>Write note</span>"));
        assertTrue(html.contains("var phat_am_1 = '';"));
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void prevAndNextWalkTheListAndStopAtItsEnds() {
        ArrayList<Collocations> list = breaks();
        CollocationsDetailActivity a = open(list, 0);
        // At index 0 of three, prev is disabled. Next stays enabled until index 2, and stepping
        // back from there enables it again.
        assertFalse(a.rlPrev.isClickable());
        assertTrue(a.rlNext.isClickable());

        a.rlNext.performClick();
        assertTrue(page(a).contains(">" + list.get(1).getWord() + "</h1>"));
        // clip names in the context become addresses on the audio server
        assertTrue(page(a).contains("data-src-mp3=\"http://v2.audio-files.example/resources/longman/english/collocations/bre/" + list.get(1).getBre() + "\""));
        assertTrue(a.rlPrev.isClickable());
        a.rlNext.performClick();
        assertTrue(page(a).contains(">" + list.get(2).getWord() + "</h1>"));
        assertFalse(a.rlNext.isClickable());
        a.rlPrev.performClick();
        assertTrue(page(a).contains(">" + list.get(1).getWord() + "</h1>"));
        assertTrue(a.rlNext.isClickable());
    }

    @Test
    public void likeTogglesAndPersists() {
        ArrayList<Collocations> list = breaks();
        // A second screen on the same entry shows the like already selected, so the favourite is
        // stored and not just held by the screen. After unliking on the first screen, the
        // favourite list is empty.
        CollocationsDetailActivity a = open(list, 1);
        assertFalse(a.ivLike.isSelected());
        a.rlLike.performClick();
        assertTrue(a.ivLike.isSelected());
        assertTrue(open(list, 1).ivLike.isSelected());
        a.rlLike.performClick();
        assertFalse(a.ivLike.isSelected());
        ArrayList<Collocations> favourites = result(l -> coll.GetListSave("favourite", l));
        assertEquals(0, favourites.size());
    }

    @Test
    public void aNoteIsSavedShownAndEdited() {
        CollocationsDetailActivity a = open(breaks(), 0);
        // the page's note link opens the note box
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "file:///write-note");
        assertTrue(a.popup_write_note.isShowing());
        // The note is HTML-escaped in the page, so the angle brackets show as entities. Once a
        // note exists, the link label changes from Write note to Edit note.
        a.etWriteNote.setText("rest <5 min>");
        a.rlBtnSave.performClick();
        assertFalse(a.popup_write_note.isShowing());
        assertTrue(page(a).contains("<p class=\"writenote\">rest &lt;5 min&gt;</p>"));
        assertTrue(page(a).contains("<span>Edit note</span>"));

        // Editing goes through the more menu, and the box opens prefilled with the stored note.
        // The second save replaces the note, as a fresh screen on the same entry reads coffee
        // break.
        a.rlMoreHoriz.performClick();
        a.rlBoxWrite.performClick();
        assertEquals("rest <5 min>", a.etWriteNote.getText().toString());
        a.etWriteNote.setText("coffee break");
        a.rlBtnSave.performClick();
        assertEquals("coffee break", open(breaks(), 0).note.getContent());
        assertTrue(page(a).contains("<p class=\"writenote\">coffee break</p>"));
    }

    @Test
    public void groupsAreCreatedWithAPickedIconAndTheWordAdded() {
        CollocationsDetailActivity a = open(breaks(), 2);
        // Both the add-vocabulary panel and its create circle show.
        a.rlAddVocabulary.performClick();
        assertEquals(View.VISIBLE, a.InAddVocabulary.getVisibility());
        assertEquals(View.VISIBLE, a.rlWrapAddCircle.getVisibility());

        a.rlWrapAddCircle.performClick();
        // An empty name is refused with a toast, and no group row is written.
        a.tvCreateOk.performClick();
        assertEquals("Please fill out name field", toast());
        MyVocabularyInterator voc = new MyVocabularyInterator(app);
        assertEquals(0, ((ArrayList<VocabularyGroup>) result(voc::GetListVocabularyGroup)).size());

        // The icon picker is started for a result, carrying voca_29 in ICON. The test builds the
        // picker itself from that intent and feeds its result back through receiveResult, because
        // results are not carried between separately built activities.
        a.rlCreateIcon.performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("voca_29", pick.getStringExtra("ICON"));
        MyVocabularyIconActivity picker = Robolectric.buildActivity(MyVocabularyIconActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gvIcon);
        // Grid position 4 comes back as voca_5. The create box shows that icon, and the new group
        // stores voca_5 as its icon name.
        grid.performItemClick(null, 4, 4);
        assertEquals(CollocationsDetailActivity.RESULT_CODE_ICON, shadowOf(picker).getResultCode());
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(R.drawable.voca_5, shadowOf(a.ivCreateIcon.getDrawable()).getCreatedFromResId());

        // With a name, the group is created, the create circle hides and the group list shows
        // Idioms. Tapping that row adds the shown collocation to the group by id and closes the
        // panel.
        a.edAddGroupVocabulary.setText("Idioms");
        a.tvCreateOk.performClick();
        ArrayList<VocabularyGroup> groups = result(voc::GetListVocabularyGroup);
        assertEquals("Idioms", groups.get(0).getName());
        assertEquals("voca_5", groups.get(0).getIcon());
        assertEquals(View.GONE, a.rlWrapAddCircle.getVisibility());
        View group = row(a.recyclerListGroup, 0);
        assertEquals("Idioms", ((TextView) group.findViewById(R.id.tvName)).getText().toString());
        group.performClick();
        assertEquals(View.GONE, a.InAddVocabulary.getVisibility());
        ArrayList<VocabularyWord> words = result(l -> voc.GetListVocabularyWord(groups.get(0), l));
        assertEquals(a.collocations.getId(), words.get(0).getCollocations().getId());
    }

    private static File stored(Context c, String name) {
        // Looks for a downloaded clip under dict/ in external storage and falls back to dict/ in
        // the app's files dir. Clip files are named with a bre- or ame- prefix before the clip
        // name.
        File ext = new File(android.os.Environment.getExternalStorageDirectory(), "dict/" + name);
        return ext.exists() ? ext : new File(c.getFilesDir(), "dict/" + name);
    }

    @Test
    public void bothClipsAreDownloadedAndDeletedAfterTheConfirmScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollocationsDetailActivity a = open(breaks(), 0);
        Collocations c = a.collocations;
        assertFalse(a.ivSa.isSelected());
        a.rlSa.performClick();
        // The download runs on the activity's private downloadTask, which is read by reflection
        // and awaited until FINISHED before anything is checked.
        Field task = CollocationsDetailActivity.class.getDeclaredField("downloadTask");
        task.setAccessible(true);
        AsyncTask<?, ?, ?> ame = (AsyncTask<?, ?, ?>) task.get(a);
        await(() -> ame.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(a.ivSa.isSelected());
        // The stored bre file matches the stub server's clip byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/clips/bre/" + c.getBre()).toPath()),
                Files.readAllBytes(stored(app, "bre-" + c.getBre()).toPath()));
        assertEquals(View.GONE, a.rlPopupDownMp3.getVisibility());
        assertEquals(app.getString(R.string.cache_file_success), toast());
        // reopened, the page hands the stored clips to its script and the button shows them stored
        CollocationsDetailActivity again = open(breaks(), 0);
        assertTrue(again.ivSa.isSelected());
        assertTrue(page(again).contains("var phat_am_1 = '" + stored(app, "bre-" + c.getBre()).getAbsolutePath() + "';"));

        // a stored clip set asks before deleting; cancel keeps the files
        a.rlSa.performClick();
        // The confirm screen is started for a result with the delete question in DESCRIPTION. As
        // with the icon picker, its result is delivered by hand.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(app.getString(R.string.want_delete_file), ask.getStringExtra("DESCRIPTION"));
        ConfirmNotification2Activity confirm = Robolectric.buildActivity(ConfirmNotification2Activity.class, ask).setup().get();
        confirm.findViewById(R.id.tvCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(stored(app, "bre-" + c.getBre()).exists());

        // A fresh confirm screen is built because the first one finished on cancel. Confirming
        // deletes both clips, bre and ame, and clears the button's selection.
        confirm = Robolectric.buildActivity(ConfirmNotification2Activity.class, ask).setup().get();
        assertEquals(app.getString(R.string.confirm), ((TextView) confirm.findViewById(R.id.tvOk)).getText().toString());
        confirm.findViewById(R.id.tvOk).performClick();
        assertTrue(confirm.isFinishing());
        shadowOf(a).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertFalse(stored(app, "bre-" + c.getBre()).exists());
        assertFalse(stored(app, "ame-" + c.getAme()).exists());
        assertFalse(a.ivSa.isSelected());
        assertEquals(app.getString(R.string.success_delete_file), toast());
    }

    /**
     * mFileName is a private static field, so it is read with a null instance. It is read after
     * each take to find that take's file.
     */
    private static String recordedFile() throws Exception {
        Field f = CollocationsDetailActivity.class.getDeclaredField("mFileName");
        f.setAccessible(true);
        return (String) f.get(null);
    }

    /** Records a take of the given seconds; the microphone's output file is stood in by a few bytes. */
    private static void take(CollocationsDetailActivity a, int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.ivMore.performClick();
        assertEquals(View.VISIBLE, a.rlRecord.getVisibility());
        // The first tap starts recording and the second stops it; save stays disabled while
        // recording.
        a.ivRecordPlay.performClick();
        assertFalse(a.tvRecordSave.isEnabled());
        // The clock moves 100 ms past the whole seconds so the timer has ticked its last second: a
        // 3-second take idles 3100 ms and reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
        a.ivRecordPlay.performClick();
        Files.write(new File(recordedFile()).toPath(), new byte[]{1, 2, 3});
        assertEquals(String.format("00:%02d", seconds), a.tvRecordTime.getText().toString());
    }

    @Test
    public void aClipPlaysWithTheWaveAndOneThatCannotBePreparedGivesTheSpeakerBack() throws Exception {
        CollocationsDetailActivity a = open(breaks(), 0);
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String clips = "http://v2.audio-files.example/resources/longman/english/collocations/";
        // Media info and exceptions are keyed by the exact data-source string, so each address is
        // built from clips plus /bre/ or /ame/ plus the clip name. The bre clip plays for 500 ms,
        // and preparing the ame clip throws.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clips + "/bre/" + a.collocations.getBre()), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(clips + "/ame/" + a.collocations.getAme()), new IOException("not found"));
        // The speaker animates while its clip plays. Advancing 600 ms, past the end of the 500 ms
        // clip, ends playback, and the background is no longer the animation.
        a.rlSpeaker.performClick();
        await(() -> a.progressBarPhatAm.getVisibility() == View.GONE);
        assertTrue(((AnimationDrawable) a.ivSpeaker.getBackground()).isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(a.ivSpeaker.getBackground() instanceof AnimationDrawable);

        // When prepare fails, the progress bar hides and the speaker icon comes back without
        // animating.
        a.rlSpeaker2.performClick();
        await(() -> a.progressBarPhatAm2.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.ivSpeaker2.getVisibility());
        assertFalse(a.ivSpeaker2.getBackground() instanceof AnimationDrawable);
        // both players are released, the played one and the one that could not be prepared
        assertEquals(2, players.size());
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    @Test
    public void aRecordingIsSavedUnderANameOrDiscarded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollocationsDetailActivity a = open(breaks(), 0);
        RecordInterator records = new RecordInterator(app);
        // nothing to save or replay before the first take
        assertFalse(a.tvRecordSave.isEnabled());
        assertFalse(a.ivRecordReplay.isEnabled());

        // a denied microphone records nothing
        a.ivMore.performClick();
        // With the microphone denied through the permission callback, the record button is not
        // selected.
        a.ivRecordPlay.performClick();
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(a.ivRecordPlay.isSelected());
        a.ivMore.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // a tap on the panel's background discards the takes: their rows and files go
        take(a, 1);
        String first = recordedFile();
        // A second take is recorded without saving, and its file is written by hand the same way
        // take() does, so two takes exist before the discard.
        a.ivRecordPlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.ivRecordPlay.performClick();
        String discarded = recordedFile();
        Files.write(new File(discarded).toPath(), new byte[]{1, 2, 3});
        // Tapping the panel background hides the panel and removes both takes' files, and save
        // stays disabled.
        a.rlRecord.performClick();
        assertEquals(View.GONE, a.rlRecord.getVisibility());
        assertFalse(new File(first).exists());
        assertFalse(new File(discarded).exists());
        assertFalse("a discarded take cannot be saved", a.tvRecordSave.isEnabled());

        take(a, 2);
        // a take that cannot be opened for replay leaves the replay button ready for the next tap
        ShadowMediaPlayer.addException(DataSource.toDataSource(recordedFile()), new IOException("unreadable"));
        a.ivRecordReplay.performClick();
        assertFalse(a.ivRecordReplay.isSelected());
        // Saving with an empty name shows a toast, and by then the record panel is hidden; cancel
        // leaves no record row.
        a.tvRecordSave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOk).performClick();
        assertEquals("Please enter your voice name", toast());
        assertEquals(View.GONE, a.rlRecord.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogCancel).performClick();
        assertEquals(0, ((ArrayList<Record>) result(records::GetListRecord)).size());

        // A third take saved as my take is stored with .m4a appended. Its new path exists while
        // the take's own file is gone, and the timer resets to 00:00.
        take(a, 3);
        String path = recordedFile();
        a.tvRecordSave.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etDialogInput)).setText("my take");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOk).performClick();
        assertEquals("Finished, your voice has saved on your device", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("00:00", a.tvRecordTime.getText().toString());
        ArrayList<Record> saved = result(records::GetListRecord);
        assertEquals(1, saved.size());
        assertEquals("my take.m4a", saved.get(0).getName());
        assertTrue(new File(saved.get(0).getPath()).exists());
        assertFalse(new File(path).exists());
        // the saved take is not saved again
        assertFalse(a.tvRecordSave.isEnabled());
    }

    private static Bundle heard(String... alternatives) {
        // Builds recognition results the way SpeechRecognizer delivers them: a string list under
        // RESULTS_RECOGNITION, one entry per alternative.
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(alternatives)));
        return b;
    }

    private static int stars(CollocationsDetailActivity a) {
        // Counts the selected stars among the five, so the score reads from 0 to 5.
        int n = 0;
        for (View star : new View[]{a.ivLikeTo, a.ivLikeTo2, a.ivLikeTo3, a.ivLikeTo4, a.ivLikeTo5}) {
            n += star.isSelected() ? 1 : 0;
        }
        return n;
    }

    private static void hear(Bundle results) {
        // Results go to the latest recognizer. The main looper is then idled so work posted to the
        // main thread runs before the stars are read.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pronunciationIsScoredFromTheRecognitionResults() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A service answering the RecognitionService interface is registered, so speech
        // recognition reports as available and the screen can create a recognizer.
        ComponentName service = new ComponentName(app, "RecognitionService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        CollocationsDetailActivity a = open(breaks(), 0); // "take a break"
        a.rlVoice.performClick();
        assertTrue(a.popup_pronuciation.isShowing());
        assertEquals("take a break", a.tvPronuciationWord.getText().toString());
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());

        // The two alternatives together score 5, although the first alone scores 4 below, so the
        // score does not come from the first alternative alone.
        hear(heard("take a brake", "Take a Break"));
        assertEquals(5, stars(a));
        assertEquals("Excellent!", a.tvPronuAlert2.getText().toString());
        assertEquals(View.VISIBLE, a.rlVoiceError.getVisibility());

        // 9 of 12 letters in place: ceil(5 * 9 / 12) = 4
        a.rlVoiceError.performClick();
        // The retry button clears the stars before the next try.
        assertEquals(0, stars(a));
        hear(heard("take a brake"));
        assertEquals(4, stars(a));
        assertEquals("Good!", a.tvPronuAlert2.getText().toString());

        a.rlVoiceError.performClick();
        // make has 3 of 12 letters in place, a, k and e, so ceil(5 * 3 / 12) = ceil(1.25) = 2,
        // shown as Not good.
        hear(heard("make"));
        assertEquals(2, stars(a));
        assertEquals("Not good!", a.tvPronuAlert2.getText().toString());

        a.rlVoiceError.performClick();
        // An empty result scores 0, hides the verdict line and leaves the recognizer destroyed.
        hear(heard(""));
        assertEquals(0, stars(a));
        assertEquals(View.GONE, a.tvPronuAlert2.getVisibility());
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void copyPutsTheWordOnTheClipboard() {
        // Index 1 of breaks is break the ice, which is the text that lands on the clipboard.
        CollocationsDetailActivity a = open(breaks(), 1);
        a.rlCopy.performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("break the ice", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("You have copied", toast());
    }

    @Test
    public void theTextSizeIsStoredAndUsedOnTheNextOpening() {
        CollocationsDetailActivity a = open(breaks(), 0);
        // The page starts at 100% text zoom. Moving the size bar to 150 applies it at once and
        // stores it in the Session, and a screen opened on another entry then starts at 150.
        assertEquals(100, a.webView.getSettings().getTextZoom());
        a.rlSize.performClick();
        SeekBar size = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sbSize);
        size.setProgress(150);
        assertEquals(150, a.webView.getSettings().getTextZoom());
        assertEquals(150, Session.getSizeContent(app));
        assertEquals(150, open(breaks(), 1).webView.getSettings().getTextZoom());
    }

    @Test
    public void aPictureTappedInThePageOpensThePictureScreen() throws Exception {
        CollocationsDetailActivity a = open(breaks(), 0);
        // The first img tag's src is relative, so it is resolved against the base URL the page was
        // loaded with.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page(a));
        assertTrue(img.find());
        // the page script hands OK.CallImage the address resolved against the page's base
        URI resolved = URI.create(shadowOf(a.webView).getLastLoadDataWithBaseURL().baseUrl).resolve(img.group(1));
        // Rebuilding the URI with an empty authority gives the file scheme form with three slashes
        // and drops any query; that is the address the picture screen receives.
        String src = new URI(resolved.getScheme(), "", resolved.getPath(), null).toString();
        assertEquals("file:///android_asset/html/images/take_a_break.png", src);
        // The page's JavaScript interface is registered under OK. Calling CallImage reflectively
        // does what the page script does on a tap, and setAccessible lets the call through when
        // the interface class is not public.
        Object ok = shadowOf(a.webView).getJavascriptInterface("OK");
        Method callImage = ok.getClass().getMethod("CallImage", String.class);
        callImage.setAccessible(true);
        callImage.invoke(ok, src);
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(WordDetailPictureActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(src, shown.getStringExtra("IMG"));
        // The picture screen takes its address from IMG and shows the entry's word as its title.
        WordDetailPictureActivity picture = Robolectric.buildActivity(WordDetailPictureActivity.class, shown).setup().get();
        assertEquals("take a break", ((TextView) picture.findViewById(R.id.tvTitle)).getText().toString());
        ImageView shownPicture = picture.findViewById(R.id.ivPicture);
        // Picasso hands finished pictures to the main thread in batches, 200 ms apart on the paused clock
        assertTrue("picture not loaded", idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shownPicture.getDrawable() != null;
        }));
    }

    @Test
    public void everyOpeningCountsAnAdHitAndTheFourthStaysUsable() {
        // the app's start sets open_video, so the fourth hit reaches the interstitial stand-ins
        AdsInterator ads = new AdsInterator(app);
        assertEquals(1, ads.GetAds().getOpen_video());
        CollocationsDetailActivity a = null;
        // Each of the four openings adds one to the post hits counter, which reads back as 4
        // below.
        for (int i = 0; i < 4; i++) {
            a = open(breaks(), 0);
        }
        // a mode other than "post" or "video" reads the counters unchanged
        Hits hits = result(l -> ads.AddHitsAds("", l));
        assertEquals(4, hits.getPost());
        // After the fourth opening nothing is started and the screen is not finishing, so it stays
        // usable.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void thePremiumPopupOpensTheStorePage() {
        CollocationsDetailActivity a = open(breaks(), 0);
        // The premium popup's upgrade button opens the store page of the premium package.
        a.rlGoPremium.performClick();
        assertTrue(a.popup_premium.isShowing());
        a.popup_premium.getContentView().findViewById(R.id.tvPremiumBoxUpgrade).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=thesaurus.collocations.english.one_premium", store.getDataString());
    }
}
