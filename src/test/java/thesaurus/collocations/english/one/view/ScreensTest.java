/*
 * Drives the academic detail screen, the history and favourites list screen, settings, the store
 * redirect and the more-apps list as Robolectric activities over the bundled database. Each test
 * seeds rows through CollocationsInterator and AcademicInterator before it builds a screen.
 * Screens are built with setup() from intents that carry the extras they read, and the test clicks
 * their views. Results are checked in three places: view state, the intents the shadow activity
 * records as started, and the database as read back through the interators. The stub server,
 * started once for the class, supplies the more-apps list.
 */
package thesaurus.collocations.english.one.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static thesaurus.collocations.english.one.TestSupport.idleUntil;
import static thesaurus.collocations.english.one.TestSupport.resetDatabaseHelper;
import static thesaurus.collocations.english.one.TestSupport.result;
import static thesaurus.collocations.english.one.TestSupport.row;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StubServer;
import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.customview.CustomTabLayout;
import thesaurus.collocations.english.one.model.AcademicDetailInterator;
import thesaurus.collocations.english.one.model.AcademicInterator;
import thesaurus.collocations.english.one.model.CollocationsInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.collocations.AcademicDetailActivity;
import thesaurus.collocations.english.one.view.collocations.CollocationsDetailActivity;
import thesaurus.collocations.english.one.view.main.DictionaryUsActivity;
import thesaurus.collocations.english.one.view.main.MainActivity;
import thesaurus.collocations.english.one.view.main.RedirectStoreActivity;
import thesaurus.collocations.english.one.view.main.SettingActivity;
import thesaurus.collocations.english.one.view.tab.ListWordTab;

/** Academic detail, history/favourites, settings, store redirect and more apps, on the bundled db. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Prefix of store page addresses; tests append a package name and compare the whole URI.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private Application app;
    private CollocationsInterator coll;
    private AcademicInterator acad;

    @BeforeClass
    public static void startServer() {
        // The server starts once for the whole class, and the app is pointed at it before any
        // activity is built.
        StubServer.pointAppAt(StubServer.start(0));
    }

    @Before
    public void setUp() throws Exception {
        // Reset before the interators are created, so each test's seeded history and favourites
        // start from the bundled rows.
        resetDatabaseHelper();
        app = RuntimeEnvironment.getApplication();
        coll = new CollocationsInterator(app);
        acad = new AcademicInterator(app);
    }

    private static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the first n entries of an academic search with an empty query. The slice is copied
     * into a new ArrayList because a subList view is not Serializable, and the bundle needs a
     * Serializable list.
     */
    private ArrayList<Academic> academics(int n) {
        ArrayList<Academic> all = result(l -> acad.SearchWord("", "top", "start", l));
        return new ArrayList<>(all.subList(0, n));
    }

    private AcademicDetailActivity openAcademic(ArrayList<Academic> list, int index) {
        Bundle b = new Bundle();
        b.putSerializable("objects", list);
        b.putInt("index", index);
        // The screen reads its list and start index from a bundle stored under ACADEMIC, with the
        // keys objects and index.
        Intent i = new Intent(app, AcademicDetailActivity.class).putExtra("ACADEMIC", b);
        return Robolectric.buildActivity(AcademicDetailActivity.class, i).setup().get();
    }

    private ListWordTab openList(String type) {
        Intent i = new Intent(app, ListWordTab.class).putExtra("TYPE", type);
        return Robolectric.buildActivity(ListWordTab.class, i).setup().get();
    }

    @Test
    public void academicDetailShowsTheEntryAndTogglesTheFavourite() {
        ArrayList<Academic> list = academics(2);
        Academic first = list.get(0);
        // The entry's context is fetched separately through AcademicDetailInterator, using a blank
        // entry that carries only the id. The page check below therefore compares against what the
        // db holds for that id.
        String context = result((LoadCallBackListenerOut<Academic> l) -> new AcademicDetailInterator(app).WordDetail(new Academic(first.getId(), "", "", "", ""), l)).getContext();
        AcademicDetailActivity a = openAcademic(list, 0);
        assertEquals(first.getWord(), text(a, R.id.tvWord));
        assertEquals(first.getType(), text(a, R.id.tvType));
        assertFalse(context.isEmpty());
        assertTrue(shadowOf((WebView) v(a, R.id.webview)).getLastLoadDataWithBaseURL().data.contains(context));

        // Liking writes through to the db: CheckFavourite turns true, and a second screen opened
        // on the same entry already shows the like selected. Unliking on the first screen clears
        // both again.
        assertFalse(v(a, R.id.ivLike).isSelected());
        v(a, R.id.rlLike).performClick();
        assertTrue(v(a, R.id.ivLike).isSelected());
        assertTrue(result(l -> acad.CheckFavourite(first.getId(), l)));
        assertTrue("reopened", v(openAcademic(list, 0), R.id.ivLike).isSelected());
        v(a, R.id.rlLike).performClick();
        assertFalse(v(a, R.id.ivLike).isSelected());
        assertFalse(result(l -> acad.CheckFavourite(first.getId(), l)));

        // The close button finishes the activity.
        v(a, R.id.ivClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void academicPrevNextStopAtTheEndsOfTheList() {
        ArrayList<Academic> list = academics(2);
        AcademicDetailActivity a = openAcademic(list, 0);
        // With two entries opened at index 0, prev starts disabled and next enabled. One step
        // forward swaps them, and a list of one entry disables both.
        View prev = v(a, R.id.rlPrev), next = v(a, R.id.rlNext);
        assertFalse(prev.isClickable());
        assertTrue(next.isClickable());
        next.performClick();
        assertEquals(list.get(1).getWord(), text(a, R.id.tvWord));
        assertTrue(prev.isClickable());
        assertFalse(next.isClickable());
        prev.performClick();
        assertEquals(list.get(0).getWord(), text(a, R.id.tvWord));

        AcademicDetailActivity one = openAcademic(new ArrayList<>(list.subList(1, 2)), 0);
        assertFalse(v(one, R.id.rlPrev).isClickable());
        assertFalse(v(one, R.id.rlNext).isClickable());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void historyTabsOpenTheDetailsAndDeleteAllEmptiesTheShownTab() {
        // Collocations 2 and then 5 go into history, along with academic 3. The first tab lists
        // the two collocations, and its first row is 5, the one saved last.
        coll.SaveRecentSearchWord(2);
        coll.SaveRecentSearchWord(5);
        acad.SaveRecentSearchWord(3);
        ListWordTab a = openList("history");
        RecyclerView rv = v(a, R.id.recyclerList), rv2 = v(a, R.id.recyclerList2);
        assertEquals("History", text(a, R.id.tvTitle));
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, rv2.getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());

        // A row tap passes the detail screen the tab's list and the tapped index, here 0.
        row(rv, 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CollocationsDetailActivity.class.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("COLLOCATIONS");
        assertEquals(0, b.getInt("index"));
        assertEquals(5, ((ArrayList<Collocations>) b.getSerializable("objects")).get(0).getId());

        ((CustomTabLayout) v(a, R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 swaps which recycler is visible, and its row opens the academic detail
        // screen with entry 3.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, rv2.getVisibility());
        row(rv2, 0).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(AcademicDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, ((ArrayList<Academic>) i.getBundleExtra("ACADEMIC").getSerializable("objects")).get(0).getId());

        // Delete all acts only on the tab shown: the academic history empties and the notification
        // shows, while the collocation history keeps its rows.
        v(a, R.id.rlDeleteAll).performClick();
        assertEquals(View.GONE, rv2.getVisibility());
        assertEquals(View.VISIBLE, v(a, R.id.tvNotification).getVisibility());
        assertTrue(result((LoadCallBackListenerOut<ArrayList<Academic>> l) -> acad.GetListSave("history", l)).isEmpty());
        assertFalse(result((LoadCallBackListenerOut<ArrayList<Collocations>> l) -> coll.GetListSave("history", l)).isEmpty());
    }

    @Test
    public void favouritesListBothTabsAndDeleteAllOfTheCollocationsTab() {
        // Seeds one collocation favourite and one academic favourite. Their callbacks are ignored
        // because the test reads state back through the screen and GetListSave.
        coll.SetFavourite(4, 0, new Ignore<>());
        acad.SetFavourite(1, 0, new Ignore<>());
        ListWordTab a = openList("favourite");
        RecyclerView rv = v(a, R.id.recyclerList), rv2 = v(a, R.id.recyclerList2);
        assertEquals("Favourites", text(a, R.id.tvTitle));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Delete all on the collocation tab empties only those favourites. Switching to tab 1
        // hides the notification again because the academic favourite remains.
        v(a, R.id.rlDeleteAll).performClick();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, v(a, R.id.tvNotification).getVisibility());
        assertTrue(result((LoadCallBackListenerOut<ArrayList<Collocations>> l) -> coll.GetListSave("favourite", l)).isEmpty());

        ((CustomTabLayout) v(a, R.id.tabLayout)).getTabAt(1).select();
        assertEquals(View.VISIBLE, rv2.getVisibility());
        assertEquals(View.GONE, v(a, R.id.tvNotification).getVisibility());
        assertEquals(1, rv2.getAdapter().getItemCount());
        v(a, R.id.ivClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aListTapGoesToTheStoreRedirectWhileAPackageIsStored() {
        // While a first-load package is stored in the Session, a list tap starts
        // RedirectStoreActivity instead of a detail screen.
        Session.setFirstLoadPackage(app, "thesaurus.collocations.english.two");
        coll.SaveRecentSearchWord(1);
        ListWordTab a = openList("history");
        row(v(a, R.id.recyclerList), 0).performClick();
        assertEquals(RedirectStoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redirectOpensTheStorePageOfTheStoredPackage() {
        Session.setFirstLoadPackage(app, "thesaurus.collocations.english.two");
        // As soon as it is set up, the redirect starts a view intent for the store page of the
        // stored package and finishes itself.
        RedirectStoreActivity a = Robolectric.buildActivity(RedirectStoreActivity.class).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse(STORE + "thesaurus.collocations.english.two"), i.getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsSetTheThemeColourAndTheSearchMatchOfTheHomeScreen() {
        // MainActivity is built first because the colour check reads its static rlWrapSearch view,
        // and the search check types into its search box while settings change the match mode.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The second colour swatch stores its value in the Session, recolours the home search bar
        // and takes the selection away from the first swatch.
        v(s, R.id.ivColor2).performClick();
        assertEquals("#03AE9E", Session.getColorTheme(app));
        assertEquals(Color.parseColor("#03AE9E"), ((ColorDrawable) MainActivity.rlWrapSearch.getBackground()).getColor());
        assertTrue(v(s, R.id.ivColor2).isSelected());
        assertFalse(v(s, R.id.ivColor1).isSelected());

        EditText search = v(main, R.id.etValueSearch);
        // Under the default start match, coffee finds nothing and the notification shows. After
        // switching to match anywhere, the text is cleared and retyped so the home search runs
        // again; now it finds one row and the notification hides.
        assertTrue(v(s, R.id.ivSearchStart).isSelected());
        search.setText("coffee");
        assertEquals(View.VISIBLE, v(main, R.id.tvNotification).getVisibility());
        v(s, R.id.rlSearchAny).performClick();
        assertTrue(v(s, R.id.ivSearchAny).isSelected());
        search.setText("");
        search.setText("coffee");
        assertEquals(View.GONE, v(main, R.id.tvNotification).getVisibility());
        assertEquals(1, ((RecyclerView) v(main, R.id.recyclerList)).getAdapter().getItemCount());
        // Tapping start again stores start as the search type.
        v(s, R.id.rlSearchStart).performClick();
        assertEquals("start", Session.getSearchType(app));
    }

    @Test
    public void settingsClearHistoryThenFavourites() {
        // History and favourites are seeded for both kinds. Clearing history leaves the academic
        // favourite in place, and only the second button clears favourites, which the toast
        // confirms.
        coll.SaveRecentSearchWord(1);
        acad.SaveRecentSearchWord(1);
        coll.SetFavourite(1, 0, new Ignore<>());
        acad.SetFavourite(1, 0, new Ignore<>());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        v(s, R.id.rlClearHistory).performClick();
        assertTrue(result((LoadCallBackListenerOut<ArrayList<Collocations>> l) -> coll.GetListSave("history", l)).isEmpty());
        assertTrue(result((LoadCallBackListenerOut<ArrayList<Academic>> l) -> acad.GetListSave("history", l)).isEmpty());
        assertEquals(1, result((LoadCallBackListenerOut<ArrayList<Academic>> l) -> acad.GetListSave("favourite", l)).size());
        v(s, R.id.rlClearFavourites).performClick();
        assertTrue(result((LoadCallBackListenerOut<ArrayList<Collocations>> l) -> coll.GetListSave("favourite", l)).isEmpty());
        assertTrue(result((LoadCallBackListenerOut<ArrayList<Academic>> l) -> acad.GetListSave("favourite", l)).isEmpty());
        assertEquals("Favourites cleared", ShadowToast.getTextOfLatestToast());
        v(s, R.id.ivClose).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void moreAppsListTheServersAppsAndATapOpensTheStorePage() throws Exception {
        // The more-apps screen fetches its list from the stub server. The test idles until an
        // adapter is attached, and by then the progress bar is gone.
        DictionaryUsActivity a = Robolectric.buildActivity(DictionaryUsActivity.class).setup().get();
        RecyclerView rv = v(a, R.id.recyclerList);
        idleUntil(() -> rv.getAdapter() != null);
        assertEquals(View.GONE, v(a, R.id.progressBar).getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("English Phrasal Verbs", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.rbRate)).getRating(), 0f);
        // A tap on an app row opens that app's store page by package name.
        first.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse(STORE + "com.example.phrasal.verbs"), i.getData());
        // the server rates the second app 4.5, a decimal: it is listed with 4 stars
        assertEquals(4f, ((RatingBar) row(rv, 1).findViewById(R.id.rbRate)).getRating(), 0f);
    }

    /**
     * Callback that discards both results, used for seeding calls whose outcome is read back later
     * through other calls.
     */
    private static class Ignore<T> implements LoadCallBackListenerOut<T> {
        @Override
        public void onSuccess(T r) {
        }

        @Override
        public void onErrorNoNetwork(T m) {
        }
    }
}
