/*
 * Inflates the message view pager item layout as this fragment's view; data setup and click
 * handling do nothing, so the layout appears as inflated.
 */
package com.telrano.licaiwang168.content.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

public class MessageRefresh extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.item_viewpager_message, container, false);
        
        // No child views are looked up, so nothing inside the layout is bound to this fragment.
        return contentView;
    }

    @Override
    public void initData() {
       
    }

    @Override
    public void onClick(View v) {
       
    }

}
