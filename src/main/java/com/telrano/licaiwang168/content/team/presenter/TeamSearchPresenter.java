package com.telrano.licaiwang168.content.team.presenter;

/**
 * Team search, recommended teams and join requests (TeamSearchFragment).
 */
public interface TeamSearchPresenter {

    void search(String str);

    void applyJoin(String id);

    void loadRecommend();
}
