/*
 * Callback contract: start, typed success, failure with an exception, or an error message.
 */
package thesaurus.collocations.english.one.model;

public interface LoadCallBackListener<T> {

    void onStart();
    void onSuccess(T result);
    void onFailure(Exception e);
    void onError(String message);
}
