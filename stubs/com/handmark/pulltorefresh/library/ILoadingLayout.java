package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the handmark PullToRefresh library's label setter, which no registry serves in
 * the form the app uses: the texts a refresh indicator shows while pulled, once pulled far
 * enough to refresh on release, and while refreshing, and a second line telling the last update.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
