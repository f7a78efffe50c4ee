/*
 * Hosts the borrowing screens: start puts a type and a title into the launching intent, and
 * initView reads them back to choose the first fragment placed in the my_borrowing_fl_body
 * container. Type 1 shows MyBorrowingFragment, and type 2 shows BorrowingApplicationFragment built
 * with the title. Any other type, including the default 0, adds no fragment. The back key is first
 * handed to the listener on top of PageStack, if there is one, and then to the default handling.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.listener.KeyEventListener;

public class MyBorrowingActivity extends BaseActivity {

    private int borrowType = 0; // 默认 0
    private String title = "";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_borrowing);
        borrowType = getIntent().getIntExtra("type", 0);
        // The title may be null when the intent has no "title" extra; it is used only for type 2.
        title = getIntent().getStringExtra("title");
        if(borrowType == 1){
            MyBorrowingFragment fragment = new MyBorrowingFragment();
            addFragment(fragment, false);
        }else if(borrowType == 2){
            addFragment(BorrowingApplicationFragment.newInstance(title), false);
        }

    }
    @Override
    protected void initData() {

    }
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, MyBorrowingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentAreaId() {
        return R.id.my_borrowing_fl_body;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            KeyEventListener listener = PageStack.getInstance().peek();
            if(listener != null){
                listener.onKeyEvent(keyCode, event);
            }
        }
        // The PageStack listener only observes the back press: super.onKeyDown still runs
        // afterwards, whatever the listener did.
        return super.onKeyDown(keyCode, event);
    }
}
