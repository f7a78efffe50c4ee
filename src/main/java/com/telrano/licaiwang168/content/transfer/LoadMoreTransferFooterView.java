/*
 * Draws the text footer under a load-more list. It switches the text, left icon and colour for
 * each state the load-more container reports: loading, finished, waiting for a tap, and error.
 * Every constructor ends in initView, which inflates the layout into the view itself.
 */
package com.telrano.licaiwang168.content.transfer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler;

public class LoadMoreTransferFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView tipText;

    public LoadMoreTransferFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreTransferFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreTransferFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView(){
        // Passing this as the root attaches the layout's views to this RelativeLayout, so
        // findViewById finds the text view straight after.
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_transfer_footer,this);
        tipText = (TextView) findViewById(R.id.load_more_transfer_footer);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        tipText.setText(R.string.cube_load_more_loading);
        // Clears the caveat icon that may be left from the warning state.
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tipText.setTextColor(Color.parseColor("#000000"));
    }


    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean off, boolean isFull) {
        // When isFull is true the footer becomes INVISIBLE, which keeps its space in the layout,
        // unlike GONE. Otherwise it is shown: with off set it shows the loaded-empty string in
        // black, and without it the fixed hint with the caveat icon in the warning colour.
        if(!isFull) {
            setVisibility(View.VISIBLE);
            if (off) {
                tipText.setText(R.string.cube_load_more_loaded_empty);
                tipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tipText.setTextColor(Color.parseColor("#000000"));
            }else{
                tipText.setText("仅显示可转让债权");
                tipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_project_caveat, 0, 0, 0);
                tipText.setTextColor(Color.parseColor("#F27676"));
            }
        }else{
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        tipText.setText(R.string.cube_load_more_click_to_load_more);
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tipText.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessag) {
        // Only the text, icon and colour change here; visibility stays as the previous state left
        // it.
        tipText.setText(R.string.cube_load_more_error);
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tipText.setTextColor(Color.parseColor("#000000"));
    }

}
