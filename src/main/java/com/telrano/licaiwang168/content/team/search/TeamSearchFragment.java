/*
 * Runs the team search screen: a grid of recommended teams loaded through the presenter, a text
 * field for searching by team id, and a chain of TeamDialog pop-ups that lead to a join request.
 * Tapping a grid row and pressing the search button both go through searchTeam. searchTeam
 * remembers the id in teamNumber, which the join confirmation (action 13) later sends to
 * presenter.applyJoin. Before each presenter call showLoading shows one shared loading dialog, and
 * hideLoading or onLoadFinished closes it. The presenter reports results back through the
 * TeamSearchView methods at the bottom, which open dialogs whose button callbacks return to
 * onClick(View, int).
 */
package com.telrano.licaiwang168.content.team.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.team.TeamActivity;
import com.telrano.licaiwang168.content.team.callback.ItemActionCallback;
import com.telrano.licaiwang168.content.team.presenter.TeamSearchPresenter;
import com.telrano.licaiwang168.content.team.presenter.TeamSearchPresenterImpl;
import com.telrano.licaiwang168.content.team.view2.TeamSearchView;
import com.telrano.licaiwang168.content.team.init.TeamInitFragment;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondSearch;
import com.telrano.licaiwang168.net.bean.respond.TeamRecommend;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.TeamDialog;

import java.util.List;

public class TeamSearchFragment extends BaseFragment implements View.OnClickListener, ItemActionCallback, TeamSearchView {
    private TeamActivity teamActivity;

    private TextView titleText;
    private View backView;
    private Button searchButton;
    private EditText searchEdit;
    private GridView searchGrid;
    private Button understandButton;
    private Button changeButton;

    private String numberImageUrl;
    private String teamRewardUrl;

    private String teamNumber;

    private LoadingDialog loadingDialog;
    private TeamSearchPresenter presenter;
    private TeamSearchAdapter adapter;
    private ImageView bonusesImage;

    private TeamDialog teamDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TeamActivity. Its fragment manager shows the dialogs, and it pops the
        // back stack and finishes the screen.
        teamActivity = (TeamActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so both URLs are set before initData() builds the header and the
        // "understand" button can use them.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_search, container, false);
        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backView = view.findViewById(R.id.head_rl_back);
        understandButton = (Button) view.findViewById(R.id.team_btn_understand);
        searchButton = (Button) view.findViewById(R.id.team_search_img_search);
        searchEdit = (EditText) view.findViewById(R.id.team_search_edit);
        bonusesImage = (ImageView) view.findViewById(R.id.team_img_bonuses);
        searchGrid = (GridView) view.findViewById(R.id.team_search_gd);
        changeButton = (Button) view.findViewById(R.id.team_search_btn_change);
        return view;
    }

    @Override
    public void initData() {
        // The presenter and adapter are created before bindListeners runs, because bindListeners
        // attaches the item listener to that adapter.
        initPresenter();
        initHead();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new TeamSearchPresenterImpl(teamActivity, this);
        presenter.loadRecommend();
        adapter = new TeamSearchAdapter();
        searchGrid.setAdapter(adapter);
    }

    private void initHead() {
        titleText.setText(R.string.team_search_team);
        backView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(numberImageUrl))
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(numberImageUrl, bonusesImage);
        // With a transparent selector and a grid that is not clickable, tapping a cell gives no
        // highlight; a team is picked only through the add area in its row.
        searchGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        searchGrid.setClickable(false);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        understandButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);

        // A tap on a row's add area searches that row's team id by the same path as a typed
        // search, so teamNumber ends up holding that id as well.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {
                TeamRecommend.DateBean dateBean = (TeamRecommend.DateBean) adapter.getItem(position);
                searchTeam(dateBean.getTeam_id());
            }
        });
    }

    private void showLoading() {
        // The dialog is built once and reused by every later showLoading call, so its key listener
        // is attached only once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(teamActivity);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // back key cancels the pending requests and closes the screen
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        NetWorkProxy.getInstance(teamActivity).onCancelTag("TeamSearchFragment");
                        teamActivity.finish();
                    }
                    // Returning false leaves the key to the dialog's default handling as well.
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("Number_Image_Url"))
                numberImageUrl = args.getString("Number_Image_Url");
            if (args.containsKey("Team_Reward_Url"))
                teamRewardUrl = args.getString("Team_Reward_Url");
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void showSearchDialog(String message) {
        showTeamDialog(14, message, "");
    }

    /**
     * The int picks the kind of TeamDialog to build. Its button callbacks come back to
     * onClick(View, int), where only kinds 13 and 19 lead to an action.
     */
    private void showTeamDialog(int remove, String tipMsg, String msg) {
        teamDialog = TeamDialog.remove(remove, tipMsg, msg);
        teamDialog.setITeamClick(this);
        teamDialog.show(teamActivity.getFragmentManager(), "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                teamActivity.popBackStack();
                break;
            case R.id.team_btn_understand:
                // The web page opens only when a reward URL came in the arguments; otherwise the
                // tap does nothing.
                if (!TextUtils.isEmpty(teamRewardUrl))
                    HuiFuWebViewActivity.startWebsite(teamActivity, "组队福利", teamRewardUrl);
                break;
            case R.id.team_search_img_search:
                // The input is trimmed, so text made only of spaces counts as empty and gets the
                // toast in searchTeam.
                searchTeam(searchEdit.getText().toString().trim());
                break;
            case R.id.team_search_btn_change:
                // The loading dialog shown here is hidden again by hideLoading.
                showLoading();
                presenter.loadRecommend();
                break;
            default:
                break;
        }
    }

    private void searchTeam(String teamId) {
        // teamNumber is set only for a non-empty id, so after a failed check it still names the
        // team last searched.
        if (!TextUtils.isEmpty(teamId)) {
            showLoading();
            presenter.search(teamId);
            teamNumber = teamId;
        } else {
            ToastUtils.makeErrorText("请输入队伍号");
        }
    }

    @Override
    public void onClick(View view, int actionType) {
        // 13: the join dialog was confirmed, 19: the exit dialog was confirmed
        switch (actionType) {
            case 13:
                showLoading();
                presenter.applyJoin(teamNumber);
                break;
            case 19:
                teamActivity.popBackStack();
                break;
        }
    }

    @Override
    public void onClickWithData(View view, int actionType, Object data) {
    }

    @Override
    public void onCancel(View view, int actionType) {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void showApplyResult(String errorMsg) {
        // The outcome of a join request is shown as a plain message dialog of kind 14.
        showSearchDialog(errorMsg);
    }

    @Override
    public void showError(VolleyError error) {

    }

    public void onLoadFinished() {
        hideLoading();
    }

    @Override
    public void showSearchResult(String title, String captain, RespondSearch.ListBean data) {
        // Uses action 13, which onClick answers with applyJoin(teamNumber).
        teamDialog = TeamDialog.remove(13, "", title);
        teamDialog.setITeamClick(this);
        // The found team's data travels with the join dialog.
        teamDialog.setJoinTeamBean(data);
        teamDialog.show(teamActivity.getFragmentManager(), "");
    }

    @Override
    public void showConfirmDialog(String message) {
        showTeamDialog(22, message, "");
    }

    @Override
    public void showMessage(String errorMsg) {
        showTeamDialog(23, errorMsg, "");
    }

    @Override
    public void showNotice(String errorMsg) {
        // TeamInitFragment is flagged for a refresh before the dialog opens; confirming this
        // kind-19 dialog pops the back stack.
        TeamInitFragment.setNeedRefresh(true);
        showTeamDialog(19, errorMsg, "");
    }

    @Override
    public void showRecommendTeams(List<TeamRecommend.DateBean> items) {
        // Replaces the grid rows with the latest batch. The change button fetches a new batch
        // through the same presenter path.
        adapter.setItems(items);
    }
}
