/*
 * Renders a forum post's poll options as numbered rows and, when showProgress is set, as a
 * horizontal bar sized by each option's percentage. A click on a row's check box does not change
 * the option itself. The adapter only tells VoteCheckListener which position should become checked
 * or unchecked, so the listener must update the option's selected state and refresh the list
 * before the next bind can show it. When more than one choice is allowed, the adapter keeps its
 * own count of selections across all rows to enforce maxSelect.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostDataVotePolloption;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.DeviceUtil;

public class ForumContentVoteAdapter extends BaseListAdapter<RespondForumPostDataVotePolloption, ViewHolder> {
    /**
     * When false, rows get no check drawable and no click listener, so VoteCheckListener is never
     * told of clicks.
     */
    private boolean multiSelect;
    private int maxSelect;
    private VoteCheckListener listener;
    private boolean showProgress;
    /**
     * Counts only selections made through clicks in this adapter; it starts at zero and is not
     * derived from options already selected when data arrives.
     */
    private int selectedCount=0;

    @Override
    public ViewHolder createHolder() {
        return newHolder();
    }

    @Override
    public void bindItem(ViewHolder vh, int position, RespondForumPostDataVotePolloption o) {
        bindVote((Holder) vh, position, (RespondForumPostDataVotePolloption)o);
    }

    /**
     * @param maxSelect 最多能够选择多少个
     * @param showProgress 是否显示百分比
     * @param multiSelect 是否显示复选框
     */
    public ForumContentVoteAdapter(Context context, int maxSelect, boolean showProgress, boolean multiSelect) {
        super(context);
        this.maxSelect = maxSelect;
        this.multiSelect = multiSelect;
        this.showProgress = showProgress;
    }

    interface VoteCheckListener {
        void onVoteChecked(int position, boolean isCheck);
    }

    public void setListener(VoteCheckListener listener) {
        this.listener = listener;
    }

    public Holder newHolder() {
        return new Holder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_content_vote;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_content_vote_check)
        CheckBox checkBox_title;
        @BindView(R.id.item_forum_content_vote_ll_progress_area)
        LinearLayout llProgressArea;
        @BindView(R.id.item_forum_content_vote_rl_progress)
        RelativeLayout rlProgress;
        @BindView(R.id.item_forum_content_vote_tv_num)
        TextView tvNum;
        @BindView(R.id.item_forum_content_vote_tv_progress_1)
        TextView tvProgress1;
        @BindView(R.id.item_forum_content_vote_tv_progress)
        TextView tvProgress;
    }

    public void bindVote(Holder holder, final int position, final RespondForumPostDataVotePolloption option){

        if (multiSelect){
            // A maxSelect above 1 selects the check-box drawable and the counting limit below; 1
            // or less uses the radio drawable with no counting.
            if (maxSelect > 1)
                holder.checkBox_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_vote_check, 0, 0, 0);
            else
                holder.checkBox_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_vote_radio, 0, 0, 0);
            // The listener must be set before any option is clicked, because it is called here
            // without a null check.
            holder.checkBox_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maxSelect > 1) {
                        if(option.isSelected())//之前选中了，现在取消选中
                            selectedCount--;
                        else//之前没有选中 现在选中
                            selectedCount++;
                        // For example, with maxSelect 2 and two options already picked, clicking a
                        // third raises selectedCount to 3, which exceeds 2. The count is
                        // decremented back to 2, the listener is told false, and a toast names the
                        // limit.
                        if (selectedCount <= maxSelect)
                            listener.onVoteChecked(position,option.isSelected()?false:true);
                        else{
                            selectedCount--;
                            listener.onVoteChecked(position,false);
                            ToastUtils.showToast("最多只能选"+maxSelect+"个");
                        }
                    }
                    else
                        listener.onVoteChecked(position,option.isSelected()?false:true);
                }
            });
            // Shows the option's stored state, so a click's check only persists if the listener
            // updated the option before the rebind.
            holder.checkBox_title.setChecked(option.isSelected());
        }
        else {
            holder.checkBox_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Positions are zero-based, so the first option is labelled "1. ".
        holder.checkBox_title.setText((position+1) + ". " + option.getPolloption());
        if (showProgress) {
            holder.llProgressArea.setVisibility(View.VISIBLE);
            // Bar width is based on the screen width less 100; on a 1080-wide screen the full bar
            // would be 980.
            int totalWidth = DeviceUtil.getScreenWidth(context) - 100;
            // Above 50 percent the visible label is tvProgress1, otherwise tvProgress; exactly 50
            // goes to tvProgress.
            if (option.getPercent() > 50) {
                holder.tvProgress1.setVisibility(View.VISIBLE);
                holder.tvProgress1.setText(option.getPercent() + "%");
                holder.tvProgress.setVisibility(View.GONE);
            } else {
                holder.tvProgress1.setVisibility(View.GONE);
                holder.tvProgress.setVisibility(View.VISIBLE);
                holder.tvProgress.setText(option.getPercent() + "%");
            }
            // A zero percent gets a fixed text on tvProgress, which is the visible label in that
            // case.
            if(option.getPercent()==0)
                holder.tvProgress.setText("0,0%");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlProgress.getLayoutParams();
            // Scales totalWidth by CalculateUtils.div(percent, 100, 2) and fixes the height at 70.
            params.width = (int) (totalWidth * CalculateUtils.div(option.getPercent(), 100, 2));
            params.height = 70;
            holder.rlProgress.setLayoutParams(params);
            // Color.parseColor throws IllegalArgumentException if the option's color string is not
            // in a format it accepts.
            holder.rlProgress.setBackgroundColor(Color.parseColor(option.getColor()));
            holder.tvNum.setText(option.getVotes());
        }else{
            holder.llProgressArea.setVisibility(View.GONE);
        }
    }


}
