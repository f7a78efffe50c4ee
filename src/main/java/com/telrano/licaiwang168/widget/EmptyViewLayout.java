/*
 * Placeholder view that inflates a layout with a loading spinner, an empty-data panel and a
 * no-network panel, and shows at most one of them according to a state code. Callers switch panels
 * with setState and fill the empty panel through its setters. Taps on its action text and on the
 * reload text reach a ButtonClickListener. In the layout editor nothing is inflated, so the view
 * stays blank there.
 */
package com.telrano.licaiwang168.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;

public class EmptyViewLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout emptyLayout;
    private LinearLayout networkOutLayout;
    private TextView txtInvestment;
    private TextView txtEmpty;
    private ImageView imgEmpty;
    private CircularProgress progress;
    private ButtonClickListener buttonClickListener = null;

    public static final int STATE_LOADING = 0; // 正在加载
    public static final int STATE_NO_DATA = 1; // 无数据
    public static final int STATE_NO_NETWORK = 2; // 无网络
    public static final int STATE_ALL_GONE = -1; // 全部隐藏

    /**
     * Starts as loading, so a newly inflated view shows the spinner.
     */
    private int state = STATE_LOADING;


    public EmptyViewLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView(context);
            mContext = context;
        }
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView(context);
            mContext = context;
        }
    }

    private void initView(Context context) {

        // With attachToRoot set to true the inflated children are added to this layout, and the
        // returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.fragment_empty_view_layout, this, true);

        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_view);
        networkOutLayout = (LinearLayout) view.findViewById(R.id.network_out);
        TextView txtReload = (TextView) view.findViewById(R.id.network_reload);
        txtReload.setOnClickListener(this);
        txtInvestment = (TextView) view.findViewById(R.id.empty_view_txt_investment);
        txtInvestment.setOnClickListener(this);
        txtEmpty = (TextView) view.findViewById(R.id.empty_view_txt);
        imgEmpty = (ImageView) view.findViewById(R.id.empty_view_img);
        progress = (CircularProgress) view.findViewById(R.id.empty_progress);


        initState(state);
    }

    private void initState(int state) {
        // Every panel is hidden first so that the branch below shows only one. STATE_ALL_GONE, or
        // any unknown value, leaves all three hidden.
        emptyLayout.setVisibility(GONE);
        networkOutLayout.setVisibility(GONE);
        progress.setVisibility(GONE);
        if (state == STATE_LOADING) {
            progress.setVisibility(VISIBLE);
        } else if (state == STATE_NO_DATA) {
            emptyLayout.setVisibility(VISIBLE);
        } else if (state == STATE_NO_NETWORK) {
            networkOutLayout.setVisibility(VISIBLE);
        }
    }

    public void setState(int state) {
        this.state = state;
        initState(state);
    }

    /**
     * The resource is set as a background, so it is stretched to the image view's bounds.
     */
    public void setEmptyImg(int emptyImg) {
        imgEmpty.setBackgroundResource(emptyImg);
    }

    public void setInvestmentText(String text) {
        txtInvestment.setText(text);
    }

    public void setEmptyText(String text) {
        txtEmpty.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setInvestmentVisible(int visible) {
        txtInvestment.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (buttonClickListener != null) {
            switch (v.getId()) {

                case R.id.empty_view_txt_investment:
                    buttonClickListener.loadTextEmptyClick(v);
                    break;

                // A reload tap on the no-network panel goes to loadFailClickListener, while the
                // action text on the empty panel goes to loadTextEmptyClick.
                case R.id.network_reload:
                    buttonClickListener.loadFailClickListener(v);
                    break;
            }
        }
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public interface ButtonClickListener {

        void loadFailClickListener(View view);

        void loadTextEmptyClick(View view);
    }
}
