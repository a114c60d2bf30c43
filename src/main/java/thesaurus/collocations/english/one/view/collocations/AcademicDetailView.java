/*
 * Callback contract for a screen that receives one Academic entry and its favourite status.
 */
package thesaurus.collocations.english.one.view.collocations;

import thesaurus.collocations.english.one.model.entity.Academic;

public interface AcademicDetailView {
    public void ResultDetail(Academic academic);
    public void ResultCheckFavourite(boolean status);
}
