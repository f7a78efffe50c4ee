/*
 * Shows the first guide page: it inflates guide_a, sets guide_1 as the middle image, and plays two
 * text animations when the host calls playAnimations. Views are bound in onCreateView and the
 * animations are loaded in onActivityCreated, so playAnimations only works after both have run.
 */
package com.telrano.licaiwang168.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telrano.licaiwang168.R;

public class GuideAFragment extends Fragment {

    private ImageView textImage1;
    private ImageView textImage2;
    private ImageView midImage;

    private Animation animation1;
    private Animation animation2;

    /**
     * The arguments bundle is empty, so the page depends only on its layout and resources.
     */
    public static GuideAFragment newInstance() {
        Bundle args = new Bundle();
        GuideAFragment fragment = new GuideAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.guide_a, container, false);
        textImage1 = (ImageView) v.findViewById(R.id.guide_a_text_1);
        textImage2 = (ImageView) v.findViewById(R.id.guide_a_text_2);

        midImage = (ImageView) v.findViewById(R.id.guide_a_mid);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading happens here rather than in the constructor because it needs the activity; until
        // then both fields are null.
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animation1);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.animation2);

        // Only the middle image differs between the guide pages; the text images come from the
        // layout.
        midImage.setImageResource(R.drawable.guide_1);
    }

    public void playAnimations() {

        // Both text images start together, and calling this again restarts the same Animation
        // objects.
        textImage1.startAnimation(animation1);
        textImage2.startAnimation(animation2);

        // The listener is attached after the animations start and all its callbacks are empty, so
        // nothing runs when animation1 ends.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
