/*
 * List adapter for the posting screen's image grid. Each item carries an image URL or path: a
 * non-empty one is drawn with Glide and gets a delete icon, while an empty one hides both views
 * and serves as the add slot that the fragment taps to pick photos. Delete taps go back through
 * the ItemClickListener with the item's position, and the fragment removes that item from its
 * lists.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostingImageItem;
import com.telrano.licaiwang168.util.StringUtil;

public class ForumPostingImageGridViewAdapter extends BaseListAdapter<RespondForumPostingImageItem, ForumPostingImageGridViewAdapter.Holder> {
    private Context context;
    private ItemClickListener listener;

    public ForumPostingImageGridViewAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_posting_image;
    }

    @Override
    public void bindItem(final Holder holder, final int position, RespondForumPostingImageItem item) {
        // An empty URL marks the add slot, so the else branch hides both views and sets no delete
        // listener.
        if (!StringUtil.isNull(item.getUrl())) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            // Sends the view id and this bind's position, which the fragment uses as the index to
            // remove from both of its lists.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v.getId(), position);
                }
            });
            holder.ivImage.setVisibility(View.VISIBLE);
            // default_error is shown both while the image loads and if the load fails.
            com.bumptech.glide.Glide
                    .with(context)
                    .load(item.getUrl())
                    .placeholder(R.mipmap.default_error)
                    .error(R.mipmap.default_error)
                    .into(holder.ivImage);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the item's image and delete icon from item_forum_posting_image, filled by its
     * ViewBinding.
     */
    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_posting_image_iv_image)
        ImageView ivImage;
        @BindView(R.id.item_forum_posting_image_iv_delete)
        ImageView ivDelete;
    }
}
