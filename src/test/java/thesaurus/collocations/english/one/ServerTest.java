/*
 * Robolectric tests that drive the app's network calls against a local server started once for the
 * whole class. They cover fetching and storing a token, the more-apps request carrying that token
 * as a Bearer header, the version check MainActivity runs on start, a clip download and the
 * word-of-the-day lookup. Results arrive through callbacks delivered on the main looper, so most
 * tests capture them with into() and poll with await until a value is set. Some tests change
 * shared state: network info, a system property that is cleared in finally, and stored Session
 * values.
 */
package thesaurus.collocations.english.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static thesaurus.collocations.english.one.TestSupport.await;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.MainInterator;
import thesaurus.collocations.english.one.model.MoreAppInterator;
import thesaurus.collocations.english.one.model.Oauth2AccessTokenInterator;
import thesaurus.collocations.english.one.model.entity.MoreApp;
import thesaurus.collocations.english.one.utils.DownloadTask;
import thesaurus.collocations.english.one.utils.DownloadTaskDelegate;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.main.MainActivity;
import thesaurus.collocations.english.one.view.main.RedirectStoreActivity;
import thesaurus.collocations.english.one.view.popup.ConfirmNotification2Activity;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        // The address of the server started here is handed to pointAppAt so the app's requests
        // reach it; @BeforeClass makes every test in the class share this one server.
        StubServer.pointAppAt(StubServer.start(0));
    }

    /**
     * Builds a callback that stores the success value and ignores the no-network callback. If the
     * error path fires, a test waiting on ref fails through await's time limit rather than here.
     */
    private static <T> LoadCallBackListenerOut<T> into(final AtomicReference<T> ref) {
        return new LoadCallBackListenerOut<T>() {
            @Override
            public void onSuccess(T result) {
                ref.set(result);
            }

            @Override
            public void onErrorNoNetwork(T message) {
            }
        };
    }

    @Test
    public void tokenIsStoredAndSentWithTheMoreAppsRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> token = new AtomicReference<>();
        new Oauth2AccessTokenInterator(app).GetToken(into(token));
        await(() -> token.get() != null);
        assertFalse(token.get().isEmpty());
        // The token must be stored in Session as well as returned to the callback.
        assertEquals(token.get(), Session.getToken(app));

        AtomicReference<ArrayList<MoreApp>> apps = new AtomicReference<>();
        // The apps list for the category "study" is fetched only after the token exists, so this
        // request can carry it.
        MoreAppInterator.GetListMoreApp(app, "study", into(apps));
        await(() -> apps.get() != null);
        assertEquals(2, apps.get().size());
        // The server remembers the Authorization header of the latest request, so after the list
        // arrives this shows that the more-apps call sent the token with the Bearer prefix.
        assertEquals("Bearer " + token.get(), StubServer.lastAuthorization());
    }

    @Test
    public void withoutNetworkNoTokenIsAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the device appear offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final AtomicReference<String> noNetwork = new AtomicReference<>();
        new Oauth2AccessTokenInterator(app).GetToken(new LoadCallBackListenerOut<String>() {
            public void onSuccess(String token) { throw new AssertionError(token); }
            public void onErrorNoNetwork(String message) { noNetwork.set(message); }
        });
        // The error message is checked right after the call with no await, so the no-network
        // callback must run before GetToken returns.
        assertEquals(app.getString(R.string.no_network), noNetwork.get());
        // Because no token was fetched, the stored access token reads back as an empty string.
        assertEquals("", Session.getAccessToken(app));
    }

    @Test
    public void olderAppGetsTheUpdatePromptAndTapsGoToTheNamedPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder();
        // The version file gives latest=1.1 and a package name for the server to answer the
        // version check with.
        Files.writeString(new File(data, "version.properties").toPath(), "latest=1.1\npackage=thesaurus.collocations.english.two\n");
        // The server is already running when this property is set; it is cleared in finally so
        // later tests see the default data.
        System.setProperty("stubserver.data", data.getPath());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the package name from the reply has been stored in Session.
            await(() -> !Session.getFirstLoadPackage(app).isEmpty());
            assertEquals("thesaurus.collocations.english.two", Session.getFirstLoadPackage(app));
            // The update prompt is started for a result, so it is read from the started-for-result
            // intents.
            Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ConfirmNotification2Activity.class.getName(), prompt.getComponent().getClassName());

            RecyclerView list = activity.findViewById(R.id.recyclerList);
            // Clicking the first list row must then start RedirectStoreActivity.
            list.getChildAt(0).performClick();
            assertEquals(RedirectStoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    @Test
    public void currentAppGetsNoPromptAndAnEmptyPackageClearsTheStoredOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds a stored package name so that clearing it can be observed.
        Session.setFirstLoadPackage(app, "some.old.package");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the default server data the reply carries an empty package name, which replaces the
        // seed. Once that happens, no activity may have been started for a result.
        await(() -> Session.getFirstLoadPackage(app).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void clipIsDownloadedThroughTheProxy() throws Exception {
        final AtomicReference<File> done = new AtomicReference<>();
        // The delegate passes on a successful file and turns a failure into an assertion error.
        // The URL names another host, yet the file still arrives through the local server.
        new DownloadTask(RuntimeEnvironment.getApplication(), 1, "bre-heavy_rain_bre.mp3", new DownloadTaskDelegate() {
            public void onStart(int id, int size) {}
            public void onUpdate(int id, int size, int progress) {}
            public void onSuccess(int id, int size, File file) { done.set(file); }
            public void onFailure(int id, int size, String message) { throw new AssertionError(message); }
        }).execute("http://v2.audio-files.example/resources/longman/english/collocations/bre/heavy_rain_bre.mp3");
        await(() -> done.get() != null);
        // Compares the downloaded size with the clip in the server's data folder; the relative
        // path depends on the test working directory.
        assertEquals(new File("stubs/server/data/clips/bre/heavy_rain_bre.mp3").length(), done.get().length());
    }

    @Test
    public void wordOfTheDayIsTheServersEntryForTheDate() throws Exception {
        // the server gives each date the home.txt line at (days since 1970-01-01) mod the line count
        List<String> entries = Files.readAllLines(new File("stubs/server/data/home.txt").toPath());
        String date = "2024-03-05";
        // For example, if home.txt had 7 lines: 2024-03-05 is epoch day 19787, and 19787 mod 7 =
        // 5, so line index 5 is expected. floorMod keeps the index non-negative even for dates
        // before 1970.
        String expected = entries.get((int) Math.floorMod(LocalDate.parse(date).toEpochDay(), (long) entries.size()));
        AtomicReference<String> html = new AtomicReference<>();
        // A time of day is sent with the date, but only the date selects the entry.
        new MainInterator(RuntimeEnvironment.getApplication()).GetHomeServer(date + " 08:30:00", into(html));
        await(() -> html.get() != null);
        assertEquals(expected, html.get());
    }
}
