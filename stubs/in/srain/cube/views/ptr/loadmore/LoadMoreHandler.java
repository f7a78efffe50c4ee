package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in for the load-more add-on of ultra-ptr, which no registry serves: asked for the next
 * page; it answers through the container's loadMoreFinish or loadMoreError.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
