/*
 * Passes academic search work from the screen to AcademicInterator and results back to
 * AcademicView. The presenter does not link the two itself: the caller passes a listener to
 * SearchWord and, once it has the list, calls ResultSearchWord to show it. SaveRecentSearchWord
 * forwards an entry id to the interator.
 */
package thesaurus.collocations.english.one.presenter;

import android.app.Activity;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.AcademicInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.entity.Academic;
import thesaurus.collocations.english.one.view.main.AcademicView;

public class AcademicPresenter {
    private AcademicView academicView;
    private AcademicInterator academicInterator;

    public AcademicPresenter(Activity activity, AcademicView academicView) {
        this.academicView = academicView;
        academicInterator = new AcademicInterator(activity);
    }

    public void SearchWord(String word, String section, String match, LoadCallBackListenerOut<ArrayList<Academic>> listener) {
        academicInterator.SearchWord(word, section, match, listener);
    }

    public void ResultSearchWord(ArrayList<Academic> list) {
        academicView.ResultSearchWordAcademic(list);
    }

    public void SaveRecentSearchWord(int id) {
        academicInterator.SaveRecentSearchWord(id);
    }
}
