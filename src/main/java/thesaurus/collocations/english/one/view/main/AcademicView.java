/*
 * Callback contract delivering the list of Academic results from a word search.
 */
package thesaurus.collocations.english.one.view.main;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.entity.Academic;

public interface AcademicView {
    public void ResultSearchWordAcademic(ArrayList<Academic> mList);
}
