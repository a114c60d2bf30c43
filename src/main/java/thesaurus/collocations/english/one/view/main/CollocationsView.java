/*
 * Callback contract delivering the list of Collocations results from a word search to a screen.
 */
package thesaurus.collocations.english.one.view.main;

import java.util.ArrayList;

import thesaurus.collocations.english.one.model.entity.Collocations;

public interface CollocationsView {
    public void ResultSearchWordCollocations(ArrayList<Collocations> mList);
}
