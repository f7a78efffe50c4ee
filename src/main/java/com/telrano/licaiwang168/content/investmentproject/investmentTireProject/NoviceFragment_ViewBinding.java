/*
 * Connects NoviceFragment's annotated fields and click methods to the views of the inflated
 * layout, and undoes this in unbind. The constructor finds each view by id, casts it where a
 * specific type is needed and stores it in the target's fields. The four clickable views also get
 * listeners that call onBanner, onBack, onInvestment and onProject. Those four views are kept in
 * fields here so unbind can remove their listeners.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.CircleProgressBar;
import com.telrano.licaiwang168.widget.CountdownTimerTextView;

public class NoviceFragment_ViewBinding<T extends NoviceFragment> implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind is detected.
     */
    protected T target;

    private View bannerView;

    private View backView;

    private View investmentView;

    private View projectView;

    @UiThread
    public NoviceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and its message includes
        // the quoted description naming the field or method. castView throws when the view is of
        // another type.
        target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.novice_progress, "field 'mCircleProgressBar'", CircleProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.investment_tire_project_iv_guide, "field 'mBanner' and method 'onBanner'");
        target.mBanner = Utils.castView(view, R.id.investment_tire_project_iv_guide, "field 'mBanner'", ImageView.class);
        bannerView = view;
        // DebouncingOnClickListener ignores a click that comes before the re-enable it posts after
        // the previous click has run, so a quick double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBanner();
            }
        });
        view = Utils.findRequiredView(source, R.id.head_rl_back, "field 'viBack' and method 'onBack'");
        target.viBack = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'txtTitle'", TextView.class);
        target.mSurplusTime = Utils.findRequiredViewAsType(source, R.id.novice_txt_surplus, "field 'mSurplusTime'", CountdownTimerTextView.class);
        target.txtIncome = Utils.findRequiredViewAsType(source, R.id.novice_txt_income, "field 'txtIncome'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.novice_txt_time, "field 'txtTime'", TextView.class);
        target.txtMoney = Utils.findRequiredViewAsType(source, R.id.novice_txt_money, "field 'txtMoney'", TextView.class);
        target.viPrompt = Utils.findRequiredView(source, R.id.novice_ll_prompt, "field 'viPrompt'");
        target.txtPrompt = Utils.findRequiredViewAsType(source, R.id.novice_txt_prompt, "field 'txtPrompt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.novice_btn_investment, "field 'mInvestment' and method 'onInvestment'");
        target.mInvestment = Utils.castView(view, R.id.novice_btn_investment, "field 'mInvestment'", Button.class);
        investmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvestment();
            }
        });
        // novice_ll_pro has no field, only a click binding, so this view is reachable only through
        // projectView.
        view = Utils.findRequiredView(source, R.id.novice_ll_pro, "method 'onProject'");
        projectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProject();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws IllegalStateException because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these lines every bound field in the fragment is null. NoviceFragment's response
        // handler checks mCircleProgressBar for this case.
        target.mCircleProgressBar = null;
        target.mBanner = null;
        target.viBack = null;
        target.txtTitle = null;
        target.mSurplusTime = null;
        target.txtIncome = null;
        target.txtTime = null;
        target.txtMoney = null;
        target.viPrompt = null;
        target.txtPrompt = null;
        target.mInvestment = null;

        // The listeners are removed so the views no longer point back to the fragment through
        // them.
        bannerView.setOnClickListener(null);
        bannerView = null;
        backView.setOnClickListener(null);
        backView = null;
        investmentView.setOnClickListener(null);
        investmentView = null;
        projectView.setOnClickListener(null);
        projectView = null;

        this.target = null;
    }
}
