package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in for the load-more add-on of ultra-ptr (in.srain.cube.views.ptr.loadmore), which no
 * registry serves: a list that asks its handler for the next page when it reaches its end.
 */
public interface LoadMoreContainer {

    /**
     * Ends the current load. With hasMore false the end of the list asks for nothing more.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * Ends the current load as failed; the next try comes from the footer's click.
     */
    void loadMoreError(int errorCode, String errorMessage);
}
