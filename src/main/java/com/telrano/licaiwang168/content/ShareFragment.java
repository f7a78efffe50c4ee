package com.telrano.licaiwang168.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public class ShareFragment extends BaseFragment {
    /**
     * The class name is the analytics page name, used by the paired start and end calls below.
     */
    private final String TAG = getClass().getSimpleName();
    private int mType;

    public ShareFragment() {
    }

    public ShareFragment(int type) {
        super();
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any type other than 1 takes the second branch; both return the base view. The type is
        // kept in the arguments, so it survives the fragment being recreated.
        mType = getArguments() != null ? getArguments().getInt("type") : 0;
        if (mType == 1) {
            System.out.println("wwww=type=1");
        } else {
            System.out.println("wwww=type=2");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same name so each visit is
        // recorded once.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
