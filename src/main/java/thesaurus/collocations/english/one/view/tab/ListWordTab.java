/*
 * Lists the saved collocations and academic words for one TYPE, each in its own RecyclerView, with
 * a tab choosing which one is visible. onResume calls LoadList, which asks both interactors for
 * their saved lists, keeps each in a field and sets a fresh adapter; ShowTab then sets visibility
 * from those field sizes. Tapping a row either redirects to the store, when Session holds a
 * package name, or records the word as recent and opens its detail screen with the whole list and
 * the row's position. Delete all clears the shown tab's list through its interactor and reloads.
 */
package thesaurus.collocations.english.one.view.tab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.adapter.AcademicAdapter;
import thesaurus.collocations.english.one.adapter.CollocationsAdapter;
import thesaurus.collocations.english.one.customview.CustomTabLayout;
import thesaurus.collocations.english.one.model.AcademicInterator;
import thesaurus.collocations.english.one.model.CollocationsInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.collocations.AcademicDetailActivity;
import thesaurus.collocations.english.one.view.collocations.CollocationsDetailActivity;
import thesaurus.collocations.english.one.view.main.RedirectStoreActivity;

/**
 * The saved words: TYPE "history" (recent) or "favourite", in a Collocations tab and an Academic
 * tab. "Delete all" empties the list of the tab shown.
 */
public class ListWordTab extends MyActivity implements View.OnClickListener {
    /**
     * Set from the intent in onCreate. "favourite" picks favourites and any other value picks the
     * history, for both the title and delete all; the same value is passed to GetListSave.
     */
    String TYPE = "";
    RelativeLayout rlTopBar, rlDeleteAll;
    ImageView ivClose;
    TextView tvTitle, tvNotification;
    CustomTabLayout tabLayout;
    RecyclerView recyclerList, recyclerList2;
    CollocationsInterator collocationsInterator;
    AcademicInterator academicInterator;
    /**
     * These start empty, so ShowTab shows the notice until a load fills them.
     */
    ArrayList<Collocations> list_collocations = new ArrayList<>();
    ArrayList<Academic> list_academic = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_word_tab);
        // TYPE comes only from the intent extra; MenuLeftDrawerFragment passes "favourite".
        TYPE = getIntent().getStringExtra("TYPE");
        collocationsInterator = new CollocationsInterator(this);
        academicInterator = new AcademicInterator(this);
        InitId();
        SetColorStatusBar();
        if (TYPE.equals("favourite")) {
            tvTitle.setText(getResources().getString(R.string.screens_favourites));
        } else {
            tvTitle.setText(getResources().getString(R.string.screens_history));
        }
        // Tab order matters: position 0 is collocations and position 1 is academic, the indexes
        // that ShowTab and delete all test.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.screens_tab_collocations)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.screens_tab_academic)));
        // Only a new selection redraws; reselecting the tab already shown does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ShowTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void InitId() {
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        tvTitle = findViewById(R.id.tvTitle);
        rlDeleteAll = findViewById(R.id.rlDeleteAll);
        tabLayout = findViewById(R.id.tabLayout);
        recyclerList = findViewById(R.id.recyclerList);
        recyclerList2 = findViewById(R.id.recyclerList2);
        tvNotification = findViewById(R.id.tvNotification);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList2.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        recyclerList2.setItemAnimator(new DefaultItemAnimator());
        ivClose.setOnClickListener(this);
        rlDeleteAll.setOnClickListener(this);
    }

    private void SetColorStatusBar() {
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    /**
     * Reloaded on every resume, so a word unliked or opened in a detail screen shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate, so this is also the first load.
        LoadList();
    }

    private void LoadList() {
        collocationsInterator.GetListSave(TYPE, new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(ArrayList<Collocations> list) {
                // Kept for ShowTab's size check; the adapter gets the same list.
                list_collocations = list;
                recyclerList.setAdapter(new CollocationsAdapter(ListWordTab.this, list, new CollocationsAdapter.CollocationsAdapterListener() {
                    @Override
                    public void click_item(Collocations entity, int position) {
                        // A non-empty stored package sends every tap to the store instead of the
                        // detail screen.
                        if (!Session.getFirstLoadPackage(ListWordTab.this).equals("")) {
                            startActivity(new Intent(ListWordTab.this, RedirectStoreActivity.class));
                        } else {
                            // The word is recorded as a recent search before its detail screen
                            // opens.
                            collocationsInterator.SaveRecentSearchWord(entity.getId());
                            Intent intent = new Intent(ListWordTab.this, CollocationsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole list and the tapped position go along, so the detail
                            // screen can page through them with prev and next.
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

                    }
                }));
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> list) {

            }
        });
        // Academic words follow the same flow, into recyclerList2 and list_academic.
        academicInterator.GetListSave(TYPE, new LoadCallBackListenerOut<ArrayList<Academic>>() {
            @Override
            public void onSuccess(ArrayList<Academic> list) {
                list_academic = list;
                recyclerList2.setAdapter(new AcademicAdapter(ListWordTab.this, list, new AcademicAdapter.AcademicAdapterListener() {
                    @Override
                    public void click_item(Academic entity, int position) {
                        if (!Session.getFirstLoadPackage(ListWordTab.this).equals("")) {
                            startActivity(new Intent(ListWordTab.this, RedirectStoreActivity.class));
                        } else {
                            academicInterator.SaveRecentSearchWord(entity.getId());
                            Intent intent = new Intent(ListWordTab.this, AcademicDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            // ACADEMIC is the key under which AcademicDetailActivity reads the
                            // bundle.
                            intent.putExtra("ACADEMIC", bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void check_filter(int position) {

                    }
                }));
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Academic> list) {

            }
        });
        // Runs right after both requests are made, and reads whatever lists the callbacks have set
        // by then.
        ShowTab();
    }

    /**
     * Tab 0 shows the collocations, tab 1 the academic words; an empty list shows the notice.
     */
    private void ShowTab() {
        boolean academic = tabLayout.getSelectedTabPosition() == 1;
        // Only the selected tab's size counts. For example, 3 collocations and 0 academic words on
        // tab 1 hide both lists and show the notice.
        int size = academic ? list_academic.size() : list_collocations.size();
        recyclerList.setVisibility(!academic && size > 0 ? View.VISIBLE : View.GONE);
        recyclerList2.setVisibility(academic && size > 0 ? View.VISIBLE : View.GONE);
        tvNotification.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivClose == id) {
            finish();
        } else if (R.id.rlDeleteAll == id) {
            // One listener serves all four deletes. It ignores the count and reloads both lists,
            // so the other tab is refreshed too.
            LoadCallBackListenerOut<Integer> listener = new LoadCallBackListenerOut<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    LoadList();
                }

                @Override
                public void onErrorNoNetwork(Integer count) {

                }
            };
            // The tab shown when the button is pressed picks which interactor clears its list, and
            // the TYPE check picks favourites or recent.
            boolean academic = tabLayout.getSelectedTabPosition() == 1;
            if (TYPE.equals("favourite")) {
                if (academic) {
                    academicInterator.DeleteAllFavorites(listener);
                } else {
                    collocationsInterator.DeleteAllFavorites(listener);
                }
            } else {
                if (academic) {
                    academicInterator.DeleteAllRecent(listener);
                } else {
                    collocationsInterator.DeleteAllRecent(listener);
                }
            }
        }
    }
}
