/*
 * Declares search results as number, team and a RespondSearch.ListBean item. It also has a
 * recommended-team list, apply results, a confirm dialog, and error and notice text on top of
 * BaseView.
 */
package com.telrano.licaiwang168.content.team.view2;

import com.telrano.licaiwang168.net.bean.respond.RespondSearch;
import com.telrano.licaiwang168.net.bean.respond.TeamRecommend;

import java.util.List;

public interface TeamSearchView extends BaseView {

    void showApplyResult(String text);

    void showErrorToast(String text);

    void showNotice(String text);

    void showSearchResult(String number, String team, RespondSearch.ListBean item);

    void showRecommendTeams(List<TeamRecommend.DateBean> list);

    void showConfirmDialog(String message);
}
