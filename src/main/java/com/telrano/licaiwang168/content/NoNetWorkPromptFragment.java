/*
 * Shows a no-network prompt whose retry button runs the click listener handed to the constructor.
 */
package com.telrano.licaiwang168.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telrano.licaiwang168.R;

public class NoNetWorkPromptFragment extends BaseFragment {

    private View.OnClickListener mClickListener = null;

    public static final String TAG = NoNetWorkPromptFragment.class.getSimpleName();
    private Button mAgain;

    /**
     * The listener is kept only in this field, not in the fragment arguments. The no-argument
     * constructor leaves it null, so the button then gets no click handler.
     */
    public NoNetWorkPromptFragment(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public NoNetWorkPromptFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_no_network_prompt, container, false);
        mAgain = (Button) mView.findViewById(R.id.no_network_prompt_btn_again);
        return mView;
    }

    @Override
    public void initData() {
        // This needs onCreateView to have run first, because mAgain is only looked up there.
        mAgain.setOnClickListener(mClickListener);
    }
}
