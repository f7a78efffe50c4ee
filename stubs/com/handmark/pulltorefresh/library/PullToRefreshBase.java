package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the handmark PullToRefresh library, which no registry serves in the form the app
 * uses (the served 2.1.1 has no performRefresh): a LinearLayout around the refreshable view with
 * a refresh indicator above it and one below it. Pulling the view down from its top (or, in
 * PULL_FROM_END mode, up from its bottom) far enough and letting go starts a refresh, as does
 * performRefresh; a refresh shows its indicator and calls the listener, and lasts until
 * onRefreshComplete. Views a layout puts inside it go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The side a refresh is pulled from.
     */
    public enum Mode {
        PULL_FROM_START,
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {

        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The finger moves this many times as far as the pull counts. */
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    /** The side the latest refresh was pulled from. */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mInitialY;
    /** The indicator being pulled; null while no pull is under way. */
    private LoadingLayout mPulledLayout;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新");
        mFooterLayout = new LoadingLayout(context, "上拉刷新");
        addHeaderLayout(mHeaderLayout);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Places the upper indicator; by default above the refreshable view.
     */
    protected void addHeaderLayout(View headerLayout) {
        super.addView(headerLayout, -1,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Starts a refresh from the side the mode pulls from, as a finished pull does.
     */
    public void performRefresh() {
        startRefresh(mMode == Mode.PULL_FROM_START);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setState(LoadingLayout.STATE_RESET);
        mFooterLayout.setState(LoadingLayout.STATE_RESET);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * The labels of the upper indicator, the lower one, or both.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<ILoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            layouts.add(mFooterLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (ILoadingLayout layout : layouts) {
                    layout.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setReleaseLabel(releaseLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (ILoadingLayout layout : layouts) {
                    layout.setRefreshingLabel(refreshingLabel);
                }
            }
        };
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        mCurrentMode = fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        (fromStart ? mHeaderLayout : mFooterLayout).setState(LoadingLayout.STATE_REFRESHING);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPulledLayout = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (mRefreshing || mPulledLayout != null) {
                    break;
                }
                if (mMode == Mode.PULL_FROM_START && dy > mTouchSlop
                        && !mRefreshableView.canScrollVertically(-1)) {
                    mPulledLayout = mHeaderLayout;
                } else if (mMode == Mode.PULL_FROM_END && dy < -mTouchSlop
                        && !mRefreshableView.canScrollVertically(1)) {
                    mPulledLayout = mFooterLayout;
                }
                break;
            default:
                break;
        }
        return mPulledLayout != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulledLayout == null) {
            return super.onTouchEvent(event);
        }
        boolean farEnough = Math.abs(event.getY() - mInitialY) / FRICTION >= mRefreshDistance;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mPulledLayout.setState(farEnough ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                break;
            case MotionEvent.ACTION_UP:
                LoadingLayout pulled = mPulledLayout;
                mPulledLayout = null;
                if (farEnough) {
                    startRefresh(pulled == mHeaderLayout);
                } else {
                    pulled.setState(LoadingLayout.STATE_RESET);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulledLayout.setState(LoadingLayout.STATE_RESET);
                mPulledLayout = null;
                break;
            default:
                break;
        }
        return true;
    }
}
