package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

/**
 * Stand-in for the load-more add-on of ultra-ptr, which no registry serves: the plain footer, a
 * line of text telling the state of the load. Its texts are the add-on's strings, which the app's
 * resources carry.
 */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.cube_load_more_loading);
    }

    /**
     * An empty result says so; with more to load the footer offers a click; at the end it hides.
     */
    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (empty) {
            setVisibility(VISIBLE);
            setText(R.string.cube_load_more_loaded_empty);
        } else if (hasMore) {
            setVisibility(VISIBLE);
            setText(R.string.cube_load_more_click_to_load_more);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.cube_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        setText(R.string.cube_load_more_error);
    }
}
