/*
 * Screen listing apps that MoreAppInterator fetches for the "study" category, shown through
 * DictionaryUsAdapter once the request succeeds. Until a callback arrives, a spinner replaces the
 * list. A footer banner is set up through BaseSettup with the ads_1 string resource, and the
 * status bar and top bar take the saved theme colour. The close button ends the activity.
 */
package thesaurus.collocations.english.one.view.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.adapter.DictionaryUsAdapter;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.MoreAppInterator;
import thesaurus.collocations.english.one.model.entity.MoreApp;
import thesaurus.collocations.english.one.utils.BaseSettup;
import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.Session;

public class DictionaryUsActivity extends MyActivity implements View.OnClickListener {
    ImageView ivClose;
    ProgressBar progressBar;
    RecyclerView recyclerList;
    RelativeLayout rlTopBar,rlWrapper,rlContent;

    DictionaryUsAdapter dictionaryUsAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_us);

        // Must run first, because the colouring and visibility steps below use the views it looks
        // up.
        InitId();
        SetColorStatusBar();

        // The spinner shows until the list arrives. When the request fails, the no-network
        // callback only hides the spinner, and the list stays hidden.
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(layoutManager);
        // The callback can arrive after onCreate returns; dictionaryUsAdapter stays null until
        // onSuccess runs.
        MoreAppInterator.GetListMoreApp(this, "study", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(ArrayList<MoreApp> apps) {
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // DictionaryUsActivity.this is needed because plain this would be the anonymous
                // listener, not a Context.
                dictionaryUsAdapter = new DictionaryUsAdapter(DictionaryUsActivity.this, apps);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(dictionaryUsAdapter);
            }
            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> mList) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // The banner is set up right after the request starts, whatever its outcome.
        BaseSettup baseSettup = new BaseSettup(this);
        String ads_1 = getResources().getString(R.string.ads_1);
        baseSettup.SetAdsBannerFooter(ads_1,rlWrapper,rlContent);

    }
    private void InitId() {

        ivClose = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
        rlWrapper = (RelativeLayout) findViewById(R.id.rlWrapper);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);


        ivClose.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Only ivClose has this listener registered, so only that id is handled.
        switch (view.getId()){
            case R.id.ivClose:
                finish();
                break;
        }
    }

    private  void SetColorStatusBar(){
        String colorTheme=Session.getColorTheme(this);
        // Status bar tinting needs API 21 or later; drawing system bar backgrounds must be enabled
        // and the translucent flag cleared for setStatusBarColor to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        // Runs on every API level; Color.parseColor throws IllegalArgumentException if the saved
        // theme string is not a colour it can parse.
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));

    }
}
