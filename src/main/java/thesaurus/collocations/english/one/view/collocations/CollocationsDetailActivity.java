/*
 * Shows one collocation entry taken from a list handed over by the launching intent, lets the user
 * step through that list with previous and next, and renders the entry's HTML in a WebView
 * together with the user's note for it. Around that page it wires UK and US audio playback (a
 * local file first, a remote stream otherwise), downloading and deleting those files, a voice
 * recorder whose takes are stored through RecordInterator, a speech-recognition pronunciation
 * check scored from 0 to 5, favourites, adding the entry to vocabulary groups, and a text-size
 * slider. Every feature works on the shared collocations field, which LoadContent rereads from
 * list and index. The menu, note, pronunciation and premium popup views are inflated once in
 * onCreate and bound in InitID, so InitID has to run before anything touches them. Permission
 * answers come back through onRequestPermissionsResult under codes 50, 99 and REQUEST_CODE_ICON,
 * and each continues the action that asked for it.
 */
package thesaurus.collocations.english.one.view.collocations;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.adapter.VocabularyGroup2Adapter;
import thesaurus.collocations.english.one.ads.Admob;
import thesaurus.collocations.english.one.ads.InterstitiaAdmobUtils;
import thesaurus.collocations.english.one.ads.InterstitiaFacebookUtils;
import thesaurus.collocations.english.one.ads.MinhAds;
import thesaurus.collocations.english.one.listener.OpenMp3AsyncTask;
import thesaurus.collocations.english.one.model.AdsInterator;
import thesaurus.collocations.english.one.model.CollocationsDetailInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.MyVocabularyInterator;
import thesaurus.collocations.english.one.model.NoteInterator;
import thesaurus.collocations.english.one.model.RecordInterator;
import thesaurus.collocations.english.one.model.entity.Ads;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.model.entity.Hits;
import thesaurus.collocations.english.one.model.entity.Note;
import thesaurus.collocations.english.one.model.entity.Record;
import thesaurus.collocations.english.one.model.entity.VocabularyGroup;
import thesaurus.collocations.english.one.model.entity.VocabularyWord;
import thesaurus.collocations.english.one.presenter.CollocationsDetailPresenter;
import thesaurus.collocations.english.one.utils.Base;
import thesaurus.collocations.english.one.utils.BaseSettup;
import thesaurus.collocations.english.one.utils.DialogInput;
import thesaurus.collocations.english.one.utils.DownloadTask;
import thesaurus.collocations.english.one.utils.DownloadTaskDelegate;
import thesaurus.collocations.english.one.utils.Helper;
import thesaurus.collocations.english.one.utils.MyActivity;
import thesaurus.collocations.english.one.utils.NetworkUtils;
import thesaurus.collocations.english.one.utils.PermissionUtils;
import thesaurus.collocations.english.one.utils.Session;
import thesaurus.collocations.english.one.view.myvocabulary.MyVocabularyIconActivity;
import thesaurus.collocations.english.one.view.popup.ConfirmNotification2Activity;
import thesaurus.collocations.english.one.view.thesaurus.WordDetailPictureActivity;

/**
 * One object serves as the presenter's CollocationsDetailView, the click listener for the views
 * bound in InitID and in the create-group popup, the DownloadTask delegate and the
 * SpeechRecognizer listener. All of these callbacks therefore arrive on this activity and share
 * its fields.
 */
public class CollocationsDetailActivity extends MyActivity implements CollocationsDetailView, View.OnClickListener, DownloadTaskDelegate, RecognitionListener {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private static final String LOG_TAG = "TAGA";
    /**
     * These speech callbacks are required by RecognitionListener but the pronunciation check does
     * not use them; only onResults and onError change the popup.
     */
    @Override
    public void onBeginningOfSpeech() {

    }
    @Override
    public void onBufferReceived(byte[] buffer) {

    }
    @Override
    public void onEndOfSpeech() {

    }


    @Override
    public void onEvent(int eventType, Bundle params) {

    }
    @Override
    public void onFailure(int id, int size, String message) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }
    @Override
    public void onRmsChanged(float rmsdB) {

    }

    /**
     * REQUEST_CODE_ICON starts the icon picker, and onActivityResult matches its answer against
     * RESULT_CODE_ICON. onRecord also passes REQUEST_CODE_ICON as the request code when it asks
     * for the microphone, so onRequestPermissionsResult treats that code as the recording
     * permission answer.
     */
    public static final int REQUEST_CODE_ICON = 100;
    public static final int RESULT_CODE_ICON = 101;
    /**
     * Drawable resource name for the icon of a new vocabulary group. ShowPupopCreateVocabulary
     * resets it to a default, the icon picker result replaces it, and AddGroupVocabulary stores it
     * with the group.
     */
    String icon;
    /**
     * Position of the shown entry in list. Prev and next change it by one and LoadContent then
     * reads list.get(index), so it must stay between 0 and list.size()-1; LoadContent keeps it
     * there by making the button at each end unclickable.
     */
    int index;
    EditText etWriteNote;
    ProgressBar progressBar,progressBarPhatAm,progressBarPhatAm2,progressBarSpeakerUs,progressBarSpeakerUk;
    NestedScrollView nestedScrollView;
    RelativeLayout rlWrapper,rlPopupDownMp3,rlSpeaker,rlSpeaker2,rlSpeakerUk,rlSpeakerUs,rlVoiceError, rlLike,rlSa,rlVoice,rlInWrap,rlWrapAddCircle,rlContent,rlPrev,rlNext,rlBtnSave,rlClosePron,rlWrapperPron,rlContentPron,rlClose,rlWrapperWrite,rlTong,rlTopBar,rlSize,rlAddVocabulary,rlCopy,rlMoreHoriz,rlGoPremium,rlCreateIcon;
    ImageView ivVoice,ivPrev,ivSpeakerUk,ivSpeakerUs,ivNext,ivClose,ivSpeaker,ivSpeaker2,ivLike,ivSa,ivRecordPlay,ivRecordReplay,ivMore,ivCreateIcon;
    TextView tvDestination,tvWord,tvNotification,tvRecordSave,tvRecordTime,tvRecordReplay,tvTitle2,tvCreateOk,tvCreateCancel,tvPrev,tvNext;
    ImageView ivLikeTo,ivLikeTo2,ivLikeTo3,ivLikeTo4,ivLikeTo5;
    WebView webView,webviewPron;
    Admob admob = null;
    Ads ads = null;
    AdsInterator adsInterator = null;
    MinhAds minhAds = null;
    MyVocabularyInterator myVocabularyInterator = null;
    /**
     * The entry that every feature acts on: audio, downloads, favourites, notes, vocabulary and
     * the pronunciation check. LoadContent reassigns it from list and index.
     */
    Collocations collocations;
    NoteInterator noteInterator = null;
    /**
     * Note for the shown entry, set when ResultDetail's note lookup succeeds; ShowWriteNote
     * prefills the editor from it and ResultDetail picks the heading text from it.
     */
    Note note = null;
    ArrayList<Collocations> list;
    CollocationsDetailInterator collocationsDetailInterator;
    CollocationsDetailPresenter collocationsDetailPresenter;
    private   DownloadTask downloadTask = null;
    private RingProgressBar progress_bar_download;
    /**
     * progressdow carries the latest download percentage from onUpdate's thread to the handler,
     * and is_download decides whether the handler still applies it; onStart sets the flag true and
     * onSuccess sets it false.
     */
    private int progressdow = 0;
    boolean is_download = false;
    RecordInterator recordInterator ;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsing_toolbar;
    Toolbar detail_toolbar;
    RelativeLayout rlRecord;
    LinearLayout lnRecord;
    WebSettings wsettings;
    View view_menu_small,view_write_note,view_pronuciation,view_premium,InAddVocabulary;
    RelativeLayout rlBoxWrite;
    /**
     * recordTime counts whole seconds during a take through updateTimeRecord; playTime starts from
     * it on replay and updateTimePlay counts it down to zero.
     */
    private Integer recordTime = 0, playTime = 0;
    DialogInput dialog = null;
    /**
     * Row for the current take. startRecording builds it with status 0, stopRecording stores it,
     * and then the save dialog renames it and sets status 1, or closing the panel removes status-0
     * rows.
     */
    Record record = null;
    RecyclerView recyclerListGroup;
    VocabularyGroup2Adapter vocabularyGroup2Adapter = null;
    RelativeLayout rlAddVocabulary2,rlBoxSearchOxford;
    ArrayList<VocabularyGroup> list_vocabulary_group = new ArrayList<>();
    EditText edAddGroupVocabulary;
    ImageView ivIClose,ivIAdd;
    /**
     * Raw display size in pixels, read in onCreate; ShowPronuciation uses height to give the popup
     * smaller margins on short screens.
     */
    int width,height;
    TextView tvPronuciationWord,tvPronuAlert2, tvPronuciationSpelling, tvAlertText;
    /**
     * Recognizer for the current pronunciation attempt, created by ShowPronuciation or by the
     * retry button and replaced on each new attempt.
     */
    SpeechRecognizer sr = null;
    /**
     * Player for the short success and error beeps only; recorder replay uses mPlayer and entry
     * audio goes through OpenMp3AsyncTask.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Both one-second timers post here: the recording counter in updateTimeRecord and the replay
     * countdown in updateTimePlay.
     */
    private final Handler handlerTimeRecord = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collocations_detail);
        // The four popup views are inflated once here so that InitID can bind their children and
        // each popup can reuse the same views every time it opens.
        view_menu_small=getLayoutInflater().inflate(R.layout.popup_menu_small,null);
        view_write_note=getLayoutInflater().inflate(R.layout.popup_write_note,null);
        view_pronuciation =getLayoutInflater().inflate(R.layout.popup_pronunciation,null);
        view_premium=getLayoutInflater().inflate(R.layout.popup_premium,null);
        admob = new Admob(this);
        adsInterator = new AdsInterator(this);
        ads = adsInterator.GetAds();
        minhAds = new MinhAds(this);
        Bundle b = getIntent().getBundleExtra("COLLOCATIONS");
        // list is the full list passed by the previous screen, so prev and next move within it
        // without another query.
        list =(ArrayList<Collocations>) b.getSerializable("objects");
        index = b.getInt("index");
        collocations = list.get(index);
        InitID();
        SetColorStatusBar();
        collocationsDetailInterator = new CollocationsDetailInterator(this);
        collocationsDetailPresenter = new CollocationsDetailPresenter(this, this);
        myVocabularyInterator = new MyVocabularyInterator(this);
        recordInterator = new RecordInterator(this);
        noteInterator = new NoteInterator(this);


        LoadContent("","");
        // Both interstitial helpers are set up here so that showHitsAd can show an ad after any
        // later page load or download.
        InterstitiaFacebookUtils.getSharedInstance().init(this);
        InterstitiaAdmobUtils.getSharedInstance().init(this);
        SetUpCollapsingToolbarLayout();

        // Display size in pixels; only height is used later, as the threshold test in
        // ShowPronuciation.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Banner setup is handed to BaseSettup together with the ads_1 string resource and two of
        // this screen's layouts.
        BaseSettup baseSettup=new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1),rlTong,rlRecord);
    }
    /**
     * Applies the theme color stored in Session to the status bar on API 21 and up, where
     * setStatusBarColor exists and needs the system-bar-background flag set and the translucent
     * flag cleared, and to the top bar on every version. Color.parseColor throws if the stored
     * value is not a valid color string.
     */
    private void SetColorStatusBar() {
        String colorTheme=Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    /**
     * Fixes the app bar height to 100 dp converted to pixels, e.g. 200 px at density 2. The
     * listener reads scrollRange once, on the first offset callback, and counts the bar as fully
     * collapsed when verticalOffset equals minus that range.
     */
    private void SetUpCollapsingToolbarLayout() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = (int) (100 * this.getResources().getDisplayMetrics().density);
        appBarLayout.getLayoutParams().height = height;

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });

    }
    /**
     * Counts a post hit through AdsInterator. When the ads config has open_video equal to 1 and
     * the returned count is above 2 and even (4, 6, 8, but not 2 or 3), it shows the AdMob
     * interstitial, and tries the Facebook one only when the AdMob listener reports isClosed as
     * false. It runs after each LoadContent and each finished download.
     */
    private void showHitsAd() {
        adsInterator.AddHitsAds("post", new LoadCallBackListenerOut<Hits>() {
            @Override
            public void onSuccess(Hits value) {
                if (ads.getOpen_video() == 1) {
                    if (value.getPost() > 2) {
                        if (value.getPost() % 2 == 0) {
                            InterstitiaAdmobUtils.getSharedInstance().showInterstitialAd(CollocationsDetailActivity.this, new InterstitiaAdmobUtils.AdCloseListener() {
                                @Override
                                public void onAdClosed(boolean isClosed) {
                                    if (!isClosed) {
                                        InterstitiaFacebookUtils.getSharedInstance().showInterstitialAd(CollocationsDetailActivity.this, new InterstitiaFacebookUtils.AdCloseListenerFb() {
                                            @Override
                                            public void onAdClosed(boolean isClosed) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onErrorNoNetwork(Hits value) {

            }
        });
    }
    /**
     * Refreshes the screen for list.get(index): navigation buttons, speaker and download buttons,
     * favourite state, downloaded-file state, then the HTML page, and finally an ad hit. Each call
     * in this class passes two empty strings, which takes the branch that rereads the entry and
     * restyles prev and next.
     */
    private  void LoadContent(String meaning_id_show,String type)
    {
        if(meaning_id_show.equals(""))
        {
            collocations = list.get(index);
            // At the last entry next is dimmed and made unclickable, and at the first entry prev
            // is; a list of one dims both. This is what keeps index in range, because onClick
            // moves it without checking bounds.
            if (index==list.size()-1)
            {
                tvNext.setTextColor(Color.parseColor("#c9c7c7"));
                ivNext.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(false);
            }
            else if(index<list.size()-1)
            {
                tvNext.setTextColor(Color.parseColor("#ffffff"));
                ivNext.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                rlNext.setClickable(true);
            }
            if (index==0)
            {
                tvPrev.setTextColor(Color.parseColor("#c9c7c7"));
                ivPrev.setColorFilter(Color.parseColor("#c9c7c7"), PorterDuff.Mode.MULTIPLY);

                rlPrev.setClickable(false);
            }
            else if(index>0)
            {
                tvPrev.setTextColor(Color.parseColor("#ffffff"));
                ivPrev.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);

                rlPrev.setClickable(true);
            }
        }
        // Each speaker button shows only when its audio file name is non-empty; the download
        // button rlSa hides only when both names are empty.
        if(collocations.getBre().length()==0 || collocations.getBre().equals("") || collocations.getBre()==null)
        {
            rlSpeaker.setVisibility(View.GONE);
        }
        else
        {
            rlSpeaker.setVisibility(View.VISIBLE);
        }
        if(collocations.getAme().length()==0 || collocations.getAme().equals("") || collocations.getAme()==null)
        {
            rlSpeaker2.setVisibility(View.GONE);
        }
        else
        {
            rlSpeaker2.setVisibility(View.VISIBLE);
        }

        if(collocations.getBre().length()==0 && collocations.getAme().length()==0) {
            rlSa.setVisibility(View.GONE);
        }
        else
        {
            rlSa.setVisibility(View.VISIBLE);
        }
        // The favourite and detail lookups answer through callbacks that pass the value back to
        // the presenter; this method does not wait for either, so the page can appear after the
        // navigation state has changed.
        collocationsDetailPresenter.CheckFavourite(collocations.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                collocationsDetailPresenter.ResultCheckFavourite(value);

            }

            @Override
            public void onErrorNoNetwork(Boolean value) {

            }
        });

        // Sets the download icon from the files already on disk before the page reloads, so
        // CallDownload knows whether to download or offer deletion.
        CheckExistFileMp3Local();
        // The spinner covers the WebView until ResultDetail loads the page. Text zoom comes from
        // the stored size setting, so the slider's last value carries over between entries and
        // launches.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        wsettings = webView.getSettings();
        wsettings.setTextZoom(Session.getSizeContent(CollocationsDetailActivity.this));
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript and DOM storage are enabled because the page that ResultDetail builds loads
        // jQuery and collocation.js from the app's assets.
        wsettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        collocationsDetailPresenter.WordDetail(collocations, new LoadCallBackListenerOut<Collocations>() {
            @Override
            public void onSuccess(Collocations value) {
                collocationsDetailPresenter.ResultWordDetail(value);
            }

            @Override
            public void onErrorNoNetwork(Collocations value) {

            }
        });
        showHitsAd();

    }

    /**
     * Binds every view and registers this activity as their click listener. Children of the popups
     * are looked up in the inflated popup views, not in the activity layout, because those views
     * are not attached until a popup shows.
     */
    private void InitID() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        rlWrapper= findViewById(R.id.rlWrapper);
        rlContent= findViewById(R.id.rlContent);
        tvNotification= findViewById(R.id.tvNotification);
        progressBar = findViewById(R.id.progressBar);
        ivClose = findViewById(R.id.ivClose);
        webView= findViewById(R.id.webview);
        tvDestination= findViewById(R.id.tvDestination);
        rlPrev= findViewById(R.id.rlPrev);
        rlNext= findViewById(R.id.rlNext);
        ivPrev= findViewById(R.id.ivPrev);
        tvPrev= findViewById(R.id.tvPrev);
        ivNext= findViewById(R.id.ivNext);
        tvNext= findViewById(R.id.tvNext);
        tvWord = findViewById(R.id.tvWord);
        ivVoice = findViewById(R.id.ivVoice);
        ivSa = findViewById(R.id.ivSa);
        ivLike = findViewById(R.id.ivLike);
        ivSpeaker = findViewById(R.id.ivSpeaker);
        progressBarPhatAm = findViewById(R.id.progressBarPhatAm);
        rlSpeaker= findViewById(R.id.rlSpeaker);
        rlLike= findViewById(R.id.rlLike);
        rlSa= findViewById(R.id.rlSa);
        rlVoice= findViewById(R.id.rlVoice);
        progress_bar_download= findViewById(R.id.progress_bar_download);
        rlPopupDownMp3= findViewById(R.id.rlPopupDownMp3);
        ivRecordPlay= findViewById(R.id.ivRecordPlay);
        rlRecord= findViewById(R.id.rlRecord);
        ivRecordReplay= findViewById(R.id.ivRecordReplay);
        tvRecordTime= findViewById(R.id.tvRecordTime);
        tvRecordSave = findViewById(R.id.tvRecordSave);
        tvRecordReplay = findViewById(R.id.tvRecordReplay);
        lnRecord = findViewById(R.id.lnRecord);
        ivMore = findViewById(R.id.ivMore);
        rlSpeaker2= findViewById(R.id.rlSpeaker2);
        ivSpeaker2= findViewById(R.id.ivSpeaker2);
        progressBarPhatAm2= findViewById(R.id.progressBarPhatAm2);
        appBarLayout = findViewById(R.id.appbar);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        detail_toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        rlCopy = findViewById(R.id.rlCopy);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlTong = findViewById(R.id.rlTong);
        rlSize = findViewById(R.id.rlSize);
        rlAddVocabulary = findViewById(R.id.rlAddVocabulary);
        rlMoreHoriz = findViewById(R.id.rlMoreHoriz);
        rlGoPremium = findViewById(R.id.rlGoPremium);
        ivClose.setOnClickListener(this);
        rlPrev.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        rlSpeaker.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlSa.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
        ivRecordReplay.setOnClickListener(this);
        tvRecordSave.setOnClickListener(this);
        // Nothing can be replayed or saved before a take; CallRecord enables both when one stops,
        // and saving, cancelling or discarding it disables them again.
        ivRecordReplay.setEnabled(false);
        tvRecordSave.setEnabled(false);
        lnRecord.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rlSpeaker2.setOnClickListener(this);
        rlCopy.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        rlAddVocabulary.setOnClickListener(this);
        rlMoreHoriz.setOnClickListener(this);
        rlGoPremium.setOnClickListener(this);

        // The add-to-vocabulary overlay is an included layout; its backdrop, close, add and
        // create-prompt controls all route through onClick.
        InAddVocabulary = findViewById(R.id.InAddVocabulary);
        rlInWrap = InAddVocabulary.findViewById(R.id.rlInWrap);
        rlWrapAddCircle = InAddVocabulary.findViewById(R.id.rlWrapAddCircle);
        ivIClose = InAddVocabulary.findViewById(R.id.ivIClose);
        recyclerListGroup = InAddVocabulary.findViewById(R.id.recyclerListGroup);
        ivIAdd = InAddVocabulary.findViewById(R.id.ivIAdd);
        rlInWrap.setOnClickListener(this);
        ivIClose.setOnClickListener(this);
        rlWrapAddCircle.setOnClickListener(this);
        ivIAdd.setOnClickListener(this);

        /////menubar
        rlAddVocabulary2=view_menu_small.findViewById(R.id.rlAddVocabulary2);
        rlBoxWrite = view_menu_small.findViewById(R.id.rlBoxWrite);
        rlAddVocabulary2.setOnClickListener(this);
        rlBoxWrite.setOnClickListener(this);

        ////// write note
        etWriteNote=view_write_note.findViewById(R.id.etWriteNote);
        rlClose= view_write_note.findViewById(R.id.rlClose);
        rlBtnSave= view_write_note.findViewById(R.id.rlBtnSave);
        rlWrapperWrite= view_write_note.findViewById(R.id.rlWrapperWrite);

        rlClose.setOnClickListener(this);
        rlWrapperWrite.setOnClickListener(this);
        rlBtnSave.setOnClickListener(this);


        ///popup pronunciation
        rlWrapperPron= view_pronuciation.findViewById(R.id.rlWrapperPron);
        rlContentPron= view_pronuciation.findViewById(R.id.rlContentPron);
        rlClosePron= view_pronuciation.findViewById(R.id.rlClosePron);
        webviewPron= view_pronuciation.findViewById(R.id.webviewPron);
        rlVoiceError= view_pronuciation.findViewById(R.id.rlVoiceError);
        rlSpeakerUk=view_pronuciation.findViewById(R.id.rlSpeakerUk);
        rlSpeakerUs=view_pronuciation.findViewById(R.id.rlSpeakerUs);
        tvAlertText=view_pronuciation.findViewById(R.id.tvAlertText);
        ivSpeakerUk=view_pronuciation.findViewById(R.id.ivSpeakerUk);
        ivSpeakerUs=view_pronuciation.findViewById(R.id.ivSpeakerUs);
        progressBarSpeakerUk=view_pronuciation.findViewById(R.id.progressBarSpeakerUk);
        progressBarSpeakerUs=view_pronuciation.findViewById(R.id.progressBarSpeakerUs);
        tvPronuciationWord=view_pronuciation.findViewById(R.id.tvPronuciationWord);
        tvPronuciationSpelling=view_pronuciation.findViewById(R.id.tvPronuciationSpelling);
        tvPronuAlert2=view_pronuciation.findViewById(R.id.tvPronuAlert2);

        ivLikeTo=view_pronuciation.findViewById(R.id.ivLikeTo);
        ivLikeTo2=view_pronuciation.findViewById(R.id.ivLikeTo2);
        ivLikeTo3=view_pronuciation.findViewById(R.id.ivLikeTo3);
        ivLikeTo4=view_pronuciation.findViewById(R.id.ivLikeTo4);
        ivLikeTo5=view_pronuciation.findViewById(R.id.ivLikeTo5);



        rlClosePron.setOnClickListener(this);
        rlVoiceError.setOnClickListener(this);
        rlSpeakerUk.setOnClickListener(this);
        rlSpeakerUs.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlVoice:
                CheckPremisitionRecord();
                break;
            case R.id.rlSa:
                CallDownload();
                break;
            case R.id.rlLike:
                SetFavourite();
                break;
            case R.id.rlSpeaker:

                Spelling("bre", ivSpeaker,progressBarPhatAm);
                break;
            case R.id.rlSpeaker2:
                Spelling("ame", ivSpeaker2,progressBarPhatAm2);
                break;
            // Prev and next change index by one and reload; LoadContent makes the button at each
            // end unclickable, which keeps the new index inside the list.
            case R.id.rlPrev:
                index -=1;
                LoadContent("","");
                break;
            case R.id.rlNext:
                index +=1;
                LoadContent("","");
                break;
            case R.id.ivRecordPlay:
                CallRecord();
                break;
            // Replay toggles: selecting it starts a new MediaPlayer on the current take from the
            // beginning, and deselecting it pauses the player.
            case R.id.ivRecordReplay:
                ivRecordReplay.setSelected(!ivRecordReplay.isSelected());
                onPlay(ivRecordReplay.isSelected());
                break;
            case R.id.tvRecordSave:
                // The save dialog asks for a name. With a name, Base.replaceFileName renames the
                // take file and returns its new filename and path, which go back into the record
                // with status 1. An empty name only shows a hint, and the record keeps status 0,
                // the value the panel-close branch later passes to DeleteGhiAmByStatus.
                dialog = new DialogInput(this, "Save Record?", "", true, true, new DialogInput.ProcessDialogInput() {
                    @Override
                    public void click_Ok(String name) {
                        if(name.length()>0) {
                            HashMap<String, String> hproperties = Base.replaceFileName(CollocationsDetailActivity.this, new File(mFileName), name);
                            Toast.makeText(CollocationsDetailActivity.this, "Finished, your voice has saved on your device", Toast.LENGTH_SHORT).show();
                            stopPlaying();
                            recordTime = 0;
                            tvRecordTime.setText(Base.getStringforTime(recordTime));
                            dialog.dismiss();
                            if(record!=null)
                            {
                                record.setName(hproperties.get("filename"));
                                record.setStatus(1);
                                record.setPath(hproperties.get("path"));
                                recordInterator.UpdateGhiAm(record);
                            }
                        } else {
                            Toast.makeText(CollocationsDetailActivity.this, "Please enter your voice name", Toast.LENGTH_SHORT).show();
                        }
                        // Both outcomes close the panel and reset the take state, so the next take
                        // starts with replay and save disabled.
                        rlRecord.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        record=null;
                        ivRecordReplay.setEnabled(false);
                        tvRecordSave.setEnabled(false);
                    }

                    @Override
                    public void click_Cancel() {
                        rlRecord.setVisibility(View.GONE);
                        ivVoice.setSelected(false);
                        recordTime = 0;
                        tvRecordTime.setText(Base.getStringforTime(recordTime));
                        ivRecordReplay.setSelected(false);
                        record=null;
                        ivRecordReplay.setEnabled(false);
                        tvRecordSave.setEnabled(false);
                    }
                });
                dialog.show();
                break;
            // Tapping the panel backdrop closes it and discards the take. The recorder and replay
            // player are released, and when a take exists, records with status 0 are removed
            // through RecordInterator.
            case R.id.rlRecord:
                rlRecord.setVisibility(View.GONE);
                ivVoice.setSelected(false);
                ivRecordPlay.setSelected(false);
                stopPlaying();
                recordTime = 0;
                tvRecordTime.setText(Base.convertSecondsToHMmSs(recordTime));
                if (mRecorder!=null){
                    mRecorder.release();
                    mRecorder = null;
                }
                if(record!=null)
                {
                    recordInterator.DeleteGhiAmByStatus(0);
                }
                ivRecordReplay.setEnabled(false);
                tvRecordSave.setEnabled(false);
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                break;

            case R.id.ivMore:
                Record();
                break;
            case R.id.rlCopy:
                // Copies the entry's word to the system clipboard as plain text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", collocations.getWord());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this,"You have copied",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlSize:
                ShowPopupChangeSizeContent(v);
                break;

            case R.id.rlAddVocabulary:
                AddVocabulary();
                break;
            case R.id.ivIClose:
                if (InAddVocabulary.getVisibility() == View.VISIBLE) {
                    InAddVocabulary.setVisibility(View.GONE);

                }
                break;
            case R.id.rlWrapAddCircle:
                ShowPupopCreateVocabulary();
                break;
            // tvCreateOk, tvCreateCancel and rlCreateIcon live in the create-group popup and get
            // this listener in ShowPupopCreateVocabulary, so they are reached only after that
            // popup has opened.
            case R.id.tvCreateOk:
                AddGroupVocabulary();
                break;
            case R.id.tvCreateCancel:
                popup_create_group_vocabulary.dismiss();
                break;
            // Opens the icon picker with the current icon name; its answer comes back in
            // onActivityResult under REQUEST_CODE_ICON.
            case R.id.rlCreateIcon:
                Intent intent = new Intent(CollocationsDetailActivity.this, MyVocabularyIconActivity.class);
                intent.putExtra("ICON", icon);
                startActivityForResult(intent, REQUEST_CODE_ICON);
                break;
            case R.id.ivIAdd:
                ShowPupopCreateVocabulary();
                break;
            case R.id.rlMoreHoriz:
                ShowMenuSmall(rlMoreHoriz);
                break;
            case R.id.rlAddVocabulary2:
                AddVocabulary();
                popup_menu_small.dismiss();
                break;
            // The note editor opens from the small menu. The keyboard is requested for the editor
            // before the menu popup is dismissed.
            case R.id.rlBoxWrite:
                ShowWriteNote(getWindow().getDecorView().getRootView());
                Helper.showKeyboard(this,etWriteNote);
                popup_menu_small.dismiss();
                break;
            case R.id.rlClose:
                Helper.hideKeyboard(this,etWriteNote);
                popup_write_note.dismiss();
                break;
            case R.id.rlWrapperWrite:
                Helper.hideKeyboard(this,etWriteNote);
                popup_write_note.dismiss();
                break;
            case R.id.rlBtnSave:
                WriteNoteSave();
                break;
            case R.id.rlClosePron:
                // Closing the pronunciation popup destroys the recognizer so that it stops
                // listening once the popup is gone.
                if (sr!=null) {
                    sr.destroy();
                }
                popup_pronuciation.dismiss();

                break;
            case R.id.rlVoiceError:
                // A retry needs a new recognizer, because every result, error and close destroys
                // the previous one.
                if (SpeechRecognizer.isRecognitionAvailable(this))
                {
                    rlVoiceError.setVisibility(View.GONE);
                    webviewPron.setVisibility(View.VISIBLE);
                    tvPronuAlert2.setVisibility(View.GONE);
                    tvAlertText.setText("Speak to check pronunciation");
                    LikeTo(0);
                    sr = SpeechRecognizer.createSpeechRecognizer(CollocationsDetailActivity.this);
                    sr.setRecognitionListener(CollocationsDetailActivity.this);
                    askSpeechInput();
                }
                else
                {
                    rlVoiceError.setVisibility(View.VISIBLE);
                    webviewPron.setVisibility(View.GONE);
                    Toast.makeText(CollocationsDetailActivity.this,"Android does not support, please upgrade.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlSpeakerUk:
                // Tapping a speaker inside the popup ends the current check: the retry view
                // replaces the listening animation, the recognizer is destroyed, and then the
                // reference audio plays.
                rlVoiceError.setVisibility(View.VISIBLE);
                webviewPron.setVisibility(View.GONE);
                if (SpeechRecognizer.isRecognitionAvailable(this)) {
                    if (sr!=null){
                        sr.destroy();
                    }
                }
                Spelling("bre", ivSpeakerUk,progressBarSpeakerUk);
                break;
            case R.id.rlSpeakerUs:
                rlVoiceError.setVisibility(View.VISIBLE);
                webviewPron.setVisibility(View.GONE);
                if (SpeechRecognizer.isRecognitionAvailable(this)) {
                    if (sr!=null){
                        sr.destroy();
                    }
                }
                Spelling("ame", ivSpeakerUs,progressBarSpeakerUs);
                break;
            case R.id.rlGoPremium:
                ShowPremium();
                break;
        }
    }

    /**
     * Sends the icon's current state, 1 when selected and 0 otherwise, and then shows the boolean
     * the presenter reports back, so the icon shows the result the presenter returns instead of a
     * local toggle.
     */
    private void SetFavourite() {
        int favourite = 0;
        if (ivLike.isSelected()) {
            favourite = 1;
        }
        collocationsDetailPresenter.SetFavourite(collocations.getId(), favourite, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                ivLike.setSelected(value);
            }

            @Override
            public void onErrorNoNetwork(Boolean value) {

            }
        });
    }

    @Override
    public void ResultDetail(Collocations word) {
        // Clears the previous entry before the next is built: clearView before API 18 and a blank
        // page on later versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        String word_context = "";
        String replace_to_url = "";
        String replace_of_remote = "";
        String phat_am_js = "";
        String add_url = "http://v2.audio-files.example/resources/longman/english/collocations/";

        // Each data-src-mp3=" attribute in the entry HTML gets the remote audio base inserted
        // right after the quote, so a relative value such as bre/x.mp3 becomes a full address. An
        // empty context leaves word_context empty and the page shows only the note section.
        if (word.getContext().length()>0) {

            replace_of_remote = "data-src-mp3=\"";
            replace_to_url = add_url;
            word_context = word.getContext().replace(replace_of_remote, replace_of_remote + replace_to_url);
        }

        // Exposes the downloaded audio to the page script as phat_am_1 for the bre (UK) file and
        // phat_am_2 for the ame (US) file. Each holds the absolute path in the external dict
        // folder when the file exists and storage access is granted, and an empty string
        // otherwise.
        if (PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
            File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/bre-" + word.getBre());
            File internalfil2 = new File(Environment.getExternalStorageDirectory() + "/dict/ame-" + word.getAme());
            phat_am_js = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '" + ((internalfil.exists()) ? internalfil.getAbsolutePath() : "") + "';\n" +
                    "\tvar phat_am_2 = '" + ((internalfil2.exists()) ? internalfil2.getAbsolutePath() : "") + "';\n" +
                    " </script>";
        } else {
            phat_am_js = " <script type=\"text/javascript\">\n" +
                    "\tvar phat_am_1 = '';\n" +
                    "\tvar phat_am_2 = '';\n" +
                    " </script>";
        }

        String style_body = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/css.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "    <link href=\"html/css/collocations.css\" rel=\"stylesheet\" type=\"text/css\" />\n\n" +
                "    <script type=\"text/javascript\" src=\"file:///android_asset/html/js/jquery-3.2.1.min.js\"></script>\n" +
                phat_am_js +
                "   \t<script language=\"JavaScript\" type=\"text/javascript\" src=\"file:///android_asset/html/js/collocation.js\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\"><div id=\"activity_area\" >";
        // result is final so the note callback can keep appending to the same builder.
        final StringBuilder result = new StringBuilder();
        result.append(style_body);
        result.append(word_context);
        result.append(" <script type=\"text/javascript\">\n" +
                "\t  $(document).ready(function(){ }); \n" +
                " </script>");

        webView.getSettings().setAllowFileAccess(true);
        // The note section and the closing tags are appended once the note has been loaded
        noteInterator.GetNoteWordId(word.getId(), new LoadCallBackListenerOut<Note>() {
            @Override
            public void onSuccess(Note value) {
                note = value;
                String contettitle = "Write note";
                // The heading says Edit note only when a note with non-empty content exists. The
                // word and the note text are HTML-encoded so that characters such as < or & show
                // as text instead of markup.
                if(note!=null && !note.getContent().equals(""))
                {
                    contettitle = "Edit note";
                }
                String content_1 = "<div class=\"write\"><h2 id=\"down-write\"><a href=\"/write-note\">" + contettitle + ":<a></h2>";
                String content_2 = "<a href=\"/write-note\" class=\"a-note\">Your note of \"" + TextUtils.htmlEncode(collocations.getWord()) + "\" - <span>" + contettitle + "</span></a>";
                result.append(content_1);
                result.append(content_2);
                result.append("<p class=\"writenote\">");
                if(note!=null && note.getContent()!=null)
                    result.append(TextUtils.htmlEncode(note.getContent()));
                result.append("</p></div>");
                result.append("</div></div>\n" +
                        "    \n" +
                        "</body>\n" +
                        "</html>");
                webView.loadDataWithBaseURL("file:///android_asset/html", result.toString(), "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            // When the lookup reports no network, the section is built with the default heading
            // and an empty note body.
            @Override
            public void onErrorNoNetwork(Note value) {
                String content_2 = "<a href=\"/write-note\" class=\"a-note\">Your note of \"" + TextUtils.htmlEncode(collocations.getWord()) + "\" - <span>Write note</span></a>";
                result.append("<div class=\"write\"><h2 id=\"down-write\"><a href=\"/write-note\">WRITE NOTE:<a></h2>");
                result.append(content_2);
                result.append("<p class=\"writenote\">");
                result.append("</p></div>");
                result.append("</div></div>\n" +
                        "    \n" +
                        "</body>\n" +
                        "</html>");
                webView.loadDataWithBaseURL("file:///android_asset/html", result.toString(), "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        });
        // This load runs right after the note lookup is requested; result already contains the
        // note section and closing tags only if the callback ran during that call, and otherwise
        // the callback reloads the page when it completes.
        webView.loadDataWithBaseURL("file:///android_asset/html", result.toString(), "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);




        // The page script can call OK.CallImage(data) to open the picture screen with the entry's
        // word as the title and data as the image value.
        webView.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void CallImage(String data) {
                        Intent i = new Intent(CollocationsDetailActivity.this,WordDetailPictureActivity.class);
                        i.putExtra("TITLE",word.getWord());
                        i.putExtra("IMG",data);
                        startActivity(i);
                    }
                }, "OK");
        // Every link tap is handled here and true is returned, so the WebView never navigates away
        // from the entry. Paths starting with /info/ open a store listing, /down-write/ scrolls to
        // the end of the page, and /write-note opens the note editor with the keyboard; an
        // unparsable URL is logged and ignored.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL u = new URL(url);
                    if (u.getPath().startsWith("/info/")) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=dictionary.english.longman");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    } else if (u.getPath().startsWith("/down-write/")) {
                        nestedScrollView.setScrollY(nestedScrollView.getChildAt(0).getMeasuredHeight());
                    }
                    else if (u.getPath().startsWith("/write-note")) {
                        ShowWriteNote(getWindow().getDecorView().getRootView());
                        Helper.showKeyboard(CollocationsDetailActivity.this,etWriteNote);
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });



    }

    @Override
    public void ResultCheckFavourite(boolean favourite) {
        ivLike.setSelected(favourite);

    }

    /**
     * Plays one pronunciation. name_spelling picks bre or ame, and img and progressBar are the
     * icon and spinner to animate, so the same method serves the header speakers and the popup
     * speakers. A file already in the external dict folder plays locally if storage access is
     * granted; otherwise, with a network, the audio streams from the remote base; otherwise a
     * no-network toast shows. An empty file name shows Empty, and any exception is logged and
     * swallowed.
     */
    private void Spelling(String name_spelling, ImageView img,ProgressBar progressBar) {
        try {
            if (name_spelling.equals("bre")) {

                if(collocations.getBre().length()>0) {

                    String internalFileUri = "bre-" + collocations.getBre();

                    String externalFileUri = "ame-" + collocations.getAme();
                    File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/" + internalFileUri);


                    // Only the external dict folder is checked here, not the app files folder that
                    // CheckExistFileMp3Local also accepts.
                    if ((internalfil.exists())) {
                        if (PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
                            // While loading, the icon is hidden behind the spinner; while playing,
                            // it shows the wave animation at 22 by 22 dp; after playback it goes
                            // back to the bre icon at 22 by 20 dp.
                            img.setImageBitmap(null);
                            img.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable animation = (AnimationDrawable) img.getBackground();
                            RelativeLayout.LayoutParams imagePhatAmLP1 = new RelativeLayout.LayoutParams((int) (22 * this.getResources().getDisplayMetrics().density), (int) (22 * this.getResources().getDisplayMetrics().density));
                            imagePhatAmLP1.addRule(RelativeLayout.CENTER_IN_PARENT);
                            img.setLayoutParams(imagePhatAmLP1);
                            String filepath = internalfil.getAbsolutePath();
                            new OpenMp3AsyncTask(CollocationsDetailActivity.this, filepath, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    img.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    img.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    animation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    img.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    animation.stop();
                                    img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                    RelativeLayout.LayoutParams imagePhatAmLP = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    imagePhatAmLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    img.setLayoutParams(imagePhatAmLP);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(CollocationsDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }
                    } else if (NetworkUtils.hasNetWork(this)) {


                        // Without a local file, the same animation and callbacks are used for the
                        // streamed file built from the remote base, the bre folder and the file
                        // name.
                        img.setImageBitmap(null);
                        img.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable animation = (AnimationDrawable) img.getBackground();
                        RelativeLayout.LayoutParams imagePhatAmLP1 = new RelativeLayout.LayoutParams((int) (22 * this.getResources().getDisplayMetrics().density), (int) (22 * this.getResources().getDisplayMetrics().density));
                        imagePhatAmLP1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        img.setLayoutParams(imagePhatAmLP1);
                        String filepath = "http://v2.audio-files.example/resources/longman/english/collocations/" + "/bre/" + collocations.getBre();
                        new OpenMp3AsyncTask(CollocationsDetailActivity.this, filepath, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                            @Override
                            public void Start() {
                                img.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void Success() {
                                img.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                animation.start();
                            }

                            @Override
                            public void PlayDone() {
                                img.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                animation.stop();
                                img.setBackgroundDrawable(getResources().getDrawable(R.drawable.bre_icon));
                                RelativeLayout.LayoutParams imagePhatAmLP = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                imagePhatAmLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                img.setLayoutParams(imagePhatAmLP);
                            }
                        }).execute();

                    } else {
                        Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }


                }
                else
                {
                    Toast.makeText(CollocationsDetailActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                }

            } else if (name_spelling.equals("ame")) {
                // The ame branch mirrors the bre branch with the ame file name, the ame remote
                // folder and ame_icon after playback.
                if(collocations.getAme().length()>0) {
                    String externalFileUri = "ame-" + collocations.getAme();
                    File internalfil2 = new File(Environment.getExternalStorageDirectory() + "/dict/" + externalFileUri);
                    if ((internalfil2.exists())) {
                        if (PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
                            img.setImageBitmap(null);
                            img.setBackgroundResource(R.drawable.wave_animation);
                            final AnimationDrawable animation = (AnimationDrawable) img.getBackground();
                            RelativeLayout.LayoutParams imagePhatAmLP1 = new RelativeLayout.LayoutParams((int) (22 * this.getResources().getDisplayMetrics().density), (int) (22 * this.getResources().getDisplayMetrics().density));
                            imagePhatAmLP1.addRule(RelativeLayout.CENTER_IN_PARENT);
                            img.setLayoutParams(imagePhatAmLP1);
                            String filepath = internalfil2.getAbsolutePath();
                            new OpenMp3AsyncTask(CollocationsDetailActivity.this, filepath, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                @Override
                                public void Start() {
                                    img.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void Success() {
                                    img.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    animation.start();
                                }

                                @Override
                                public void PlayDone() {
                                    img.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    animation.stop();
                                    img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                    RelativeLayout.LayoutParams imagePhatAmLP = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                    imagePhatAmLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    img.setLayoutParams(imagePhatAmLP);
                                }
                            }).execute();
                        } else {
                            Toast.makeText(CollocationsDetailActivity.this, "No file permissions", Toast.LENGTH_SHORT).show();
                        }
                    } else if (NetworkUtils.hasNetWork(this)) {
                        img.setImageBitmap(null);
                        img.setBackgroundResource(R.drawable.wave_animation);
                        final AnimationDrawable animation = (AnimationDrawable) img.getBackground();
                        RelativeLayout.LayoutParams imagePhatAmLP1 = new RelativeLayout.LayoutParams((int) (22 * this.getResources().getDisplayMetrics().density), (int) (22 * this.getResources().getDisplayMetrics().density));
                        imagePhatAmLP1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        img.setLayoutParams(imagePhatAmLP1);
                        String filepath = "http://v2.audio-files.example/resources/longman/english/collocations/" + "/ame/" + collocations.getAme();
                        new OpenMp3AsyncTask(CollocationsDetailActivity.this, filepath, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                            @Override
                            public void Start() {
                                img.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void Success() {
                                img.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                animation.start();
                            }

                            @Override
                            public void PlayDone() {
                                img.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                animation.stop();
                                img.setBackgroundDrawable(getResources().getDrawable(R.drawable.ame_icon));
                                RelativeLayout.LayoutParams imagePhatAmLP = new RelativeLayout.LayoutParams((int) (22 * getResources().getDisplayMetrics().density), (int) (20 * getResources().getDisplayMetrics().density));
                                imagePhatAmLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                img.setLayoutParams(imagePhatAmLP);
                            }
                        }).execute();
                    } else {
                        Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(CollocationsDetailActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the entry's audio, building up to two keys of the form folder/name with bre first.
     * When the download icon is already selected the files are on disk, so a confirmation screen
     * is opened instead and a confirmed answer deletes them. On API 23 and up storage permission
     * is checked first, with an explanation dialog when Android asks for a rationale; the answer
     * returns as request 99, which calls this method again.
     */
    private void CallDownload() {
        if((collocations.getBre()!=null && !collocations.getBre().equals("")) || (collocations.getAme()!=null && !collocations.getAme().equals(""))) {
            String[] key_for_url_file = new String[2];
            // With only one name, only slot 0 is filled and slot 1 stays null, which the download
            // loop skips.
            if(!collocations.getBre().equals("") && !collocations.getAme().equals("")) {

                key_for_url_file[0] = "bre/" + collocations.getBre();
                key_for_url_file[1] = "ame/" + collocations.getAme();
            }
            else if(!collocations.getBre().equals("")) {
                key_for_url_file[0] = "bre/" + collocations.getBre();

            }
            else if(!collocations.getAme().equals("")) {
                key_for_url_file[0] = "ame/" + collocations.getAme();

            }
            // ivSa selected means CheckExistFileMp3Local or a finished download found the files,
            // so a tap offers deletion instead of a download.
            if (!ivSa.isSelected()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                            alertBuilder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                                    .setTitle("Permission required");

                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(CollocationsDetailActivity.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            99);

                                }
                            });

                            AlertDialog alert = alertBuilder.create();
                            alert.show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    99);
                        }
                    } else {
                        if(key_for_url_file.length>0) {
                            for(int i=0; i<key_for_url_file.length; i++) {
                                if (key_for_url_file[i] == null) {
                                    continue;
                                }
                                // Each key folder/name becomes the local file name folder-name,
                                // e.g. bre/x.mp3 gives bre-x.mp3, matching the names Spelling and
                                // CheckExistFileMp3Local look for, and the remote address is the
                                // base followed by the key. One DownloadTask runs per file and
                                // downloadTask keeps only the last one.
                                String[] data_split = key_for_url_file[i].split("/");
                                String filename = data_split[0]+"-" + data_split[1];
                                String url = "http://v2.audio-files.example/resources/longman/english/collocations/" + key_for_url_file[i];
                                downloadTask = new DownloadTask(this, 1, filename, CollocationsDetailActivity.this);
                                downloadTask.execute(url);

                            }
                        }
                    }
                } else {
                    // Before API 23, storage permission is granted at install, so the downloads
                    // start at once.
                    if(key_for_url_file.length>0) {
                        for(int i=0; i<key_for_url_file.length; i++) {
                            if (key_for_url_file[i] == null) {
                                continue;
                            }
                            String[] data_split = key_for_url_file[i].split("/");
                            String filename = data_split[0]+"-" + data_split[1];
                            String url = "http://v2.audio-files.example/resources/longman/english/collocations/" + key_for_url_file[i];
                            downloadTask = new DownloadTask(this, 1, filename, CollocationsDetailActivity.this);
                            downloadTask.execute(url);

                        }
                    }
                }
            } else {
                // The confirmation screen receives title, message and button text; request 456
                // brings its answer back to onActivityResult.
                Intent i = new Intent(this, ConfirmNotification2Activity.class);
                i.putExtra("TITLE", getResources().getString(R.string.notification));
                i.putExtra("DESCRIPTION", getResources().getString(R.string.want_delete_file));
                i.putExtra("BTN_OK", getResources().getString(R.string.confirm));
                i.putExtra("TYPE", "");
                startActivityForResult(i, 456);
            }
        }
        else
        {
            Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.no_spelling), Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456) {
            if (resultCode == 1456) {
                String status = data.getStringExtra("STATUS");
                if (status.equals("OK")) {
                    DeleteFileMp3Local();
                    Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.success_delete_file), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == REQUEST_CODE_ICON && resultCode == RESULT_CODE_ICON) {
            icon = (String) data.getSerializableExtra("ICON");
            int getImg = getResources().getIdentifier(icon, "drawable", getPackageName());
            ivCreateIcon.setImageResource(getImg);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Answers are only handled on API 23 and up, the versions where these requests are made at
        // runtime. Code 50, the microphone for the pronunciation check, opens the popup whatever
        // the answer; code 99, storage for downloads, makes the dict folder and retries
        // CallDownload on a grant; REQUEST_CODE_ICON answers onRecord's microphone request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 50: {
                    ShowPronuciation(getWindow().getDecorView().getRootView());
                    break;
                }

                case 99: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        //If directory not exists
                        if (Environment.getExternalStorageDirectory().exists()) {
                            File dictDir = new File(Environment.getExternalStorageDirectory() + "/" + "dict");
                            if (!dictDir.exists()) {
                                dictDir.mkdir();
                            }
                        } else {
                            File dictDir = new File(getFilesDir().getAbsolutePath() + "/" + "dict");
                            if (!dictDir.exists()) {
                                dictDir.mkdir();
                            }
                        }
                        CallDownload();
                    } else {
                        Toast.makeText(CollocationsDetailActivity.this, "App does not download this file because you have denied permission access SD-CARD.", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                case REQUEST_CODE_ICON: {
                    // This is the same folder step for dict.record. Recording starts only when the
                    // microphone was granted; else the record button goes back to stopped.
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File dictDir = new File(Environment.getExternalStorageDirectory() + "/" + "dict.record");
                        if (!dictDir.exists()) {
                            dictDir.mkdir();
                        }
                    } else {
                        File dictDir = new File(getFilesDir().getAbsolutePath() + "/" + "dict.record");
                        if (!dictDir.exists()) {
                            dictDir.mkdir();
                        }
                    }
                    // Deselecting the record button and time label on denial makes the next tap on
                    // the button start a new attempt again.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startRecording();
                    } else {
                        ivRecordPlay.setSelected(false);
                        tvRecordTime.setSelected(false);
                    }
                    break;
                }
            }
        }
    }
    @Override
    public void onStart(int id,int size) {
        ivSa.setSelected(false);
        rlPopupDownMp3.setVisibility(View.VISIBLE);
        progress_bar_download.setVisibility(View.VISIBLE);
        is_download = true;
        mHandlerDow = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if(is_download) {
                        progress_bar_download.setProgress(progressdow);
                        progress_bar_download.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                            @Override
                            public void progressToComplete() {

                            }
                        });
                    }
                }
            }
        };
    }
    @Override
    public void onSuccess(int id,int size,File renamefile) {
        is_download = false;
        rlPopupDownMp3.setVisibility(View.GONE);
        progress_bar_download.setVisibility(View.GONE);
        ivSa.setSelected(true);
        Toast.makeText(CollocationsDetailActivity.this, getResources().getString(R.string.cache_file_success), Toast.LENGTH_SHORT).show();

        showHitsAd();
    }
    private Handler mHandlerDow;
    @Override
    public void onUpdate(int id,int size,int progress) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                progress_bar_download.setProgress(progress);
                progressdow = progress;
                mHandlerDow.sendEmptyMessage(0);
            }
        });
        t.start();
    }



    /**
     * Selects the download icon when every non-empty audio name has its file in a dict folder,
     * looking first in external storage and then in the app's files folder. With both names, both
     * files must be found in the same place; with no names, the icon is cleared.
     */
    private void CheckExistFileMp3Local() {


        if(!collocations.getBre().equals("") && !collocations.getAme().equals("")) {
            String internalFileUri = "bre-" + collocations.getBre();

            String externalFileUri = "ame-" + collocations.getAme();
            File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/"+internalFileUri);
            File internalfil1 = new File(Environment.getExternalStorageDirectory() + "/dict/"+externalFileUri);
            if((internalfil.exists()) && (internalfil1.exists())) {
                ivSa.setSelected(true);
            } else {
                File internalfil2 = new File(getFilesDir().getAbsolutePath() + "/dict/"+internalFileUri);
                File internalfil3 = new File(getFilesDir().getAbsolutePath() + "/dict/"+externalFileUri);

                if((internalfil2.exists()) && (internalfil3.exists())) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }
            }
        }
        else if(!collocations.getBre().equals("")) {
            String internalFileUri = "bre-" + collocations.getBre();
            File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/"+internalFileUri);
            if((internalfil.exists())) {
                ivSa.setSelected(true);
            } else {
                File internalfil2 = new File(getFilesDir().getAbsolutePath() + "/dict/"+internalFileUri);

                if((internalfil2.exists())) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }
            }

        }
        else if(!collocations.getAme().equals("")) {
            String externalFileUri = "ame-" + collocations.getAme();
            File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/"+externalFileUri);
            if((internalfil.exists())) {
                ivSa.setSelected(true);
            } else {
                File internalfil2 = new File(getFilesDir().getAbsolutePath() + "/dict/"+externalFileUri);

                if((internalfil2.exists())) {
                    ivSa.setSelected(true);
                } else {
                    ivSa.setSelected(false);
                }

            }
        }
        else
        {
            ivSa.setSelected(false);
        }
    }
    /**
     * Deletes the entry's downloaded audio and clears the icon when deletion succeeds; without
     * storage access only a toast shows. With both names, the external pair is deleted when both
     * exist there, otherwise the internal pair, and because && stops early the second file is
     * deleted only if the first delete succeeded. With one name, external storage is tried first
     * and internal only when that delete fails.
     */
    private void DeleteFileMp3Local() {
        if (PermissionUtils.isGrantExternalRW(CollocationsDetailActivity.this)) {
            if(!collocations.getBre().equals("") && !collocations.getAme().equals("")) {
                String internalFileUri = "bre-" + collocations.getBre();

                String externalFileUri = "ame-" + collocations.getAme();
                File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/"+internalFileUri);
                File internalufil1 = new File(Environment.getExternalStorageDirectory() + "/dict/"+externalFileUri);

                if((internalfil.exists()) && (internalufil1.exists())) {
                    if(internalfil.delete() && internalufil1.delete()) {
                        ivSa.setSelected(false);
                    }
                } else {
                    File internalfil2 = new File(getFilesDir().getAbsolutePath() + "/dict/"+internalFileUri);
                    File internalufil3 = new File(getFilesDir().getAbsolutePath() + "/dict/"+externalFileUri);
                    if(internalfil2.delete() && internalufil3.delete()) {
                        ivSa.setSelected(false);
                    }
                }
            }
            else if(!collocations.getBre().equals("")) {
                String internalFileUri = "bre-" + collocations.getBre();

                File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/"+internalFileUri);
                boolean deleted1 = internalfil.delete();
                if(deleted1) {
                    ivSa.setSelected(false);
                } else {
                    File internalfil2 = new File(getFilesDir().getAbsolutePath() + "/dict/"+internalFileUri);
                    boolean deleted2 = internalfil2.delete();
                    if(deleted2) {
                        ivSa.setSelected(false);
                    }
                }
            }
            else if(!collocations.getAme().equals("")) {
                String externalFileUri = "ame-" + collocations.getAme();

                File internalfil = new File(Environment.getExternalStorageDirectory() + "/dict/"+externalFileUri);

                boolean deleted1 = internalfil.delete();
                if(deleted1) {
                    ivSa.setSelected(false);
                } else {
                    File internalfil2 = new File(getFilesDir().getAbsolutePath() + "/dict/"+externalFileUri);
                    boolean deleted2 = internalfil2.delete();
                    if(deleted2) {
                        ivSa.setSelected(false);
                    }

                }
            }
            else
            {
                ivSa.setSelected(false);
            }



        } else {
            Toast.makeText(CollocationsDetailActivity.this,"No file permissions", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Pops up a slider under the size button. Its range 0 to 200 is the WebView text zoom in
     * percent, it starts at the stored value, and each move applies and stores the new zoom
     * immediately. Before API 18 the arrow gets explicit margins.
     */
    private void ShowPopupChangeSizeContent(View view) {
        View v=getLayoutInflater().inflate(R.layout.popup_change_size_content,null);
        RelativeLayout rlWrapSize=v.findViewById(R.id.rlWrapSize);
        TextView tvArrow=v.findViewById(R.id.tvArrow);
        String    color =  Session.getColorTheme(this);
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LinearLayout.LayoutParams imagePthongbaoLP2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imagePthongbaoLP2.setMargins((int) (54 * this.getResources().getDisplayMetrics().density),0, 0, -(int) (14 * this.getResources().getDisplayMetrics().density));
            tvArrow.setLayoutParams(imagePthongbaoLP2);
        }
        GradientDrawable drawablePthongbao = new GradientDrawable();
        drawablePthongbao.setShape(GradientDrawable.RECTANGLE);
        drawablePthongbao.setStroke(1, Color.parseColor(color));
        drawablePthongbao.setCornerRadius(10);
        drawablePthongbao.setColor(Color.parseColor(color));
        rlWrapSize.setBackgroundDrawable(drawablePthongbao);
        tvArrow.setTextColor(Color.parseColor(color));
        if(color.equals("#025197") || color.equals("#03AE9E") || color.equals("#B80E1D")) {

        }
        SeekBar sbSize = v.findViewById(R.id.sbSize);
        sbSize.setMax(200);
        sbSize.setProgress(Session.getSizeContent(CollocationsDetailActivity.this));

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                wsettings.setTextZoom(progress);
                Session.setSizeContent(CollocationsDetailActivity.this,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        PopupWindow pw = new PopupWindow(this);
        pw.setContentView(v);
        pw.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        pw.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(view);
    }

    ///record

    private void Record() {
        // The more button toggles the record panel; ivVoice's selected state mirrors whether the
        // panel is open.
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);
            rlRecord.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setSelected(false);
            rlRecord.setVisibility(View.GONE);
        }
    }
    /**
     * Toggles recording and keeps replay and save disabled while a take is running, enabling them
     * once it stops. The time label's selected state follows the record button.
     */
    private void CallRecord() {
        ivRecordPlay.setSelected(!ivRecordPlay.isSelected());
        onRecord(ivRecordPlay.isSelected());
        tvRecordTime.setSelected(ivRecordPlay.isSelected());
        if(ivRecordPlay.isSelected()) {
            ivRecordReplay.setEnabled(false);
            tvRecordSave.setEnabled(false);
        }
        else {
            ivRecordReplay.setEnabled(true);
            tvRecordSave.setEnabled(true);
        }
    }
    /**
     * Starting needs the microphone. On API 23 and up a missing grant sends a request with
     * REQUEST_CODE_ICON, and recording then starts from onRequestPermissionsResult. In the branch
     * without storage access, both permissions are requested only when neither is granted;
     * otherwise startRecording runs at once.
     */
    private void onRecord(boolean start){
        if(start) {
            if (PermissionUtils.isGrantExternalRW(this)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                REQUEST_CODE_ICON);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_ICON);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }
            }
        }
        else {
            stopRecording();
        }
    }

    private void onPlay(boolean start){
        if(start){
            startPlaying();
        }else{
            pausePlaying();
        }
    }
    /**
     * Pausing keeps mPlayer, but the next replay tap still creates a new player through
     * startPlaying and plays from the start.
     */
    private void pausePlaying() {
        mPlayer.pause();
    }
    /**
     * Path of the latest take, kept in a static field and so shared by every instance of this
     * activity; startPlaying and the save dialog both read it.
     */
    private static String mFileName = null;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Starts a new take. Base.getRecordFile supplies a file name and path, a Record with status 0
     * and the current time is built for it, and MediaRecorder records from the microphone as
     * MPEG-4 with AAC. The setters follow the order MediaRecorder requires: source, format, output
     * file, encoder, then prepare and start. If prepare or start throws IOException, the recorder
     * is released and the timer never starts.
     */
    public void startRecording() {
        tvRecordReplay.setVisibility(View.GONE);
        recordTime = 0;
        tvRecordTime.setText(Base.getStringforTime(recordTime));
        ivRecordReplay.setSelected(false);

        HashMap<String, String> hproperties = Base.getRecordFile(this);
        mFileName = hproperties.get("path");

        record =new Record(0,hproperties.get("filename"),hproperties.get("path"),"",0,getCurentTime());

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
            updateTimeRecord();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }



    }
    /**
     * Stores the take through AddGhiAm and keeps the returned record, then stops and releases the
     * recorder. Nothing happens when no recorder or record exists, and an IllegalStateException
     * from stop is logged.
     */
    private void stopRecording() {
        try {
            if (mRecorder != null && record!=null) {

                record = recordInterator.AddGhiAm(record);
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Replays the take at mFileName and sets the countdown to the recorded length; a failed load
     * releases the player and deselects the replay button.
     */
    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
            playTime=recordTime;
            updateTimePlay();
        } catch (IOException e) {
            stopPlaying();
        }
    }
    /**
     * Releases the replay player if one exists and resets the replay button.
     */
    private void stopPlaying() {
        if (mPlayer!=null)
        {
            mPlayer.release();
        }

        mPlayer = null;
        ivRecordReplay.setSelected(false);
    }
    /**
     * Ticks once per second while the record button stays selected: each tick adds one to
     * recordTime, updates the label and schedules the next tick. Deselecting the button ends the
     * chain at the next tick, so recordTime holds whole seconds, e.g. a take stopped 3.5 s in
     * reads 3.
     */
    private void updateTimeRecord() {
        Runnable updater = new Runnable() {
            @Override
            public void run(){
                if(ivRecordPlay.isSelected()) {
                    recordTime++;
                    tvRecordTime.setText(Base.getStringforTime(recordTime));
                    updateTimeRecord();
                }
            }
        };
        handlerTimeRecord.postDelayed(updater,1000);
    }
    /**
     * Counts playTime down once per second while replay is selected. For a 3-second take the label
     * shows 2, 1 and 0 on the first three ticks, and the fourth tick hides it and stops playback;
     * deselecting replay ends the chain without releasing the player.
     */
    private void updateTimePlay() {
        Runnable updater = new Runnable() {
            @Override
            public void run(){
                if(ivRecordReplay.isSelected()){
                    if(playTime>0){
                        tvRecordReplay.setVisibility(View.VISIBLE);
                        playTime--;
                        tvRecordReplay.setText(Base.getStringforTime(playTime));
                        updateTimePlay();
                    }else{
                        tvRecordReplay.setVisibility(View.GONE);
                        ivRecordReplay.setSelected(false);
                        stopPlaying();
                    }
                }
            }
        };
        handlerTimeRecord.postDelayed(updater,1000);
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

  ///vocabulary
    private void LoadListGroupVocabulary() {
        // Loads the user's vocabulary groups into the overlay list, or shows the create-group
        // prompt when there are none. Picking a group stores the shown entry in it as a
        // VocabularyWord of type collocation and closes the overlay on success.
        myVocabularyInterator.GetListVocabularyGroup(new LoadCallBackListenerOut<ArrayList<VocabularyGroup>>() {
            @Override
            public void onSuccess(ArrayList<VocabularyGroup> value) {
                list_vocabulary_group = value;
                if (value.size() > 0) {
                    rlWrapAddCircle.setVisibility(View.GONE);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(CollocationsDetailActivity.this);
                    recyclerListGroup.setLayoutManager(layoutManager);
                    vocabularyGroup2Adapter = new VocabularyGroup2Adapter(CollocationsDetailActivity.this, value, new VocabularyGroup2Adapter.VocabularyGroup2AdapterListener() {
                        @Override
                        public void click_item(VocabularyGroup vocabularyGroup, int index) {
                            VocabularyWord vocabularyWord = new VocabularyWord(0,vocabularyGroup,null,collocations,null,"collocation",0);

                            myVocabularyInterator.AddCollocationVocabulary(vocabularyWord, new LoadCallBackListenerOut<Boolean>() {
                                @Override
                                public void onSuccess(Boolean value) {
                                    InAddVocabulary.setVisibility(View.GONE);
                                    Toast.makeText(CollocationsDetailActivity.this,"Add vocabulary success", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorNoNetwork(Boolean value) {
                                }
                            });
                        }
                    });

                    recyclerListGroup.setItemAnimator(new DefaultItemAnimator());
                    recyclerListGroup.setAdapter(vocabularyGroup2Adapter);
                } else {
                    rlWrapAddCircle.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<VocabularyGroup> value) {

            }
        });
    }
    /**
     * Opens the overlay and loads the groups only when it is hidden, so repeated taps do not
     * reload the list.
     */
    private void AddVocabulary() {
        if (InAddVocabulary.getVisibility() == View.GONE) {
            InAddVocabulary.setVisibility(View.VISIBLE);
            LoadListGroupVocabulary();
        }



    }
    /**
     * Creates a group from the typed name and the chosen icon name; on success the popup closes
     * and the list reloads so the new group can be picked at once. An empty name only shows a
     * toast.
     */
    private void AddGroupVocabulary() {
        String name = edAddGroupVocabulary.getText().toString();
        if (!name.equals("") && (name.length() > 0)) {
            VocabularyGroup vocabularyGroup = new VocabularyGroup();
            vocabularyGroup.setName(name);
            vocabularyGroup.setIcon(icon);

            myVocabularyInterator.AddVocabularyGroup(vocabularyGroup, new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    popup_create_group_vocabulary.dismiss();
                    LoadListGroupVocabulary();


                }

                @Override
                public void onErrorNoNetwork(Boolean value) {

                }
            });


        } else {
            Toast.makeText(CollocationsDetailActivity.this, "Please fill out name field", Toast.LENGTH_SHORT).show();
        }

    }

    PopupWindow popup_create_group_vocabulary = null;
    /**
     * Inflates a new create-group popup on each call and resets the icon to its default name; its
     * controls route through onClick, and the fields are reassigned to the new views so that
     * onClick and onActivityResult reach the popup now showing.
     */
    private void ShowPupopCreateVocabulary() {
        View view = getLayoutInflater().inflate(R.layout.activity_my_vocabulary_add_group, null);
        tvTitle2 = view.findViewById(R.id.tvTitle);
        rlCreateIcon = view.findViewById(R.id.rlCreateIcon);
        ivCreateIcon  = view.findViewById(R.id.ivCreateIcon);
        tvCreateCancel = view.findViewById(R.id.tvCreateCancel);
        tvCreateOk = view.findViewById(R.id.tvCreateOk);
        edAddGroupVocabulary = view.findViewById(R.id.edAddGroupVocabulary);

        icon = "voca_29";
        tvCreateOk.setText("Create");
        tvTitle2.setText("Create group vocabulary");
        tvCreateOk.setOnClickListener(this);
        tvCreateCancel.setOnClickListener(this);
        rlCreateIcon.setOnClickListener(this);
        popup_create_group_vocabulary = new PopupWindow(this);
        popup_create_group_vocabulary.setContentView(view);
        popup_create_group_vocabulary.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup_create_group_vocabulary.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_create_group_vocabulary.setOutsideTouchable(true);
        popup_create_group_vocabulary.setFocusable(true);
        popup_create_group_vocabulary.setBackgroundDrawable(new BitmapDrawable());
        popup_create_group_vocabulary.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    PopupWindow popup_menu_small;
    /**
     * Shows the small menu below the given anchor. The menu view was inflated once, so its buttons
     * keep the listeners set in InitID; before API 18 the arrow gets explicit margins.
     */
    private void ShowMenuSmall(View view) {
        popup_menu_small = new PopupWindow(this);
        popup_menu_small.setContentView(view_menu_small);
        TextView tvArrow=view_menu_small.findViewById(R.id.tvArrow);
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RelativeLayout.LayoutParams imagePthongbaoLP2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imagePthongbaoLP2.setMargins((int) (4 * this.getResources().getDisplayMetrics().density) ,0, 0, -(int) (14 * this.getResources().getDisplayMetrics().density));
            tvArrow.setLayoutParams(imagePthongbaoLP2);
        }
        popup_menu_small.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup_menu_small.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup_menu_small.setOutsideTouchable(true);
        popup_menu_small.setFocusable(true);
        popup_menu_small.setBackgroundDrawable(new BitmapDrawable());
        popup_menu_small.showAsDropDown(view);
    }
    PopupWindow popup_write_note;
    /**
     * Opens the full-screen note editor, styles its save button in the theme color and prefills it
     * with the loaded note, with the cursor at the end.
     */
    private void ShowWriteNote(View view) {
        popup_write_note=new PopupWindow(this);
        popup_write_note.setContentView(view_write_note);
        String    color =  Session.getColorTheme(this);

        GradientDrawable drawableRlBtnSave = new GradientDrawable();
        drawableRlBtnSave.setShape(GradientDrawable.RECTANGLE);
        drawableRlBtnSave.setStroke(2,Color.parseColor(color));
        drawableRlBtnSave.setCornerRadius(4);
        drawableRlBtnSave.setColor(Color.parseColor(color));
        rlBtnSave.setBackgroundDrawable(drawableRlBtnSave);
        if(note!=null) {
            etWriteNote.setText(note.getContent());
            etWriteNote.setSelection(etWriteNote.getText().length());
        }
        popup_write_note.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_write_note.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_write_note.setOutsideTouchable(true);
        popup_write_note.setFocusable(true);
        popup_write_note.setBackgroundDrawable(new BitmapDrawable());
        popup_write_note.showAtLocation(view_write_note, Gravity.CENTER, 0, 0);


    }
    /**
     * Hides the editor, saves the text for this entry, and reloads the page in either callback so
     * the note section shows the new text. The scroll to the end, where the note section sits,
     * runs as soon as the save call returns.
     */
    private void WriteNoteSave() {
        Helper.hideKeyboard(this,etWriteNote);
        popup_write_note.dismiss();
        noteInterator.UpdateNoteWordId(collocations.getId(), etWriteNote.getText().toString(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                LoadContent("","");

            }

            @Override
            public void onErrorNoNetwork(Boolean value) {
                LoadContent("","");
            }
        });
        nestedScrollView.setScrollY(nestedScrollView.getChildAt(0).getMeasuredHeight());
    }



    PopupWindow popup_pronuciation;
    /**
     * Opens the pronunciation popup for the shown word and starts listening when recognition is
     * available, or shows the retry view with a toast. On screens 854 px tall or shorter the box
     * gets 30 and 40 dp margins and a 30 dp close button. The score stars are cleared before
     * listening starts.
     */
    private void ShowPronuciation(View view) {
        popup_pronuciation = new PopupWindow(this);
        popup_pronuciation.setContentView(view_pronuciation);
        RelativeLayout rlBoxPronun=view_pronuciation.findViewById(R.id.rlBoxPronun);
        if(height<=854) {
            RelativeLayout.LayoutParams paramsRLWrapperPronun_SOO = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsRLWrapperPronun_SOO.setMargins((int) (30 * this.getResources().getDisplayMetrics().density), (int) (40 * this.getResources().getDisplayMetrics().density), (int) (30 * this.getResources().getDisplayMetrics().density), (int) (40 * this.getResources().getDisplayMetrics().density));
            rlBoxPronun.setLayoutParams(paramsRLWrapperPronun_SOO);
            RelativeLayout.LayoutParams imgCloseLP_SOO = new RelativeLayout.LayoutParams((int) (30 * this.getResources().getDisplayMetrics().density), (int) (30 * this.getResources().getDisplayMetrics().density));
            imgCloseLP_SOO.setMargins(0, (int) (40 * this.getResources().getDisplayMetrics().density), (int) (40 * this.getResources().getDisplayMetrics().density), 0);
            rlClosePron.setLayoutParams(imgCloseLP_SOO);
        }
        LikeTo(0);
        tvPronuAlert2.setVisibility(View.GONE);

        tvPronuciationWord.setText(collocations.getWord());
        tvPronuciationSpelling.setText(collocations.getSpelling());
        LoadGifVoice();
        tvAlertText.setText("Speak to check pronunciation");

        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            rlVoiceError.setVisibility(View.GONE);
            webviewPron.setVisibility(View.VISIBLE);
            sr = SpeechRecognizer.createSpeechRecognizer(this);
            sr.setRecognitionListener(this);
            askSpeechInput();
        }
        else
        {
            rlVoiceError.setVisibility(View.VISIBLE);
            webviewPron.setVisibility(View.GONE);
            Toast.makeText(CollocationsDetailActivity.this,"Android does not support, please upgrade.", Toast.LENGTH_SHORT).show();
        }

        popup_pronuciation.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_pronuciation.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_pronuciation.setOutsideTouchable(true);
        popup_pronuciation.setFocusable(true);
        popup_pronuciation.setBackgroundDrawable(new BitmapDrawable());
        popup_pronuciation.showAtLocation(view_pronuciation, Gravity.CENTER, 0, 0);
    }

    /**
     * Loads the listening animation page from assets into the popup's WebView, with scroll bars
     * off.
     */
    private void LoadGifVoice() {
        webviewPron.loadUrl("file:///android_asset/html/voice_2.html");
        webviewPron.setVerticalScrollBarEnabled(false);
        webviewPron.setHorizontalScrollBarEnabled(false);

    }

    /**
     * Asks the recognizer for free-form speech with up to 5 candidate texts; the answer arrives in
     * onResults or onError.
     */
    private void askSpeechInput() {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                "thesaurus.collocations.english.one");
        i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        sr.startListening(i);

    }
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches.size() > 0) {
            String mes = matches.get(0);
            if (mes.length() > 0) {
                int level = 0;
                for (int i = 0; i < matches.size(); i++) {
                    String data = matches.get(i);
                    if (collocations.getWord().toLowerCase().equals(data.toLowerCase())) {
                        level = 5;
                        break;
                    } else {
                        mes = matches.get(0);
                    }
                }
                if (level == 0) {
                    if (mes.length() > 0) {
                        // Score 0-5 by the share of characters matching at the same position
                        String[] key_original = collocations.getWord().split("");
                        String[] key_speak = mes.split("");
                        int match = 0;
                        for (int i = 0; i < key_original.length; i++) {
                            if (key_speak.length > i && key_speak[i].toLowerCase().equals(key_original[i].toLowerCase())) {
                                match++;
                            }
                        }
                        // Example: word make, heard mike: m, k and e match at the same positions,
                        // so match is 3, score is 5 times 3 over 4, 3.75, and level is ceil 4,
                        // shown as Good!. Only positions within the word are compared, so extra
                        // heard characters do not count.
                        float score = (5f * match) / collocations.getWord().length();
                        level = (int) Math.ceil(score);
                    }
                }
                Log.d("T1", level + "");
                // Levels 0 to 2 play the error beep and show Not good!, levels 3 and 4 play the
                // success beep and show Good!, and level 5 plays the success beep and shows
                // Excellent!.
                if (level <= 2) {
                    playBeepError();
                } else {
                    playBeepSuccess();
                }
                tvPronuAlert2.setVisibility(View.VISIBLE);
                if (level == 5) {
                    tvPronuAlert2.setTextColor(Color.parseColor("#50c93d"));
                    tvPronuAlert2.setText("Excellent!");
                } else if (level <= 2) {
                    tvPronuAlert2.setTextColor(Color.parseColor("#f43329"));
                    tvPronuAlert2.setText("Not good!");
                } else if (level <= 4) {
                    tvPronuAlert2.setTextColor(Color.parseColor("#50c93d"));
                    tvPronuAlert2.setText("Good!");
                }
                LikeTo(level);
                webviewPron.setVisibility(View.GONE);
                rlVoiceError.setVisibility(View.VISIBLE);
                tvAlertText.setText("Touch to speak again");
                sr.destroy();
            } else {
                sr.destroy();
            }
        } else {
            sr.destroy();

        }

    }


    /**
     * Selects the first level stars out of five, e.g. 3 lights the first three; 0 clears all five,
     * and values outside 0 to 5 change nothing.
     */
    public void LikeTo(int level)
    {
        if (level == 0)
        {
            ivLikeTo.setSelected(false);
            ivLikeTo2.setSelected(false);
            ivLikeTo3.setSelected(false);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        }
        else if (level == 1)
        {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(false);
            ivLikeTo3.setSelected(false);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        }
        else if (level == 2)
        {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(false);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        }
        else if (level == 3)
        {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(true);
            ivLikeTo4.setSelected(false);
            ivLikeTo5.setSelected(false);
        }
        else if (level == 4)
        {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(true);
            ivLikeTo4.setSelected(true);
            ivLikeTo5.setSelected(false);
        }
        else if (level == 5)
        {
            ivLikeTo.setSelected(true);
            ivLikeTo2.setSelected(true);
            ivLikeTo3.setSelected(true);
            ivLikeTo4.setSelected(true);
            ivLikeTo5.setSelected(true);
        }

    }

    @Override
    public void onError(int errorCode) {
        sr.destroy();
        webviewPron.setVisibility(View.GONE);
        rlVoiceError.setVisibility(View.VISIBLE);
        tvAlertText.setText("Touch to speak again");
        tvPronuAlert2.setVisibility(View.GONE);
    }

    /**
     * On API 23 and up the microphone is requested with code 50 when missing, and
     * onRequestPermissionsResult then opens the popup; otherwise the popup opens at once.
     */
    private void CheckPremisitionRecord() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.RECORD_AUDIO},
                        50);
            } else {
                ShowPronuciation(getWindow().getDecorView().getRootView());
            }
        } else {
            ShowPronuciation(getWindow().getDecorView().getRootView());
        }
    }
    /**
     * Plays success.mp3 from the app's assets, releasing the previous beep player first so only
     * one exists. The descriptor's start offset and length are passed because assets are read from
     * inside the package file.
     */
    public void playBeepSuccess() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            AssetFileDescriptor descriptor = getAssets().openFd("success.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as playBeepSuccess, using error.mp3.
     */
    public void playBeepError() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            AssetFileDescriptor descriptor = getAssets().openFd("error.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    PopupWindow popup_premium;
    /**
     * Shows the premium offer full screen; the upgrade button opens the premium app's store
     * listing. Closing it, by its button or by any dismissal, also closes the pronunciation popup
     * if that is showing.
     */
    private void ShowPremium() {

        popup_premium = new PopupWindow(this);
        popup_premium.setContentView(view_premium);
        TextView tvPremiumBoxUpgrade=view_premium.findViewById(R.id.tvPremiumBoxUpgrade);
        tvPremiumBoxUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=thesaurus.collocations.english.one_premium");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });
        RelativeLayout rlClosePron=view_premium.findViewById(R.id.rlClosePron);
        rlClosePron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_premium.dismiss();
                if (popup_pronuciation != null && popup_pronuciation.isShowing()) {
                    popup_pronuciation.dismiss();
                }

            }
        });
        popup_premium.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_premium.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popup_premium.setOutsideTouchable(true);
        popup_premium.setFocusable(true);
        popup_premium.setBackgroundDrawable(new BitmapDrawable());
        popup_premium.showAtLocation(view_premium, Gravity.CENTER, 0, 0);

        popup_premium.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popup_pronuciation != null && popup_pronuciation.isShowing()) {
                    popup_pronuciation.dismiss();
                }
            }
        });

    }
}
