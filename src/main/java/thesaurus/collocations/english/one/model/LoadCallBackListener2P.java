/*
 * The same start, failure and error callbacks, but success delivers two typed values.
 */
package thesaurus.collocations.english.one.model;

public interface LoadCallBackListener2P<T, E> {

    void onStart();
    void onSuccess(T first, E second);
    void onFailure(Exception e);
    void onError(String message);
}
