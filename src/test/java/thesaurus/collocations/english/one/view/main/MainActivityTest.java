package thesaurus.collocations.english.one.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static thesaurus.collocations.english.one.TestSupport.idleUntil;
import static thesaurus.collocations.english.one.TestSupport.resetDatabaseHelper;
import static thesaurus.collocations.english.one.TestSupport.result;
import static thesaurus.collocations.english.one.TestSupport.row;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import thesaurus.collocations.english.one.AdMinh.AdMinhView;
import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.AcademicInterator;
import thesaurus.collocations.english.one.model.CollocationsInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.collocations.AcademicDetailActivity;
import thesaurus.collocations.english.one.view.collocations.CollocationsDetailActivity;
import thesaurus.collocations.english.one.view.tab.ListWordTab;

/** The home screen on the bundled db: top words, search, academic toggle, row taps, drawer, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity a;

    @BeforeClass
    public static void startServer() {
        StubServer.pointAppAt(StubServer.start(0));
    }

    @Before
    public void launch() throws Exception {
        resetDatabaseHelper();
        // token and version check answer from the stub server: let both land (the version answer
        // names no package, which clears the one stored here)
        Session.setFirstLoadPackage(RuntimeEnvironment.getApplication(), "pending");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !Session.getAccessToken(a).isEmpty() && Session.getFirstLoadPackage(a).isEmpty());
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private List<String> words(int listId) {
        RecyclerView rv = v(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(R.id.tvWord)).getText().toString());
        }
        return out;
    }

    private void type(String s) {
        ((EditText) v(R.id.etValueSearch)).setText(s);
    }

    /** Robolectric draws nothing, so the drawer's slide is run here (computeScroll), then its idle callback. */
    private DrawerLayout settleDrawer() {
        DrawerLayout drawer = v(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private String started() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchShowsTopWordsAndHidesTheEmptyBanner() {
        assertEquals("Top words", text(R.id.tvTitleWord));
        assertEquals(View.VISIBLE, v(R.id.recyclerList).getVisibility());
        assertEquals(View.GONE, v(R.id.recyclerList2).getVisibility());
        assertEquals(13, words(R.id.recyclerList).size());
        assertTrue(words(R.id.recyclerList).contains("heavy rain"));
        assertEquals("adjective + noun", ((TextView) row(v(R.id.recyclerList), words(R.id.recyclerList).indexOf("heavy rain")).findViewById(R.id.tvType)).getText().toString());
        RelativeLayout wrapper = v(R.id.rlWrapper);
        View banner = wrapper.getChildAt(wrapper.getChildCount() - 1);
        assertTrue(banner instanceof AdMinhView);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void searchMatchesByPrefixOrAnywhere() {
        type("brea");
        assertEquals("Results", text(R.id.tvTitleWord));
        assertEquals(View.VISIBLE, v(R.id.ivCloseEditSearch).getVisibility());
        assertEquals(Arrays.asList("break the ice", "break a promise"), words(R.id.recyclerList));
        Session.setSearchType(a, "any");
        type("brea");
        assertEquals(Arrays.asList("take a break", "break the ice", "break a promise"), words(R.id.recyclerList));
    }

    @Test
    public void noResultsThenTheXBringsBackTheTopWords() {
        type("zzz");
        assertEquals("No results", text(R.id.tvNotification));
        assertEquals(View.VISIBLE, v(R.id.tvNotification).getVisibility());
        assertEquals(View.GONE, v(R.id.rlResult).getVisibility());
        v(R.id.ivCloseEditSearch).performClick();
        assertEquals("", text(R.id.etValueSearch));
        assertEquals("Top words", text(R.id.tvTitleWord));
        assertEquals(View.GONE, v(R.id.ivCloseEditSearch).getVisibility());
        assertEquals(View.GONE, v(R.id.tvNotification).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.rlResult).getVisibility());
        type("heavy");
        v(R.id.ivCloseEditSearch).performClick();
        assertEquals(13, words(R.id.recyclerList).size());
    }

    @Test
    public void academicToggleSwitchesListAndSearch() {
        v(R.id.rlBoxAcademic).performClick();
        assertTrue(v(R.id.ivBoxAcademic).isSelected());
        assertEquals(View.VISIBLE, v(R.id.recyclerList2).getVisibility());
        assertEquals(View.GONE, v(R.id.recyclerList).getVisibility());
        assertEquals(6, words(R.id.recyclerList2).size());
        type("e");
        assertEquals(Arrays.asList("evidence", "establish"), words(R.id.recyclerList2));
        assertEquals(View.GONE, v(R.id.recyclerList).getVisibility());
        v(R.id.rlBoxAcademic).performClick();
        assertFalse(v(R.id.ivBoxAcademic).isSelected());
        assertEquals(View.VISIBLE, v(R.id.recyclerList).getVisibility());
        assertEquals(View.GONE, v(R.id.recyclerList2).getVisibility());
        assertEquals("collocations", Session.getTypeSearch(a));
    }

    @Test
    public void tappingACollocationSavesItAndOpensItsDetailWithTheList() {
        type("break");
        row(v(R.id.recyclerList), 1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CollocationsDetailActivity.class.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("COLLOCATIONS");
        assertEquals(1, b.getInt("index"));
        assertEquals(2, ((ArrayList<?>) b.getSerializable("objects")).size());
        CollocationsInterator coll = new CollocationsInterator(a);
        assertEquals("break a promise", result((LoadCallBackListenerOut<ArrayList<thesaurus.collocations.english.one.model.entity.Collocations>> l) -> coll.GetListSave("history", l)).get(0).getWord());
    }

    @Test
    public void tappingAnAcademicWordSavesItAndOpensAcademicDetail() {
        v(R.id.rlBoxAcademic).performClick();
        type("e");
        row(v(R.id.recyclerList2), 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AcademicDetailActivity.class.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("ACADEMIC");
        assertEquals(0, b.getInt("index"));
        assertEquals(2, ((ArrayList<?>) b.getSerializable("objects")).size());
        AcademicInterator acad = new AcademicInterator(a);
        assertEquals("evidence", result((LoadCallBackListenerOut<ArrayList<thesaurus.collocations.english.one.model.entity.Academic>> l) -> acad.GetListSave("history", l)).get(0).getWord());
    }

    @Test
    public void drawerEntriesOpenFavouritesAndMoreApps() {
        v(R.id.ivMenu).performClick();
        assertTrue(settleDrawer().isDrawerOpen(GravityCompat.START));
        v(R.id.rlMenuFavourite).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ListWordTab.class.getName(), i.getComponent().getClassName());
        assertEquals("favourite", i.getStringExtra("TYPE"));
        v(R.id.rlMenuMoreApp).performClick();
        assertEquals(DictionaryUsActivity.class.getName(), started());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        v(R.id.ivMenu).performClick();
        settleDrawer();
        a.onBackPressed();
        // the open drawer takes the first press
        assertFalse(settleDrawer().isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
