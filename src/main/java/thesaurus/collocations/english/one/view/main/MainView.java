/*
 * Lets the main screen receive the raw version-check response string.
 */
package thesaurus.collocations.english.one.view.main;

public interface MainView {
    void CheckVersion(String response);
}
