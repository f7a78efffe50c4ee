/*
 * Hosts the transfer-claims screens in the transfer_claims_fl_body container. It opens a
 * TransferClaimsPrecaution page first when MyApplication.enabled is set, and the claims list
 * directly otherwise.
 */
package com.telrano.licaiwang168.content.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;

public class TransferClaimsActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transfer_claims);
    }

    @Override
    protected void initData() {
        if (MyApplication.enabled) {
            addFragment(new TransferClaimsPrecaution(), true);
        } else {
            addFragment(new TransferClaimsFragment(), false);
        }
    }

    public static void start(Context context) {
        // Launches the screen with an intent that carries no extras.
        context.startActivity(new Intent(context, TransferClaimsActivity.class));
    }

    @Override
    protected int getContentAreaId() {
        return R.id.transfer_claims_fl_body;
    }
}
