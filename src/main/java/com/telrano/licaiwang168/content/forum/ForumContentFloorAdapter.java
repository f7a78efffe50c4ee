/*
 * Fills one row of a forum thread's floor list from a RespondForumContentFloorData item: avatar,
 * name and time, an optional reply-reward line, the post body, a score summary and a nested reply
 * list. Every optional part is set in both its shown and its hidden branch, so nothing from an
 * earlier bind of the same holder stays visible. renderMessages rebuilds the post body from new
 * TextViews and ImageViews on each bind. Picture views resize themselves when their bitmap arrives
 * through ScaledImageListener. Button clicks and reply long-clicks are passed out, together with
 * the row position, to the two listener interfaces the host sets.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorData;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorDataMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPoint;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.widget.CustomListView;
import com.telrano.licaiwang168.widget.CustomListView2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ForumContentFloorAdapter extends BaseListAdapter<RespondForumContentFloorData, ForumContentFloorAdapter.Holder> {
    /**
     * One listener instance serves every avatar load. Its loadedUrls list is static, so the
     * fade-in runs only the first time a given avatar URL completes, across all rows and all
     * adapter instances.
     */
    private ImageLoadingListener fadeListener = new FadeInImageListener();

    /**
     * Options for pictures inside a post. The default banner drawable is shown while loading, for
     * an empty URI and on failure, and results are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions avatarOptions;
    private OnFloorActionListener floorActionListener;
    private OnReplyActionListener replyActionListener;
    /**
     * This flag only chooses the label of tvJustLookWriter: true shows 只看作者 (only the author) and
     * false shows 查看全部 (view all). Nothing is filtered here.
     */
    private boolean onlyAuthor = true;
    private int cachedPosition = -1;

    public ForumContentFloorAdapter(Context context) {
        super(context);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_750_408)
                .showImageForEmptyUri(R.drawable.banner_default_750_408)
                .showImageOnFail(R.drawable.banner_default_750_408)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Same caching as imageOptions, but with the default avatar as placeholder and a
        // RoundedBitmapDisplayer with a corner radius of 180 pixels.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.forum_avatar_default)
                .showImageForEmptyUri(R.drawable.forum_avatar_default)
                .showImageOnFail(R.drawable.forum_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(180))
                .build();
    }

    public boolean isOnlyAuthor() {
        return onlyAuthor;
    }

    /**
     * The new value takes effect on the next bind of each row. Rows already bound keep their old
     * label until they are bound again.
     */
    public void setOnlyAuthor(boolean onlyAuthor) {
        this.onlyAuthor = onlyAuthor;
    }

    /**
     * The listener may be null, and every floor click handler checks for that before calling it.
     */
    public void setOnFloorActionListener(OnFloorActionListener listener) {
        this.floorActionListener = listener;
    }

    /**
     * This must be set before any reply can be long-clicked, because the long-click handler calls
     * it without a check.
     */
    public void setOnReplyActionListener(OnReplyActionListener listener) {
        this.replyActionListener = listener;
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_content_floor;
    }

    @Override
    public void bindItem(Holder holder, final int position, RespondForumContentFloorData item) {
        //显示奖励
        if (item.isShowReplycredit()) {
            holder.tvRepliesReward.setVisibility(View.VISIBLE);
            holder.tvRepliesReward.setText("回帖奖励+" + item.getReplycredit() + "财富");
        } else holder.tvRepliesReward.setVisibility(View.GONE);
        //bindBase
        ImageLoader.getInstance().displayImage(item.getSrc(), holder.ivAvatar, avatarOptions, fadeListener);
        holder.tvName.setText(item.getAuthor());
        holder.tvTime.setText(item.getDateline());

        //bindMessages
        ArrayList<RespondForumContentFloorDataMessage> flists = item.getMessage();
        renderMessages(holder.llContent, flists);

        //bindOperators
        if (item.isTop()) {
            holder.ivTop.setVisibility(View.VISIBLE);
            holder.tvFloor.setText("来源于:" + item.getPosition());
        } else {
            holder.ivTop.setVisibility(View.GONE);
            holder.tvFloor.setText(item.getPosition());
        }
        if (onlyAuthor)
            holder.tvJustLookWriter.setText("只看作者");
        else
            holder.tvJustLookWriter.setText("查看全部");
        holder.tvJustLookWriter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floorActionListener != null)
                    floorActionListener.onFloorAction(v.getId(), position);
            }
        });
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floorActionListener != null)
                    floorActionListener.onFloorAction(v.getId(), position);
            }
        });
        // The delete button is shown and wired only for items flagged is_manager. Otherwise it is
        // hidden and its listener is left as it was.
        if (item.is_manager()) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (floorActionListener != null)
                        floorActionListener.onFloorAction(v.getId(), position);
                }
            });
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }
        //bindScore
        RespondForumPoint point = item.getPoint();
        // The score block shows only when at least one user scored. Its totals are set and a new
        // score adapter is attached on every bind.
        if (point.getTotal_user() > 0) {
            holder.llScore.setVisibility(View.VISIBLE);
            holder.tvPeopleNum.setText("评分人数:" + point.getTotal_user());
            holder.tvExperience.setText("经验:" + point.getTotal_jingyan());
            holder.tvWealth.setText("财富:" + point.getTotal_caifu());
            ForumScoreAdapter scoreAdapter = new ForumScoreAdapter(context);
            scoreAdapter.setItems(point.getInfo());
            holder.lvScore.setAdapter(scoreAdapter);
        } else holder.llScore.setVisibility(View.GONE);
        holder.tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floorActionListener != null)
                    floorActionListener.onFloorAction(v.getId(), position);
            }
        });

        //bindReplies
        if (item.getReply() != null && item.getReply().size() > 0) {
            holder.view.setVisibility(View.VISIBLE);
            holder.lvComments.setVisibility(View.VISIBLE);
            final ForumContentReplyAdapter replyAdapter = new ForumContentReplyAdapter(context);
            // The long-click handler forwards the reply adapter's two values, adds this row's
            // position, and passes the adapter itself, so the host receives the adapter that holds
            // the reply.
            replyAdapter.setListener(new ForumContentReplyAdapter.ReplyLongClickListener() {
                @Override
                public void onReplyLongClick(int p, int replyPosition) {
                    replyActionListener.onReplyAction(p, position, replyPosition,replyAdapter);
                }
            });
            replyAdapter.prependItems(item.getReply());
            holder.lvComments.setAdapter(replyAdapter);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.lvComments.setVisibility(View.GONE);
        }
    }

    /**
     * Clears old child views, then adds one view per message in list order. A quote becomes grey
     * 14sp text, text becomes darker 16sp text, and a picture becomes an ImageView. Messages of
     * any other type add nothing. A null list throws when the loop starts.
     */
    private void renderMessages(LinearLayout llMessages, ArrayList<RespondForumContentFloorDataMessage> datas) {
        // This is the measured width of the container. Before layout it is 0, so pictures bound at
        // that point start at height 0 until ScaledImageListener sets their real size.
        int width = llMessages.getMeasuredWidth();
        if (llMessages.getChildCount() > 0) {
            llMessages.removeAllViews();
        }
        int index = 0;
        // A new list is made per bind and shared by reference with every PhotoClickListener of
        // this floor. Because the list keeps growing during the loop, at click time it holds all
        // of the floor's pictures, not only the ones before the clicked picture.
        ArrayList<String> floorUrls = new ArrayList<>();
        for (final RespondForumContentFloorDataMessage data : datas) {
            if ("quote".equals(data.getType())) {
                //引用内容
                TextView tv = new TextView(context);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setText(data.getSrc());
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#999999"));
                tv.setLineSpacing(5, 1);
                llMessages.addView(tv);
            } else if ("text".equals(data.getType())) {
                //文字内容
                TextView tv = new TextView(context);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setText(data.getSrc());
                tv.setTextSize(16);
                tv.setTextColor(Color.parseColor("#444444"));
                tv.setLineSpacing(5, 1);
                llMessages.addView(tv);
            } else if ("picture".equals(data.getType())) {
                //图片内容
                floorUrls.add(data.getSrc());
                ImageView iv = new ImageView(context);
                // The placeholder height is 56% of the container width; for example, a container
                // 1000 px wide gives a height of 560 px.
                iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 0.56)));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // index counts pictures only, so quotes and text do not shift it. For example,
                // text, picture, text, picture gives the two pictures indexes 0 and 1, which match
                // their places in floorUrls.
                iv.setOnClickListener(new PhotoClickListener(index++, floorUrls));
                llMessages.addView(iv);
                // A new ScaledImageListener is created per picture, and it replaces these layout
                // params once the bitmap loads.
                ImageLoader.getInstance().displayImage(data.getSrc(), iv, imageOptions, new ScaledImageListener(context));
            }
        }

    }

    /**
     * Opens the preview at the stored index and passes the stored URL list.
     */
    class PhotoClickListener implements View.OnClickListener {
        private int position;
        private ArrayList<String> urls;

        public PhotoClickListener(int position, ArrayList<String> urls) {
            this.position = position;
            this.urls = urls;
        }

        @Override
        public void onClick(View v) {
            final PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
            Log.i("content", "position=" + position);
            intent.setCurrentItem(position);
            intent.setPhotoPaths(urls);
            context.startActivity(intent);
        }
    }

    /**
     * Sizes a post picture from its loaded bitmap and fades it in the first time its URL
     * completes.
     */
    private static class ScaledImageListener extends SimpleImageLoadingListener {

        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        private Context context;

        public ScaledImageListener(Context context) {
            this.context = context;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // Despite its name, width holds the bitmap's height, and margin holds the bitmap's
                // width.
                int width = loadedImage.getHeight();
                int margin = loadedImage.getWidth();
                ImageView imageView = (ImageView) view;

                LinearLayout.LayoutParams layoutParams;
                // A bitmap narrower than 300 px keeps its own size through wrap_content. For
                // example, an image 200 px wide is shown at its natural size and not stretched to
                // the row.
                if (300 > margin) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // A wider bitmap fills the row width. Its height is width (the bitmap height)
                    // divided by scale and truncated to int, where scale comes from
                    // CalculateUtils.div of the bitmap width and the screen width.
                    double scale = CalculateUtils.div(margin, DeviceUtil.getScreenWidth(context), 2);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width / scale));
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // loadedUrls is a synchronized static list shared by every instance. URLs are only
                // ever added, so it grows for the life of the process, and each contains check
                // scans the whole list.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Applies the same once-per-URL fade as ScaledImageListener but without resizing, and is used
     * for avatars. Its loadedUrls is a separate list, so a URL already seen as a post picture
     * still fades the first time it loads as an avatar.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * id is the clicked view's resource id (just-look-writer, reply, delete or comments), and
     * position is the floor's index as captured in bindItem.
     */
    public interface OnFloorActionListener {
        void onFloorAction(int id, int position);
    }

    /**
     * id and replyPosition come from ForumContentReplyAdapter's long-click callback. floorPosition
     * is the row, and adapter is the reply list the reply belongs to.
     */
    public interface OnReplyActionListener {
        void onReplyAction(int id, int floorPosition, int replyPosition, ForumContentReplyAdapter adapter);
    }

    /**
     * These ids match the ones looked up in ForumContentFloorAdapter$Holder_ViewBinding, which
     * fills and clears these fields.
     */
    static class Holder extends ViewHolder {
        @BindView(R.id.item_forum_content_floor_iv_top)
        ImageView ivTop;
        @BindView(R.id.item_forum_content_floor_iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.item_forum_content_floor_tv_name)
        TextView tvName;
        @BindView(R.id.item_forum_content_floor_tv_floor)
        TextView tvFloor;
        @BindView(R.id.item_forum_content_floor_tv_time)
        TextView tvTime;
        @BindView(R.id.item_forum_content_floor_ll_content)
        LinearLayout llContent;
        @BindView(R.id.item_forum_content_floor_ll_score)
        LinearLayout llScore;
        @BindView(R.id.item_forum_content_floor_tv_score_people_num)
        TextView tvPeopleNum;
        @BindView(R.id.item_forum_content_floor_tv_score_experience)
        TextView tvExperience;
        @BindView(R.id.item_forum_content_floor_tv_score_wealth)
        TextView tvWealth;
        @BindView(R.id.item_forum_content_floor_tv_comments)
        TextView tvComments;
        @BindView(R.id.item_forum_content_floor_tv_reply)
        TextView tvReply;
        @BindView(R.id.item_forum_content_floor_tv_delete)
        TextView tvDelete;
        @BindView(R.id.item_forum_content_floor_view)
        View view;
        @BindView(R.id.item_forum_content_floor_lv_comments)
        CustomListView lvComments;
        @BindView(R.id.item_forum_content_floor_tv_replies_reward)
        TextView tvRepliesReward;
        @BindView(R.id.item_forum_content_floor_tv_just_look_writer)
        TextView tvJustLookWriter;
        @BindView(R.id.item_forum_content_floor_lv_score)
        CustomListView2 lvScore;
    }
}
