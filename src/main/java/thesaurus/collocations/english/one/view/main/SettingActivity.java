/*
 * Settings screen whose taps save a choice and then redraw from the stored state. Colour taps go
 * through MainActivity.SetColor and are redrawn by SetColorStatusBar, and search-type taps go
 * through Session and are redrawn by ShowSearchType. The clear buttons hand off to MainInterator
 * and confirm with a toast. Nothing is returned to the caller.
 */
package thesaurus.collocations.english.one.view.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.MainInterator;
import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.Session;

/**
 * Theme colour, search match ("start" or anywhere), and clearing history or favourites. Opened
 * from MainActivity, whose SetColor needs the home screen's views.
 */
public class SettingActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar, rlSearchStart, rlSearchAny, rlClearHistory, rlClearFavourites;
    ImageView ivClose, ivColor1, ivColor2, ivColor3, ivSearchStart, ivSearchAny;
    MainInterator mainInterator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mainInterator = new MainInterator(this);
        // Views must be bound before the two following calls read and mark them.
        InitId();
        SetColorStatusBar();
        ShowSearchType();
    }

    private void InitId() {
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        ivColor1 = findViewById(R.id.ivColor1);
        ivColor2 = findViewById(R.id.ivColor2);
        ivColor3 = findViewById(R.id.ivColor3);
        rlSearchStart = findViewById(R.id.rlSearchStart);
        rlSearchAny = findViewById(R.id.rlSearchAny);
        ivSearchStart = findViewById(R.id.ivSearchStart);
        ivSearchAny = findViewById(R.id.ivSearchAny);
        rlClearHistory = findViewById(R.id.rlClearHistory);
        rlClearFavourites = findViewById(R.id.rlClearFavourites);
        ivClose.setOnClickListener(this);
        ivColor1.setOnClickListener(this);
        ivColor2.setOnClickListener(this);
        ivColor3.setOnClickListener(this);
        rlSearchStart.setOnClickListener(this);
        rlSearchAny.setOnClickListener(this);
        rlClearHistory.setOnClickListener(this);
        rlClearFavourites.setOnClickListener(this);
    }

    /**
     * Colours the top bar and the status bar, and marks the stored colour among the three.
     */
    private void SetColorStatusBar() {
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
        // When the stored colour is one of these three, exactly one is selected. Any other value
        // leaves none selected.
        ivColor1.setSelected(colorTheme.equals("#025197"));
        ivColor2.setSelected(colorTheme.equals("#03AE9E"));
        ivColor3.setSelected(colorTheme.equals("#B80E1D"));
    }

    private void ShowSearchType() {
        // Any stored value other than "start" marks the match-anywhere option.
        boolean start = Session.getSearchType(this).equals("start");
        ivSearchStart.setSelected(start);
        ivSearchAny.setSelected(!start);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivColor1:
                // SetColorStatusBar then rereads the theme colour from Session and recolours this
                // screen.
                MainActivity.SetColor(this, "#025197");
                SetColorStatusBar();
                break;
            case R.id.ivColor2:
                MainActivity.SetColor(this, "#03AE9E");
                SetColorStatusBar();
                break;
            case R.id.ivColor3:
                MainActivity.SetColor(this, "#B80E1D");
                SetColorStatusBar();
                break;
            case R.id.rlSearchStart:
                // The value is stored first and then redrawn from Session, so the marks show what
                // was saved.
                Session.setSearchType(this, "start");
                ShowSearchType();
                break;
            case R.id.rlSearchAny:
                // The interators match anywhere in the word for any value other than "start".
                Session.setSearchType(this, "any");
                ShowSearchType();
                break;
            case R.id.rlClearHistory:
                mainInterator.DeleteAllHistory();
                // The toast appears straight after the call, since the interactor gives no result
                // back here.
                Toast.makeText(this, getResources().getString(R.string.screens_history_cleared), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlClearFavourites:
                mainInterator.DeleteAllFavorites();
                Toast.makeText(this, getResources().getString(R.string.screens_favourites_cleared), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
