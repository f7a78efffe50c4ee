/*
 * Runs the team reward screen: it reads a reward URL from its arguments, loads reward records
 * through a presenter, and receives the results through TeamRewardView callbacks. selectTier shows
 * one of four tier images and hides the rest. showRewardLogs and showEmpty switch between the log
 * list and an empty hint. The reward button opens the URL in a web page, and the four plus images
 * open the invite screen with this fragment's arguments. A static flag, read in onStart, disables
 * the reward button.
 */
package com.telrano.licaiwang168.content.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.team.presenter.TeamRewardPresenter;
import com.telrano.licaiwang168.content.team.presenter.TeamRewardPresenterImpl;
import com.telrano.licaiwang168.content.team.view2.TeamRewardView;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondReward;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取福利
 */
public class TeamWelfareFragment extends BaseFragment implements View.OnClickListener, TeamRewardView {
    /**
     * Read from the url argument. When it is null or empty, initData2 disables the reward button.
     */
    private String rewardUrl;


    private TextView tvHeadTitle;
    private View ivHead;
    private ListView lvReward;
    private ImageView ivTen;
    private ImageView ivTwenty;
    private ImageView ivThirty;
    private ImageView ivFifty;
    private TextView tvTen;
    private TextView tvTwenty;
    private TextView tvThirty;
    private TextView tvFifty;
    private ImageView ivTenPlus;
    private ImageView ivTwentyPlus;
    private ImageView ivThirtyPlus;
    private ImageView ivFiftyPlus;
    private TextView tvHintEmpty;

    private TeamActivity teamActivity;
    private LoadingDialog pd;

    private Button btnReward;

    private TeamRewardAdapter adapter;

    /**
     * Tier images in the order ten, twenty, thirty, fifty. highLightTier indexes this list, so 0
     * is ten and 3 is fifty.
     */
    private List<ImageView> images;

    /**
     * Static, so every instance shares it. This class only reads it, in onStart, where true
     * disables the reward button.
     */
    public static boolean isReward = false;
    private TeamRewardPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a TeamActivity.
        teamActivity = (TeamActivity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

         View view = inflater.inflate(R.layout.fragment_team_welfare, container, false);
        tvHeadTitle = (TextView) view.findViewById(R.id.head_txt_title);
        ivHead = view.findViewById(R.id.head_rl_back);

        lvReward = (ListView) view.findViewById(R.id.team_welfare_list);
        ivTen = (ImageView) view.findViewById(R.id.team_welfare_img_ten);
        ivTwenty = (ImageView) view.findViewById(R.id.team_welfare_img_twenty);
        ivThirty = (ImageView) view.findViewById(R.id.team_welfare_img_thirty);
        ivFifty = (ImageView) view.findViewById(R.id.team_welfare_img_fifty);

        tvTen = (TextView) view.findViewById(R.id.team_welfare_txt_ten);
        tvTwenty = (TextView) view.findViewById(R.id.team_welfare_txt_twenty);
        tvThirty = (TextView) view.findViewById(R.id.team_welfare_txt_thirty);
        tvFifty = (TextView) view.findViewById(R.id.team_welfare_txt_fifty);
        ivTenPlus = (ImageView) view.findViewById(R.id.team_welfare_img_ten_src);
        ivTwentyPlus = (ImageView) view.findViewById(R.id.team_welfare_img_twenty_src);
        ivThirtyPlus = (ImageView) view.findViewById(R.id.team_welfare_img_thirty_src);
        ivFiftyPlus = (ImageView) view.findViewById(R.id.team_welfare_img_fifty_src);
        tvHintEmpty = (TextView) view.findViewById(R.id.team_welfare_txt_empty);

        btnReward = (Button) view.findViewById(R.id.team_welfare_btn_reward);
        return view;
    }

    @Override
    public void initData() {
        // Loading is shown first and the presenter is created last, after the image list, adapter,
        // URL and listeners exist, so loadReward's callbacks find them ready.
        showLoading();
        initData2();
        initTitle();
        initListener();
        initPresenter();
    }

    private void initData2() {
        images = collectImages();
        initAdapter();
        // Arguments may be null when the fragment was created without a bundle. rewardUrl then
        // stays null and the button is disabled.
        Bundle bundle = getArguments();
        if (null != bundle) {
            rewardUrl = bundle.getString("url");
        }
        if (TextUtils.isEmpty(rewardUrl)) {
            btnReward.setEnabled(false);
        }
    }

    private void initTitle() {
        tvHeadTitle.setText(R.string.team_reward);
        ivHead.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        ivHead.setOnClickListener(this);
        ivTenPlus.setOnClickListener(this);
        ivTwentyPlus.setOnClickListener(this);
        ivThirtyPlus.setOnClickListener(this);
        ivFiftyPlus.setOnClickListener(this);
        btnReward.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new TeamRewardAdapter();
        lvReward.setAdapter(adapter);
    }

    private List<ImageView> collectImages() {
        List<ImageView> list = new ArrayList<>();
        list.add(ivTen);
        list.add(ivTwenty);
        list.add(ivThirty);
        list.add(ivFifty);
        return list;
    }

    private void showLoading() {
        pd = new LoadingDialog(teamActivity);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // The back key cancels requests tagged TeamApi, a different tag from the one the
                // manager screen uses.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(teamActivity).onCancelTag("TeamApi");
                }
                return false;
            }
        });
        pd.show();
    }

    private void dismissLoading() {
        if (null != pd && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void initPresenter() {
        presenter = new TeamRewardPresenterImpl(teamActivity, this);
        presenter.loadReward();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
                teamActivity.popBackStack();
                break;
            case R.id.team_welfare_img_ten_src:
            case R.id.team_welfare_img_twenty_src:
            case R.id.team_welfare_img_thirty_src:
            case R.id.team_welfare_img_fifty_src:
                // Passes this fragment's own arguments on, which may be null, to the invite
                // screen.
                teamActivity.addHideFragment(this, new TeamInvitedFragment(), getArguments(), "TeamWelfareFragment");
                break;
            case R.id.team_welfare_btn_reward:
                // 领取福利
                HuiFuWebViewActivity.startTypedPage(teamActivity, "\u9886\u53d6\u73b0\u91d1\u5238", rewardUrl, "experience", true);
                break;
        }
    }


    /**
     * 选中的福利
     * @param which
     */
    private void highLightTier(int which) {
        // Only the image at index which becomes VISIBLE. The others become INVISIBLE and keep
        // their layout space. For example, which 2 shows the thirty image only, and a value
        // outside 0 to 3, such as -1, hides all four.
        for (int i = 0; i < images.size(); i++) {
            int visibility = (i == which) ? View.VISIBLE : View.INVISIBLE;
            images.get(i).setVisibility(visibility);
        }

    }

    @Override
    public void showRewardLogs(List<RespondReward.LogBean> data) {
        // The list is shown and the empty hint hidden before the items are set, which undoes an
        // earlier showEmpty.
        setListVisible(true);
        adapter.setItems(data);
    }

    private void setListVisible(boolean visible) {
        if (visible) {
            lvReward.setVisibility(View.VISIBLE);
            tvHintEmpty.setVisibility(View.GONE);
        } else {
            lvReward.setVisibility(View.GONE);
            tvHintEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 选中福利
     * @param option
     */
    @Override
    public void selectTier(int option) {
        highLightTier(option);
    }

    /**
     * 未达到标准时提示并返回
     */
    @Override
    public void onRewardFailed() {

        ToastUtils.makeErrorText("\u672a\u8fbe\u5230\u6807\u51c6");
        // Leaves this screen right after the error toast.
        teamActivity.popBackStack();
    }

    @Override
    public void showEmpty() {
        setListVisible(false);
    }


    @Override
    public void showMessage(String message) {


    }

    @Override
    public void showError(VolleyError e) {

    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the button is also disabled when returning from the web page
        // with the flag set by then.
        if (isReward) {
            btnReward.setEnabled(false);
        }
    }
}
