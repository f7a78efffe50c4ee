/*
 * Recolours a five-tab bottom navigation bar so that one tab looks selected. A single shared
 * instance holds the tab views and a style number read from preferences when the instance is first
 * built. getInstance swaps in the caller's views on each call, and updateTab then sets every
 * icon's background and every label's colour for the chosen index. Style 2 keeps all five icons on
 * their plain variant and marks the chosen tab only by a #fa4848 label. Any other style gives the
 * chosen tab its selected icon and a #2692fd label, and the other labels are grey #999999 in both
 * styles.
 */
package com.telrano.licaiwang168.nav;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class TabIconManager {
    /**
     * Views of the screen last passed to getInstance. updateTab writes to all ten of their fields,
     * so none may be null when it runs.
     */
    private TabViews views;
    /**
     * Created lazily in getInstance with a plain null check and no locking.
     */
    private static TabIconManager instance = null;
    /**
     * Only the value 2 changes behaviour. The initial 1 is overwritten in the constructor.
     */
    private int tabStyle = 1;

    /**
     * Private, so instances come only from getInstance, which replaces these views again on every
     * later call.
     */
    private TabIconManager(TabViews views) {
        this.views = views;
        // Read only once, when the shared instance is built. Later getInstance calls keep this
        // value, so a changed preference is not picked up by this instance.
        tabStyle = SharedPreferenceUtil.getPeiZhiTabIcon();
    }

    /**
     * Each call hands over the views of the current layout, so a rebuilt main screen is updated
     * through its own views.
     */
    public static TabIconManager getInstance(TabViews views) {
        if (instance == null) {
            instance = new TabIconManager(views);
        }
        instance.views = views;
        return instance;
    }
    /**
     * Index mapping: 0 work, 1 discovery, 2 mine, 3 more, 4 forum. Any other index matches no case
     * and leaves every view unchanged. Each case writes all five icons and all five labels, so the
     * result does not depend on which tab was selected before.
     */
    public void updateTab(int index) {
        switch (index) {
            // Example for index 0: with style 2, every icon gets its _default_2 background and
            // only the work label turns #fa4848. With style 1, the work icon gets its new_selected
            // background and its label turns #2692fd.
            case 0:
                if (tabStyle == 2) {
                    //原配色
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_default_2);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_default_2);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_default_2);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_default_2);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_default_2);

                    // In this style, #fa4848 is the highlight colour and #999999 marks every
                    // unselected label.
                    views.workLabel.setTextColor(Color.parseColor("#fa4848"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                } else {
                    //新配色
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_new_selected);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_new_default);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_new_default);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_new_default);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_new_default);

                    // Any stored style other than 2, including the default 1, takes this branch
                    // and uses #2692fd as the highlight.
                    views.workLabel.setTextColor(Color.parseColor("#2692fd"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                }
                break;
            // Discovery tab: the same pattern as case 0, with the discovery icon and label as the
            // highlighted pair.
            case 1:
                if (tabStyle == 2) {
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_default_2);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_default_2);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_default_2);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_default_2);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_default_2);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#fa4848"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                } else {
                    // Only the discovery icon gets a new_selected resource. The other four return
                    // to new_default, which clears any earlier selection.
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_new_default);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_new_selected);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_new_default);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_new_default);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_new_default);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#2692fd"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                }
                break;
            // Mine tab: the mine label, and outside style 2 also the mine icon, take the
            // highlight.
            case 2:
                if (tabStyle == 2) {
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_default_2);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_default_2);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_default_2);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_default_2);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_default_2);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#fa4848"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                } else {
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_new_default);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_new_default);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_new_selected);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_new_default);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_new_default);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#2692fd"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                }
                break;
            // Index 3 highlights the more tab, not the forum tab, in both styles.
            case 3:
                // In style 2 the five icon lines are identical in every case; only the label
                // colours differ between indexes.
                if (tabStyle == 2) {
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_default_2);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_default_2);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_default_2);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_default_2);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_default_2);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#fa4848"));
                } else {
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_new_default);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_new_default);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_new_default);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_new_default);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_new_selected);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#999999"));
                    views.moreLabel.setTextColor(Color.parseColor("#2692fd"));
                }
                break;
            // Index 4 highlights the forum tab, so forum and more swap places compared with the
            // order of the TabViews fields.
            case 4:
                if (tabStyle == 2) {
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_default_2);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_default_2);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_default_2);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_default_2);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_default_2);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#fa4848"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                } else {
                    // Only the forum icon gets its new_selected resource here, matching the
                    // #2692fd forum label below.
                    views.workIcon.setBackgroundResource(R.drawable.icon_home_navbar_work_new_default);
                    views.discoveryIcon.setBackgroundResource(R.drawable.icon_home_navbar_discovery_new_default);
                    views.mineIcon.setBackgroundResource(R.drawable.icon_home_navbar_mine_new_default);
                    views.forumIcon.setBackgroundResource(R.drawable.icon_home_navbar_forum_new_selected);
                    views.moreIcon.setBackgroundResource(R.drawable.icon_home_navbar_more_new_default);

                    views.workLabel.setTextColor(Color.parseColor("#999999"));
                    views.discoveryLabel.setTextColor(Color.parseColor("#999999"));
                    views.mineLabel.setTextColor(Color.parseColor("#999999"));
                    views.forumLabel.setTextColor(Color.parseColor("#2692fd"));
                    views.moreLabel.setTextColor(Color.parseColor("#999999"));
                }
                break;
        }
    }

    /**
     * A plain holder that the caller fills with the bar's five icons and five labels before
     * passing it to getInstance. TabIconManager only reads its fields.
     */
    public static class TabViews {
        /**
         * updateTab sets these through setBackgroundResource, so the tab state lives in each
         * view's background, not its image source.
         */
        public ImageView workIcon;
        public ImageView discoveryIcon;
        public ImageView mineIcon;
        public ImageView forumIcon;
        public ImageView moreIcon;

        /**
         * Labels whose text colour shows the selection; grey #999999 means unselected.
         */
        public TextView workLabel;
        public TextView discoveryLabel;
        public TextView mineLabel;
        public TextView forumLabel;
        public TextView moreLabel;
    }
}
