package com.telrano.licaiwang168.content.safety_certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.huifu.HuiFuActivity;
import com.telrano.licaiwang168.content.huifu.NameVerifiedFragment2;
import com.telrano.licaiwang168.content.huifu.NameVerifiedSuccessFragment2;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HuiFuActivityTest extends AppTest {

    @Test
    public void custodianFormShowsTheNoteThenTheOpenedAccount() throws Exception {
        server.answer("approve/approve/note", "{\"code\":10000,\"msg\":\"Use your ID card\"}");
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserRealNameStatus(true);
        final HuiFuActivity huifu = start(HuiFuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuiFuActivity.class));
        Fragment form = huifu.getSupportFragmentManager().findFragmentById(R.id.fuihu_fy_body);
        assertTrue(form instanceof NameVerifiedFragment2);
        form.getView().findViewById(R.id.head_rl_more).performClick();
        awaitRequest("approve/approve/note");
        idleUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView note = latest == null ? null : (TextView) latest.findViewById(R.id.name_verified_note_tv_content);
            return note != null && "Use your ID card".equals(note.getText().toString());
        });
        ShadowDialog.getLatestDialog().dismiss();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
        form.getView().findViewById(R.id.name_verified_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(huifu.getSupportFragmentManager().findFragmentById(R.id.fuihu_fy_body) instanceof NameVerifiedSuccessFragment2);
    }
}
