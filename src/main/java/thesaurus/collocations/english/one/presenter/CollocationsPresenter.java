/*
 * Forwards collocation searches from the list screen to CollocationsInterator and shows results
 * through CollocationsView. SearchWord takes the caller's listener, and the caller then calls
 * ResultSearchWord with the list it receives. SaveRecentSearchWord passes an entry id on to the
 * interator.
 */
package thesaurus.collocations.english.one.presenter;

import android.app.Activity;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.CollocationsInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.view.main.CollocationsView;

public class CollocationsPresenter {
    private CollocationsView collocationsView;
    private CollocationsInterator collocationsInterator;

    public CollocationsPresenter(Activity activity, CollocationsView collocationsView) {
        this.collocationsView = collocationsView;
        collocationsInterator = new CollocationsInterator(activity);
    }

    public void SearchWord(String word, String section, String match, LoadCallBackListenerOut<ArrayList<Collocations>> listener) {
        collocationsInterator.SearchWord(word, section, match, listener);
    }

    public void ResultSearchWord(ArrayList<Collocations> list) {
        collocationsView.ResultSearchWordCollocations(list);
    }

    public void SaveRecentSearchWord(int id) {
        collocationsInterator.SaveRecentSearchWord(id);
    }
}
