package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in for the load-more add-on of ultra-ptr, which no registry serves: the footer's side,
 * told each state of the load.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
