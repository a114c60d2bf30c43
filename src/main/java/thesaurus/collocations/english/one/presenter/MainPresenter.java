/*
 * Asks MainInterator to check the given version string, and the caller's listener receives the
 * answer. When the caller passes that answer to ResultCheckVersion, it is forwarded to
 * MainView.CheckVersion.
 */
package thesaurus.collocations.english.one.presenter;

import android.app.Activity;

import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.MainInterator;
import thesaurus.collocations.english.one.view.main.MainView;

public class MainPresenter {
    private MainView mainView;
    private MainInterator mainInterator;

    public MainPresenter(Activity activity, MainView mainView) {
        this.mainView = mainView;
        mainInterator = new MainInterator(activity);
    }

    public void CheckVersion(String version, LoadCallBackListenerOut<String> listener) {
        mainInterator.CheckVersion(version, listener);
    }

    public void ResultCheckVersion(String response) {
        mainView.CheckVersion(response);
    }
}
