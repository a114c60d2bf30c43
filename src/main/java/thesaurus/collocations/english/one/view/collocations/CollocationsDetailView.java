/*
 * Callback contract for a screen that receives one Collocations entry and whether it is a
 * favourite.
 */
package thesaurus.collocations.english.one.view.collocations;

import thesaurus.collocations.english.one.model.entity.Collocations;

public interface CollocationsDetailView {
    public void ResultDetail(Collocations collocations);
    public void ResultCheckFavourite(boolean status);
}
