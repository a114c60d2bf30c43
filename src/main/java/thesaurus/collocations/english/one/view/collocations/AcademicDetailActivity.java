/*
 * Detail screen for academic words. onCreate unpacks the list and the start index from the intent
 * bundle, then LoadContent shows the current entry and asks two interactors for its favourite
 * state and its HTML content. Their callbacks land in ResultCheckFavourite and ResultDetail, which
 * update the heart and the WebView. Prev and next change index and rerun LoadContent, and the like
 * button asks the interactor to toggle and then shows the state it returns. InitID must bind the
 * views before SetColorStatusBar or LoadContent touch them.
 */
package thesaurus.collocations.english.one.view.collocations;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.AcademicDetailInterator;
import thesaurus.collocations.english.one.model.AcademicInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.Session;

/**
 * Shows one academic word out of the list passed under "ACADEMIC" ({objects, index}), with its
 * favourite toggle and prev/next over that list.
 */
public class AcademicDetailActivity extends MyActivity implements AcademicDetailView, View.OnClickListener {
    /**
     * Position in list of the entry shown. Only prev and next change it.
     */
    int index;
    Academic academic;
    ArrayList<Academic> list;
    RelativeLayout rlTopBar, rlLike, rlPrev, rlNext;
    ImageView ivClose, ivLike, ivPrev, ivNext;
    TextView tvWord, tvType, tvPrev, tvNext;
    ProgressBar progressBar;
    WebView webView;
    AcademicDetailInterator academicDetailInterator;
    AcademicInterator academicInterator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic_detail);
        // The caller puts the list as a Serializable under objects and the position under index,
        // as ListWordTab does.
        Bundle b = getIntent().getBundleExtra("ACADEMIC");
        list = (ArrayList<Academic>) b.getSerializable("objects");
        index = b.getInt("index");
        academicDetailInterator = new AcademicDetailInterator(this);
        academicInterator = new AcademicInterator(this);
        // Views are bound first, because the next two calls use them.
        InitID();
        SetColorStatusBar();
        LoadContent();
    }

    private void InitID() {
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        tvWord = findViewById(R.id.tvWord);
        tvType = findViewById(R.id.tvType);
        rlLike = findViewById(R.id.rlLike);
        ivLike = findViewById(R.id.ivLike);
        rlPrev = findViewById(R.id.rlPrev);
        ivPrev = findViewById(R.id.ivPrev);
        tvPrev = findViewById(R.id.tvPrev);
        rlNext = findViewById(R.id.rlNext);
        ivNext = findViewById(R.id.ivNext);
        tvNext = findViewById(R.id.tvNext);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        ivClose.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
    }

    private void SetColorStatusBar() {
        // Color.parseColor needs a colour string such as "#025197", the form the settings screen
        // offers, and throws on anything it can't parse.
        String colorTheme = Session.getColorTheme(this);
        // The status bar colour can be set only from Lollipop on. Older devices keep their default
        // bar, and only the top bar is coloured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    /**
     * Shows list.get(index). At the first entry prev is greyed and unclickable, at the last entry
     * next is, so index never leaves the list.
     */
    private void LoadContent() {
        academic = list.get(index);
        // For example, with 5 entries, index 4 disables next and index 0 disables prev. A
        // one-entry list disables both.
        if (index == list.size() - 1) {
            tvNext.setTextColor(Color.parseColor("#c9c7c7"));
            // With MULTIPLY, a white filter leaves the icon's colours as they are, while the grey
            // darkens it.
            ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(false);
        } else {
            tvNext.setTextColor(Color.parseColor("#ffffff"));
            ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            rlNext.setClickable(true);
        }
        if (index == 0) {
            tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
            ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(false);
        } else {
            tvPrev.setTextColor(Color.parseColor("#ffffff"));
            ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            rlPrev.setClickable(true);
        }
        tvWord.setText(academic.getWord());
        tvType.setText(academic.getType());
        // The favourite state and the content are requested separately. If either answers through
        // onErrorNoNetwork, nothing changes: the heart keeps its earlier state and the spinner
        // stays.
        academicInterator.CheckFavourite(academic.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                ResultCheckFavourite(value);
            }

            @Override
            public void onErrorNoNetwork(Boolean value) {

            }
        });
        // The spinner shows and the page hides until ResultDetail swaps them back.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // Text zoom is a percentage taken from the stored setting, where 100 means normal size.
        webView.getSettings().setTextZoom(Session.getSizeContent(this));
        academicDetailInterator.WordDetail(academic, new LoadCallBackListenerOut<Academic>() {
            @Override
            public void onSuccess(Academic value) {
                ResultDetail(value);
            }

            @Override
            public void onErrorNoNetwork(Academic value) {

            }
        });
    }

    @Override
    public void ResultDetail(Academic academic) {
        // The entry's HTML is wrapped in a page that links the app's stylesheet. getContext() is
        // inserted as is, so any markup in it renders.
        String page = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div class=\"entry_content\">" + academic.getContext() + "</div>\n" +
                "</body>\n" +
                "</html>";
        webView.loadDataWithBaseURL("file:///android_asset/html", page, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void ResultCheckFavourite(boolean status) {
        // The heart's selected state stands for favourite, and SetFavourite reads it back to pick
        // the mode.
        ivLike.setSelected(status);
    }

    private void SetFavourite() {
        //mode = 0 save favourite
        //mode = 1 delete favourite
        int favourite = 0;
        // A heart that is already selected means the word is a favourite, so mode 1 removes it;
        // otherwise mode 0 saves it.
        if (ivLike.isSelected()) {
            favourite = 1;
        }
        academicInterator.SetFavourite(academic.getId(), favourite, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                // The heart shows the state the interactor returns rather than flipping locally.
                ivLike.setSelected(value);
            }

            @Override
            public void onErrorNoNetwork(Boolean value) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivClose == id) {
            finish();
        } else if (R.id.rlLike == id) {
            SetFavourite();
        } else if (R.id.rlPrev == id) {
            index -= 1;
            // Each move reloads the whole entry: the word, its favourite state and its content.
            LoadContent();
        } else if (R.id.rlNext == id) {
            index += 1;
            LoadContent();
        }
    }
}
