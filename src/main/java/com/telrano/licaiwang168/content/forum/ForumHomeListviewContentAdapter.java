/*
 * Turns forum post items into list rows. Each row gets the author's avatar, name, date, view and
 * reply counts, three badge icons, a title with an optional trailing icon, the body text and an
 * optional picture. Images go through Universal Image Loader's shared ImageLoader with one of two
 * option sets: a rounded one for avatars and a plain one for pictures. One listener fades in each
 * image URI only the first time that URI is shown in the process. bindItem sets the visibility or
 * icon in every case, so a reused row takes all of its state from the new post.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostsItem;
import com.telrano.licaiwang168.util.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ForumHomeListviewContentAdapter
        extends BaseListAdapter<RespondForumPostsItem, ForumHomeListviewContentAdapter.Holder> {

    /**
     * One listener serves both avatar and picture loads. Its record of shown URIs is static, so
     * all instances of this adapter share it.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
    /**
     * Built the same way as avatarOptions except that avatarOptions adds the RoundedBitmapDisplayer(180)
     * step. Both pass forum_avatar_default to the loading, empty-uri and fail images.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions picOptions =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.forum_avatar_default)
                    .showImageForEmptyUri(R.drawable.forum_avatar_default)
                    .showImageOnFail(R.drawable.forum_avatar_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

    /**
     * Same caching and placeholder images as picOptions. The extra displayer rounds the corners
     * with a radius of 180 pixels.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.forum_avatar_default)
                    .showImageForEmptyUri(R.drawable.forum_avatar_default)
                    .showImageOnFail(R.drawable.forum_avatar_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(180))
                    .build();

    public ForumHomeListviewContentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_home_posts;
    }

    @Override
    public void bindItem(final Holder holder, int position, final RespondForumPostsItem item) {
        // The avatar load runs on every bind. ImageLoader ties the request to this ImageView, so
        // rebinding a reused row replaces the earlier request. An empty or failed URI shows
        // forum_avatar_default.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getSrc(), holder.ivAvatar, avatarOptions, imageListener);

        holder.tvName.setText(item.getAuthor());
        holder.tvTime.setText(item.getDate());
        holder.tvBrowseNum.setText(item.getViews());
        holder.tvCommentNum.setText(item.getReplies());

        // Each badge is either shown or removed from the layout with GONE, so a hidden badge takes
        // no space in the row.
        if (item.isJing()) {
            holder.ivEssence.setVisibility(View.VISIBLE);
        } else {
            holder.ivEssence.setVisibility(View.GONE);
        }

        if (item.isTou()) {
            holder.ivVote.setVisibility(View.VISIBLE);
        } else {
            holder.ivVote.setVisibility(View.GONE);
        }

        if (item.isSuo()) {
            holder.ivLock.setVisibility(View.VISIBLE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
        }

        // When both flags are set, the combined icon is used. Otherwise the right drawable is
        // cleared, and then whichever single flag is true sets its own icon; the two checks cannot
        // both pass here. Example: isQiang false and isHuo true give clear, then icon_forum_hot.
        // Both false leave no icon.
        if(item.isHuo()&&item.isQiang()){
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_forum_grab_hot, 0);
        }else{
            // Clearing first matters for reused rows: without it, a row that last showed an icon
            // would keep it when neither flag is set.
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if(item.isQiang()){
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_forum_grab, 0);
            }

            if(item.isHuo()){
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_forum_hot, 0);
            }
        }

        holder.tvTitle.setText(item.getSubject());
        holder.tvContent.setText(item.getMessage());

        // When StringUtil.isNull is true for the picture URL, the picture view is hidden and no
        // load starts. Otherwise the view is made visible before the load with picOptions begins.
        if (StringUtil.isNull(item.getPurl())) {
            holder.ivPic.setVisibility(View.GONE);
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getPurl(), holder.ivPic, picOptions, imageListener);
        }
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_home_iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.item_forum_home_tv_name)
        TextView tvName;
        @BindView(R.id.item_forum_home_tv_time)
        TextView tvTime;
        @BindView(R.id.item_forum_home_tv_browse_num)
        TextView tvBrowseNum;
        @BindView(R.id.item_forum_home_tv_comment_num)
        TextView tvCommentNum;
        @BindView(R.id.item_forum_home_iv_essence)
        ImageView ivEssence;
        @BindView(R.id.item_forum_home_iv_vote)
        ImageView ivVote;
        @BindView(R.id.item_forum_home_iv_lock)
        ImageView ivLock;
        @BindView(R.id.item_forum_home_tv_title)
        TextView tvTitle;
        @BindView(R.id.item_forum_home_tv_content)
        TextView tvContent;
        @BindView(R.id.item_forum_home_iv_pic)
        ImageView ivPic;
    }

    /**
     * 渐变显示动画
     */
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * A synchronized LinkedList of every URI animated so far. Each contains check scans the
         * whole list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap gives nothing to animate, so the URI is not recorded and a later
            // successful load can still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first complete load of URI A fades in over 500 ms and records A.
                // Later loads of A, even into other rows or adapters, appear without the fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
