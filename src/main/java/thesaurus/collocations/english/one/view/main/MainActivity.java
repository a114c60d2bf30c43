/*
 * Runs the main search screen, which shows two word lists, collocations and academic, in two
 * RecyclerViews. On start it loads the top entries of both, and each change in the search box
 * queries one of them again. State is shared through Session. The screen-home value decides which
 * list is visible, and the type-search value decides which presenter gets a typed query. The list
 * callbacks build adapters whose item clicks open a detail screen, or a store redirect when
 * CheckVersion has stored a package value. onResume re-applies the saved theme colour.
 */
package thesaurus.collocations.english.one.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.adapter.AcademicAdapter;
import thesaurus.collocations.english.one.adapter.CollocationsAdapter;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.MainInterator;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.presenter.AcademicPresenter;
import thesaurus.collocations.english.one.presenter.CollocationsPresenter;
import thesaurus.collocations.english.one.presenter.MainPresenter;
import thesaurus.collocations.english.one.utils.BaseSettup;
import thesaurus.collocations.english.one.utils.Helper;
import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.collocations.AcademicDetailActivity;
import thesaurus.collocations.english.one.view.collocations.CollocationsDetailActivity;
import thesaurus.collocations.english.one.view.menu.MenuLeftDrawerFragment;
import thesaurus.collocations.english.one.view.popup.ConfirmNotification2Activity;
import thesaurus.collocations.english.one.view.tab.ListWordTab;

/**
 * Implements MainView to get the version-check reply, and CollocationsView and AcademicView to get
 * list results. As TextWatcher it reacts to the search box, and as OnClickListener it serves every
 * view registered in InitId.
 */
public class MainActivity extends MyActivity implements MainView, CollocationsView, AcademicView, TextWatcher, View.OnClickListener {
    //region static

    static String TYPE_DICTIONARY = "";

    //endregion
    //region layout
    public static RelativeLayout rlWrapSearch;
    /**
     * Assigned in InitId, so any use before onCreate has run it finds null.
     */
    private RelativeLayout rlWrapper, rlContent, rlBoxSearch, rlResult, rlBoxTypeType1, rlBoxTypeType2, rlBoxTypeType3, rlHome, rlBoxTypeType4, rlGuide, rlSwitchLang,
            rlBoxAcademic;
    private EditText etValueSearch;
    private ImageView ivCloseEditSearch, ivMenu, ivSetting, ivBoxType1, ivBoxType2, ivBoxType3, ivBoxType4, ivBoxAcademic, ivPrevHome, ivNextHome;
    private ProgressBar progressBar, progressBarHome;
    private WebView webviewHome;
    /**
     * Public, unlike the other view fields, so code holding this activity can set the title and
     * the search-type labels.
     */
    public TextView tvTitleWord, tvTypeSearch, tvSwitchLang;
    private TextView tvNotification, tvDateHome, tvBoxType1, tvBoxType2, tvBoxType3;
    private RecyclerView recyclerList, recyclerGuide, recyclerList2;
    //endregion
    //region java
    Toolbar toolbar;
    /**
     * Set in InitId and handed to the drawer fragment in onCreate; the menu icon opens it from
     * onClick.
     */
    DrawerLayout drawerLayout = null;
    MainInterator mainInterator = null;
    private MainPresenter mainPresenter = null;
    CollocationsPresenter collocationsPresenter = null;
    AcademicPresenter academicPresenter = null;
    /**
     * Each adapter is replaced whenever its result callback gets a non-empty list; it stays null
     * until the first such list arrives.
     */
    CollocationsAdapter collocationsAdapter = null;
    AcademicAdapter academicAdapter = null;

    /**
     * True only during the 2000 ms window after a first back press, during which a second press
     * leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    //endregion

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenters get this activity both as the context and as the view that receives
        // results.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainInterator = new MainInterator(this);
        mainPresenter = new MainPresenter(this, this);
        collocationsPresenter = new CollocationsPresenter(this, this);
        academicPresenter = new AcademicPresenter(this, this);
        // Must run before the drawer setup and before CheckTypeCurrenScreen and the loads, because
        // all of them use the views that InitId assigns.
        InitId();
        // The fragment is declared in activity_main and looked up by its id, then given the drawer
        // layout and toolbar.
        MenuLeftDrawerFragment drawerFragment = (MenuLeftDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // Starts on the results panel; the guide and home panels stay hidden.
        rlResult.setVisibility(View.VISIBLE);
        rlGuide.setVisibility(View.GONE);
        rlHome.setVisibility(View.GONE);

        tvTitleWord.setText("Top words");
        // Runs before the loads so that Session's type search matches the saved screen before
        // LoadTopCollocations copies it into TYPE_DICTIONARY.
        CheckTypeCurrenScreen();
        // Both top lists are loaded whatever screen is active, so toggling the academic box only
        // has to switch which list is visible.
        LoadTopCollocations(this);
        //Academic
        LoadTopAcademic(this);
        try {
            // If the app's own package name cannot be resolved, the exception is printed and the
            // version check is skipped.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The raw reply string goes back to the presenter; a no-network result is ignored, so
            // the stored package value keeps whatever it held before.
            mainPresenter.CheckVersion(versionName, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(String obj) {
                    mainPresenter.ResultCheckVersion(obj);
                }

                @Override
                public void onErrorNoNetwork(String text) {

                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Adds the footer banner using the ads_1 string and the wrapper and content layouts bound
        // in InitId.
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Binds every view by id, then registers this activity as the text watcher of the search box
     * and as the click listener of the clickable views.
     */
    private void InitId() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        etValueSearch = findViewById(R.id.etValueSearch);
        rlBoxSearch = findViewById(R.id.rlBoxSearch);
        // Called right after the search field is bound, since it needs that field.
        Helper.hideKeyboard(this, etValueSearch);
        tvNotification = findViewById(R.id.tvNotification);
        progressBar = findViewById(R.id.progressBar);
        recyclerList = findViewById(R.id.recyclerList);
        ivCloseEditSearch = findViewById(R.id.ivCloseEditSearch);
        rlResult = findViewById(R.id.rlResult);
        ivSetting = findViewById(R.id.ivSetting);
        rlBoxTypeType1 = findViewById(R.id.rlBoxTypeType1);
        rlBoxTypeType2 = findViewById(R.id.rlBoxTypeType2);
        tvBoxType1 = findViewById(R.id.tvBoxType1);
        tvBoxType2 = findViewById(R.id.tvBoxType2);
        tvTitleWord = findViewById(R.id.tvTitleWord);
        rlWrapSearch = findViewById(R.id.rlWrapSearch);
        rlHome = findViewById(R.id.rlHome);
        webviewHome = findViewById(R.id.webviewHome);
        progressBarHome = findViewById(R.id.progressBarHome);
        rlBoxTypeType3 = findViewById(R.id.rlBoxTypeType3);
        ivBoxType1 = findViewById(R.id.ivBoxType1);
        ivBoxType2 = findViewById(R.id.ivBoxType2);
        ivBoxType3 = findViewById(R.id.ivBoxType3);
        tvBoxType3 = findViewById(R.id.tvBoxType3);
        tvTypeSearch = findViewById(R.id.tvTypeSearch);
        tvSwitchLang = findViewById(R.id.tvSwitchLang);
        rlBoxAcademic = findViewById(R.id.rlBoxAcademic);
        ivBoxAcademic = findViewById(R.id.ivBoxAcademic);
        recyclerList2 = findViewById(R.id.recyclerList2);
        rlBoxTypeType4 = findViewById(R.id.rlBoxTypeType4);
        ivBoxType4 = findViewById(R.id.ivBoxType4);
        rlGuide = findViewById(R.id.rlGuide);
        recyclerGuide = findViewById(R.id.recyclerGuide);
        tvDateHome = findViewById(R.id.tvDateHome);
        ivPrevHome = findViewById(R.id.ivPrevHome);
        ivNextHome = findViewById(R.id.ivNextHome);
        ivMenu = findViewById(R.id.ivMenu);
        drawerLayout = findViewById(R.id.drawer_layout);

        // From here on every edit of the field, including the setText("") done by the close icon,
        // runs afterTextChanged.
        etValueSearch.addTextChangedListener(this);
        // Every click lands in onClick, which tells them apart by view id.
        ivMenu.setOnClickListener(this);
        ivCloseEditSearch.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        rlBoxTypeType1.setOnClickListener(this);
        rlBoxTypeType2.setOnClickListener(this);
        rlBoxTypeType3.setOnClickListener(this);
        tvTypeSearch.setOnClickListener(this);
        rlBoxTypeType4.setOnClickListener(this);
        ivPrevHome.setOnClickListener(this);
        ivNextHome.setOnClickListener(this);
        rlBoxAcademic.setOnClickListener(this);

    }

    /**
     * Asks for the "top" list with an empty query and the search type from Session. The list then
     * goes back to the presenter's ResultSearchWord. TYPE_DICTIONARY is also refreshed from
     * Session.
     */
    public void LoadTopCollocations(Activity activity) {
        TYPE_DICTIONARY = Session.getTypeSearch(activity);
        tvTypeSearch.setText("IELTS Collocation");
        tvSwitchLang.setText("IELTS Collocation");
        collocationsPresenter.SearchWord("", "top", Session.getSearchType(activity), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(ArrayList<Collocations> obj) {
                collocationsPresenter.ResultSearchWord(obj);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> text) {
            }
        });
    }

    /**
     * Same top-list request as for collocations, sent to the academic presenter; it leaves
     * TYPE_DICTIONARY and the labels alone.
     */
    public void LoadTopAcademic(Activity activity) {
        academicPresenter.SearchWord("", "top", Session.getSearchType(activity), new LoadCallBackListenerOut<ArrayList<Academic>>() {
            @Override
            public void onSuccess(ArrayList<Academic> obj) {
                academicPresenter.ResultSearchWord(obj);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Academic> text) {
            }
        });
    }

    /**
     * Turns the saved screen into the type search and the visible list. For example, "academic"
     * selects the academic box, stores type "academic" and shows recyclerList2. A value that is
     * neither "collocation" nor "academic" changes nothing.
     */
    private void CheckTypeCurrenScreen() {
        String curren_screen = Session.getScreenHome(this);
        if (curren_screen.equals("collocation")) {
            ivBoxAcademic.setSelected(false);
            Session.setTypeSearch(this, "collocations");
            recyclerList.setVisibility(View.VISIBLE);
            recyclerList2.setVisibility(View.GONE);
            Session.setScreenHome(this, "collocation");
        } else if (curren_screen.equals("academic")) {
            ivBoxAcademic.setSelected(true);
            Session.setTypeSearch(this, "academic");
            recyclerList2.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.GONE);
            Session.setScreenHome(this, "academic");

        }
    }

    /**
     * A non-empty list gets a fresh layout manager and adapter on each call and makes recyclerList
     * visible whatever screen is saved. An empty list hides the result panel and shows "No
     * results".
     */
    @Override
    public void ResultSearchWordCollocations(ArrayList<Collocations> list) {
        if (list.size() > 0) {
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerList.setLayoutManager(linearLayoutManager);
            collocationsAdapter = new CollocationsAdapter(this, list, new CollocationsAdapter.CollocationsAdapterListener() {
                @Override
                public void click_item(Collocations entity, int position) {
                    // A non-empty package value, stored by CheckVersion, sends every item click to
                    // RedirectStoreActivity instead of the detail screen.
                    String package_first = Session.getFirstLoadPackage(MainActivity.this);
                    if (!package_first.equals("")) {
                        Intent intent = new Intent(MainActivity.this, RedirectStoreActivity.class);
                        startActivity(intent);
                    } else {
                        // Records the item id as a recent search. It then passes the whole list
                        // and the tapped position, so the detail screen can start at that entry.
                        collocationsPresenter.SaveRecentSearchWord(entity.getId());
                        Intent intent = new Intent(MainActivity.this, CollocationsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The bundle can be written only if the Collocations elements are
                        // Serializable, since the whole ArrayList is stored.
                        bundle.putSerializable("objects", list);
                        bundle.putInt("index", position);
                        intent.putExtra("COLLOCATIONS", bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void click_like(Collocations entity, int position) {

                }

                @Override
                public void check_filter(int position) {
                    // A value of 0 from the adapter hides the list and shows the no_result string
                    // centred; any other value brings the list back.
                    if (position == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }

                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(collocationsAdapter);
        } else {
            // The result panel is hidden along with the list, so the notification text is the only
            // feedback.
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    /**
     * Works like the collocations callback but passes results under "ACADEMIC" and ignores
     * check_filter. At the end it re-applies the saved screen's choice of list.
     */
    @Override
    public void ResultSearchWordAcademic(ArrayList<Academic> list) {
        if (list.size() > 0) {
            rlResult.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            recyclerList2.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerList2.setLayoutManager(linearLayoutManager);
            academicAdapter = new AcademicAdapter(this, list, new AcademicAdapter.AcademicAdapterListener() {
                @Override
                public void click_item(Academic entity, int position) {
                    String package_first = Session.getFirstLoadPackage(MainActivity.this);
                    // Same store-redirect gate as for collocations, read fresh on each click.
                    if (!package_first.equals("")) {
                        Intent intent = new Intent(MainActivity.this, RedirectStoreActivity.class);
                        startActivity(intent);
                    } else {
                        academicPresenter.SaveRecentSearchWord(entity.getId());
                        Intent intent = new Intent(MainActivity.this, AcademicDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("objects", list);
                        bundle.putInt("index", position);
                        intent.putExtra("ACADEMIC", bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void check_filter(int position) {

                }
            });
            recyclerList2.setItemAnimator(new DefaultItemAnimator());
            recyclerList2.setAdapter(academicAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList2.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
        // Whatever branch ran, the list that matches the saved screen wins. For example, with
        // "collocation" saved, a non-empty academic result still leaves recyclerList2 hidden.
        String curren_screen = Session.getScreenHome(this);
        if (curren_screen.equals("collocation")) {
            recyclerList.setVisibility(View.VISIBLE);
            recyclerList2.setVisibility(View.GONE);
        } else if (curren_screen.equals("academic")) {
            recyclerList2.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.GONE);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Non-empty text searches the dictionary named by Session's type search; "thesaurus" sends no
     * request. Empty text reloads both top lists.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            rlHome.setVisibility(View.GONE);
            rlGuide.setVisibility(View.GONE);
            ivCloseEditSearch.setVisibility(View.VISIBLE);
            tvTitleWord.setText("Results");
            // Read from Session on each edit, so a screen switch made with the academic box
            // applies to the next keystroke.
            TYPE_DICTIONARY = Session.getTypeSearch(this);
            if (TYPE_DICTIONARY.equals("collocations")) {
                // Apostrophes are removed before searching, so "don't" is sent as "dont".
                collocationsPresenter.SearchWord(s.toString().replace("'", ""), "search", Session.getSearchType(this), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                    @Override
                    public void onSuccess(ArrayList<Collocations> obj) {
                        collocationsPresenter.ResultSearchWord(obj);
                    }

                    @Override
                    public void onErrorNoNetwork(ArrayList<Collocations> text) {

                    }
                });
            } else if (TYPE_DICTIONARY.equals("thesaurus")) {
                //Thesaurus
            } else if (TYPE_DICTIONARY.equals("academic")) {
                academicPresenter.SearchWord(s.toString().replace("'", ""), "search", Session.getSearchType(this), new LoadCallBackListenerOut<ArrayList<Academic>>() {
                    @Override
                    public void onSuccess(ArrayList<Academic> obj) {
                        academicPresenter.ResultSearchWord(obj);
                    }

                    @Override
                    public void onErrorNoNetwork(ArrayList<Academic> text) {

                    }
                });
            }
        } else {
            // Re-syncs the type search with the saved screen before the top lists reload.
            CheckTypeCurrenScreen();
            // The lists still hold the last results: load the top words again.
            LoadTopCollocations(this);
            LoadTopAcademic(this);
            // The close icon is shown only while the field holds text.
            ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top words");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no branch here does nothing.
        int id = v.getId();
        if (R.id.ivMenu == id) {
            // Also hides the keyboard so it does not cover the drawer.
            drawerLayout.openDrawer(Gravity.LEFT);
            Helper.hideKeyboard(this, etValueSearch);
        } else if (R.id.ivCloseEditSearch == id) {
            // This setText triggers afterTextChanged with empty text, which reloads the top lists.
            // The filter is then cleared only when the type is collocations and an adapter exists.
            etValueSearch.setText("");
            if (Session.getTypeSearch(this).equals("thesaurus")) {
                //Thesaurus
            } else if (Session.getTypeSearch(this).equals("collocations") && collocationsAdapter != null) {
                collocationsAdapter.getFilter().filter("");
            }
        } else if (R.id.rlBoxTypeType3 == id) {
            // Opens the word-list tabs with TYPE "history".
            Intent intent = new Intent(MainActivity.this, ListWordTab.class);
            intent.putExtra("TYPE", "history");
            startActivity(intent);
        } else if (R.id.rlBoxAcademic == id) {
            // Flips the academic box and the saved screen between "academic" and "collocation".
            // CheckTypeCurrenScreen then swaps the visible list and the type search without a new
            // request.
            if (!ivBoxAcademic.isSelected()) {
                Session.setScreenHome(MainActivity.this, "academic");
                ivBoxAcademic.setSelected(true);
            } else {
                Session.setScreenHome(MainActivity.this, "collocation");
                ivBoxAcademic.setSelected(false);
            }
            CheckTypeCurrenScreen();
        } else if (R.id.ivSetting == id) {
            // Opens the settings screen.
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Colours the status bar, on Lollipop and later, and the search bar with a colour string, and
     * saves it so onResume can re-apply it. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse, such as one without a leading '#'.
     */
    public static void SetColor(Activity activity, String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent-status flag must be off for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(color));
        }
        // Runs on every API level. It uses the static rlWrapSearch, so a MainActivity must already
        // have run InitId.
        rlWrapSearch.setBackgroundColor(Color.parseColor(color));
        Session.setColorTheme(activity, color);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onResume() {
        // Re-applies the colour saved in Session each time the screen returns, for example after
        // SettingActivity.
        super.onResume();
        //color
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        // The search bar is recoloured on every API level, even where the status bar is left
        // alone.
        rlWrapSearch.setBackgroundColor(Color.parseColor(colorTheme));
    }

    /**
     * Parses the version reply. "success" is read as text, so only "true" in any letter case
     * counts. Only JSONException is caught; a non-numeric "update" or "payment" value throws
     * NumberFormatException out of this method.
     */
    @Override
    public void CheckVersion(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
            if (success) {
                JSONObject response_data = jsonObject.getJSONObject("data");
                int update = Integer.parseInt(response_data.getString("update"));
                int payment = Integer.parseInt(response_data.getString("payment"));
                String package_name = response_data.getString("package");
                // An empty package stores "", which clears any earlier value and lets item clicks
                // open detail screens again.
                if (!package_name.equals("") && package_name.length() > 0) {
                    Session.setFirstLoadPackage(MainActivity.this, package_name);
                } else {
                    Session.setFirstLoadPackage(MainActivity.this, "");
                }
                // Only an update value of exactly 1 opens the confirm dialog, with request code
                // 456 and an empty TYPE.
                if (update == 1) {
                    Intent intent = new Intent(MainActivity.this, ConfirmNotification2Activity.class);
                    intent.putExtra("TITLE", getResources().getString(R.string.notification));
                    intent.putExtra("DESCRIPTION", getResources().getString(R.string.update_version));
                    intent.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                    intent.putExtra("TYPE", "");
                    startActivityForResult(intent, 456);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An open drawer is closed first; otherwise two presses within 2000 ms are needed to leave.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
                // The no-argument Handler posts to the calling thread's looper, here the main
                // thread, which clears the flag after 2000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }
}
