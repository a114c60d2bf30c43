/*
 * A single-method callback for requesting more items to load.
 */
package thesaurus.collocations.english.one.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
