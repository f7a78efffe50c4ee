/*
 * Shows the third guide page: it inflates guide_c, puts guide_3 in the middle image, and animates
 * the two text images when playAnimations is called. The view lookups in onCreateView and the
 * animation loading in onActivityCreated must both happen before that call.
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

public class GuideCFragment extends Fragment {

    private ImageView textImage1;
    private ImageView textImage2;
    private ImageView midImage;

    private Animation animation1;
    private Animation animation2;

    /**
     * Creates the page with an empty arguments bundle.
     */
    public static GuideCFragment newInstance() {
        Bundle args = new Bundle();
        GuideCFragment fragment = new GuideCFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.guide_c, container, false);
        // These ids are looked up in guide_c, so that layout has to declare the guide_a_* ids as
        // well.
        textImage1 = (ImageView) v.findViewById(R.id.guide_a_text_1);
        textImage2 = (ImageView) v.findViewById(R.id.guide_a_text_2);

        midImage = (ImageView) v.findViewById(R.id.guide_a_mid);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here because AnimationUtils needs the activity; both fields stay null before
        // this.
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animation1);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.animation2);

        // guide_3 is the page-specific image; the text images come from the layout.
        midImage.setImageResource(R.drawable.guide_3);
    }

    public void playAnimations() {

        // Starts both text animations together, restarting them if they have already run.
        textImage1.startAnimation(animation1);
        textImage2.startAnimation(animation2);

        // All callbacks are empty, so the listener has no effect on what happens when the
        // animation ends.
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
