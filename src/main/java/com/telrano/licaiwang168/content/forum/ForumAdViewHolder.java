/*
 * Renders one page of the forum ad banner for the banner's page adapter. createView inflates the
 * item layout and keeps its image and title views. UpdateUI then fills those kept views with one
 * ad's picture and title, and sends taps on the picture to the listener given to the constructor.
 * createView must run before UpdateUI on the same holder, because UpdateUI writes into the views
 * it stored.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAdItem;

public class ForumAdViewHolder implements CBPageAdapter.Holder<RespondForumAdItem> {

    private ImageView imageView;
    private TextView titleView;

    public interface OnAdClickListener {
        void onAdClick(int position, RespondForumAdItem item);
    }

    private OnAdClickListener listener;

    public ForumAdViewHolder(OnAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_ad, null);
        imageView = (ImageView) view.findViewById(R.id.item_forum_ad_iv);
        titleView = (TextView) view.findViewById(R.id.item_forum_ad_tv);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, final RespondForumAdItem item) {
        ImageLoader.getInstance().displayImage(item.getThumbpath(), imageView);
        titleView.setText(item.getTitle());

        // The click listener is replaced on every update, so a tap reports the position and item
        // most recently bound to this page. The listener passed to the constructor must not be
        // null, or a tap throws.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(position, item);
            }
        });
    }
}
