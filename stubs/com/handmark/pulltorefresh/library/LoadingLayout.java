/*
 * Unlike the library's abstract LoadingLayout, this indicator shows only text, with no image or
 * progress spinner. Its release and refreshing labels are fixed strings rather than resources.
 * Resetting hides it but leaves its label text as it was.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the handmark PullToRefresh library: one refresh indicator, a label for
 * its state and a last-updated line, hidden while no pull or refresh is under way. A label set
 * while its state shows takes effect at once.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    static final int STATE_RESET = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;

    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";
    private int mState = STATE_RESET;

    LoadingLayout(Context context, CharSequence pullLabel) {
        super(context);
        mPullLabel = pullLabel;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        mSubLabel.setVisibility(GONE);
        addView(mLabel);
        addView(mSubLabel);
        setVisibility(GONE);
    }

    void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mLabel.setText(mPullLabel);
                break;
            case STATE_RELEASE:
                mLabel.setText(mReleaseLabel);
                break;
            case STATE_REFRESHING:
                mLabel.setText(mRefreshingLabel);
                break;
            default:
                break;
        }
        setVisibility(state == STATE_RESET ? GONE : VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        setState(mState);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
        setState(mState);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        setState(mState);
    }
}
