/*
 * Callback pair: a typed result, or a value of the same type when the network fails.
 */
package thesaurus.collocations.english.one.model;

public interface LoadCallBackListenerOut<T> {


    void onSuccess(T result);
    void onErrorNoNetwork(T message);
}
