/*
 * Shows the floors of one forum thread. initData reads the tid, fid and authorid arguments,
 * creates a loading dialog and a ForumContentPresenter, then requests page 1 of floors. The
 * fragment passes itself to the presenter as its ForumErrorListener, and showLoading and
 * hideLoading drive the dialog.
 */
package com.telrano.licaiwang168.content.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.presenter.ForumPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.widget.LoadingDialog;

public class ForumContentFloorFragment extends BaseFragment implements ForumErrorListener {
    /**
     * The unbinder is set in onCreateView and released in onDestroyView, so bound views are valid
     * only between those two calls.
     */
    Unbinder unbinder;
    private ForumPresenter presenter;
    private String tid;
    private String fid;
    private String authorId;
    private int page = 1;
    private LoadingDialog loadingDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_floor, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // An arguments bundle is required, and any missing key falls back to an empty string.
        // loadingDialog is built before loadFloors, so showLoading and hideLoading find it if the
        // presenter calls them during the load.
        tid = getArguments().getString("tid", "");
        fid = getArguments().getString("fid", "");
        authorId = getArguments().getString("authorid", "");
        loadingDialog = new LoadingDialog(activity,R.style.loading);
        presenter = new ForumContentPresenter(this);
        presenter.loadFloors(tid, fid, authorId, page);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadSuccess(Object data) {

    }

    @Override
    public void onError(Throwable e) {

    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
