/*
 * Shows the last guide page: besides the guide_4 image and the text animations used by the other
 * pages, it makes the rl_body view a tap target that leaves the guide. A tap records that the
 * first start is over, chooses the next activity from the gesture-lock setting and the stored
 * session id, finishes the current activity, and may store the app version name.
 */
package com.telrano.licaiwang168.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.safety_certification.GestureLockActivity;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class GuideDFragment extends Fragment {

    private ImageView textImage1;
    private ImageView textImage2;
    private ImageView midImage;

    private Button button;
    private View body;

    private Animation animation1;
    private Animation animation2;

    public static GuideDFragment newInstance() {
        Bundle args = new Bundle();
        GuideDFragment fragment = new GuideDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Besides the shared guide_a_* ids, guide_d must contain guide_d_btn and rl_body; the
        // button is looked up but given no click handler.
        View v =  inflater.inflate(R.layout.guide_d, container, false);
        textImage1 = (ImageView) v.findViewById(R.id.guide_a_text_1);
        textImage2 = (ImageView) v.findViewById(R.id.guide_a_text_2);

        midImage = (ImageView) v.findViewById(R.id.guide_a_mid);

        button = (Button) v.findViewById(R.id.guide_d_btn);

        body = v.findViewById(R.id.rl_body);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.animation1);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.animation2);

        midImage.setImageResource(R.drawable.guide_4);

        // The whole body view handles the tap, so touching anywhere on it leaves the guide.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first-start flag is written false before the navigation choice is made.
                SharedPreferenceUtil.putIsFirstStart(false);

                // Only when the gesture lock is off and a non-empty session id is stored does the
                // user go to GestureLockActivity; otherwise, including when there is no session,
                // MainActivity opens. Both branches finish the current activity.
                if (!SharedPreferenceUtil.getIsOpenGestureLock() && !SharedPreferenceUtil.getSessionID().isEmpty()) {
                    GestureLockActivity.start(getActivity(), false, true, true, false, true);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }

                // The version name is stored only when WelcomePageFragment.isVersionChanged
                // returns false. This still works after finish, because finish only schedules the
                // activity's end and getActivity stays usable.
                if (!WelcomePageFragment.isVersionChanged(getActivity())) {
                    SharedPreferenceUtil.putLastVersion(DeviceUtil.getAppVersionName(getActivity()));
                }
            }
        });
    }

    public void playAnimations() {

        // Same as the other pages: both animations start together and need onActivityCreated to
        // have run first.
        textImage1.startAnimation(animation1);
        textImage2.startAnimation(animation2);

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
