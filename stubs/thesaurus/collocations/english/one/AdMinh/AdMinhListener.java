// Stand-in for the AdMinh ads SDK (not served by any registry): only the members MinhAds calls.
package thesaurus.collocations.english.one.AdMinh;

public interface AdMinhListener {
    void onError();

    void onAdLoaded(AdModel adModel);

    void onAdClicked();
}
