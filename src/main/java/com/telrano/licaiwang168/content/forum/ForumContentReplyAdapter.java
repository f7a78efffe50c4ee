/*
 * Fills reply rows under a forum post floor, showing each RespondForumContentFloorDataReply as its
 * author and comment text plus its date line. Rows whose reply reports is_manager get a selector
 * background and a long-press hook that reports through ReplyLongClickListener.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorDataReply;
import com.telrano.licaiwang168.tools.StringHtml;

public class ForumContentReplyAdapter extends BaseListAdapter {
    private ReplyLongClickListener listener;

    @Override
    public ViewHolder createHolder() {
        return newHolder();
    }

    @Override
    public void bindItem(ViewHolder vh, int position, Object o) {
        // Items arrive as Object, so each must be a RespondForumContentFloorDataReply and the
        // holder must be one made by createHolder, or the casts throw ClassCastException.
        bindReply((Holder) vh, position, (RespondForumContentFloorDataReply)o);
    }

    public interface ReplyLongClickListener {
        /**
         * Receives the id of the long-pressed row view and the row's position in the adapter.
         */
        void onReplyLongClick(int viewId, int position);
    }

    public void setListener(ReplyLongClickListener listener) {
        this.listener = listener;
    }

    public ForumContentReplyAdapter(Context context) {
        super(context);
    }

    public Holder newHolder() {
        return new Holder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_content_comment_reply;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_content_comment_reply_ll)
        LinearLayout llItemArea;
        @BindView(R.id.item_forum_content_comment_reply_tv_content)
        TextView tvContent;
        @BindView(R.id.item_forum_content_comment_reply_tv_time)
        TextView tvTime;
    }

    public void bindReply(Holder holder, final int position, RespondForumContentFloorDataReply reply){
        // Both branches set the background and the long-click listener, because a row view can be
        // reused for a reply of the other kind and would otherwise keep the old state.
        if(reply.is_manager()) {
            holder.llItemArea.setBackgroundResource(R.drawable.item_forum_content_reply_selector);
            holder.llItemArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        Log.i("content","position1="+position);
                        listener.onReplyLongClick(v.getId(), position);
                    }
                    // Returning false reports the long press to the view system as not consumed.
                    return false;
                }
            });
        }
        else{
            holder.llItemArea.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.llItemArea.setOnLongClickListener(null);
        }
        // The author name followed by a full-width colon, the comment and a color string are
        // handed to StringHtml.getString, which builds the displayed text.
        holder.tvContent.setText(StringHtml.getString("",reply.getComment(),reply.getAuthor() + "：","#21ACF2"));
        holder.tvTime.setText(reply.getDateline());
    }
}
