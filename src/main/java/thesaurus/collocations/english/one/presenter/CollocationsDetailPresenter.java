/*
 * Splits the work between two interators: CollocationsDetailInterator loads the detail, and
 * CollocationsInterator checks and sets the favourite. Each request method only forwards the
 * caller's listener. The caller closes the loop by passing the received value to the matching
 * Result method, which hands it to CollocationsDetailView.
 */
package thesaurus.collocations.english.one.presenter;

import android.content.Context;

import thesaurus.collocations.english.one.model.CollocationsDetailInterator;
import thesaurus.collocations.english.one.model.CollocationsInterator;
import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.entity.Collocations;
import thesaurus.collocations.english.one.view.collocations.CollocationsDetailView;

/**
 * Loads a collocation's text and its favourite state for the detail screen, and hands the results
 * back to the view.
 */
public class CollocationsDetailPresenter {
    private CollocationsDetailView collocationsDetailView;
    private CollocationsDetailInterator collocationsDetailInterator;
    private CollocationsInterator collocationsInterator;

    public CollocationsDetailPresenter(Context context, CollocationsDetailView collocationsDetailView) {
        this.collocationsDetailView = collocationsDetailView;
        collocationsDetailInterator = new CollocationsDetailInterator(context);
        // Both interators are built on the same context given to the presenter.
        collocationsInterator = new CollocationsInterator(context);
    }

    public void WordDetail(Collocations collocations, LoadCallBackListenerOut<Collocations> listener) {
        collocationsDetailInterator.WordDetail(collocations, listener);
    }

    public void ResultWordDetail(Collocations collocations) {
        collocationsDetailView.ResultDetail(collocations);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> listener) {
        collocationsInterator.CheckFavourite(id, listener);
    }

    /**
     * Takes a primitive boolean, so the caller passes the unboxed value received by its Boolean
     * listener.
     */
    public void ResultCheckFavourite(boolean favourite) {
        collocationsDetailView.ResultCheckFavourite(favourite);
    }

    /**
     * favourite is the current state: 1 removes the favourite, 0 adds it. The listener gets the new
     * state.
     */
    public void SetFavourite(int id, int favourite, LoadCallBackListenerOut<Boolean> listener) {
        collocationsInterator.SetFavourite(id, favourite, listener);
    }
}
