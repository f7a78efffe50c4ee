/*
 * Shows the web page named by the "url" argument, with a progress bar and the page's own title in
 * the header, plus a button that opens the project list. JavaScript, DOM storage and database
 * storage are on, and zoom is off. The button adds the list fragment from this fragment's "title"
 * and "listType" arguments, and the back header pops the activity's back stack.
 */
package com.telrano.licaiwang168.content.investmentproject.InvestmentMortgageStockProject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

public class InvestmentUnderstandMortgageStockProjectFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = InvestmentUnderstandMortgageStockProjectFragment.class.getSimpleName();

    private InvestmentMortgageStockProjectActivity activity;

    /*控件*/
    private WebView webView;
    private ProgressBar progressBar;
    private Button experienceButton;

    //数据
    private Bundle arguments;
    private String title;
    private RelativeLayout backLayout;
    private TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_investment_understand_mortgage_stock_project, container, false);
        // Only InvestmentMortgageStockProjectActivity can host this fragment; another host makes
        // this cast throw.
        activity=(InvestmentMortgageStockProjectActivity)getActivity();
        //控件
        backLayout = (RelativeLayout) fragmentView.findViewById(R.id.head_rl_back);
        titleText = (TextView) fragmentView.findViewById(R.id.head_txt_title);
        webView = (WebView) fragmentView.findViewById(R.id.investment_understand_mortgage_stock_project_webview);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.webview_progress_bar);
        experienceButton = (Button) fragmentView.findViewById(R.id.investment_understand_mortgage_stock_project_btn_experience);
        return fragmentView;
    }

    @Override
    public void initData() {
        arguments=getArguments();
        // Without a title the header starts empty; onReceivedTitle later replaces it with the
        // page's title.
        title=arguments.getString("title","");

        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);

        experienceButton.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        webView.setWebChromeClient(new ProgressWebChromeClient());
        // The page comes only from the "url" argument of the bundle the activity passed in.
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.investment_understand_mortgage_stock_project_btn_experience:
                // "listType" from this bundle becomes the list fragment's "type" argument, which
                // it sends with each request.
                activity.addFragment(InvestmentMortgageStockProjectFragment.newInstance(arguments.getString("title"), arguments.getString("listType")), TAG, true);
                break;
        }
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100; any lower value shows it again, so each new page load brings
            // the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Replaces the title taken from the arguments once the page reports its own title.
            titleText.setText(title);
            super.onReceivedTitle(view, title);
        }
    }
}
