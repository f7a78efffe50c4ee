package com.telrano.licaiwang168.content.safety_certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.StartPageActivity;
import com.telrano.licaiwang168.content.login.LoginActivity;
import com.telrano.licaiwang168.util.DeviceUtil;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.GestureLockView.GestureLockView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends AppTest {

    private static void idle() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the pattern (dots 0-8, row by row) across the lock as a finger would. */
    private static void draw(GestureLockActivity lock, String pattern) {
        GestureLockView view = lock.findViewById(R.id.gesturelockView);
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2;
        float top = (view.getHeight() - cell * 3) / 2;
        float x = 0;
        float y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '0';
            x = left + cell * (dot % 3) + cell / 2;
            y = top + cell * (dot / 3) + cell / 2;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String prompt(GestureLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.gesture_lock_tv_prompt)).getText().toString();
    }

    @Test
    public void lockIsSetModifiedAndSwitchedOffFromSafety() throws Exception {
        server.answer("account/account/appkey", "{\"code\":200}");
        server.answer("account/account/closeAppkey", "{\"code\":200}");
        server.answer("account/account/isFirstKey", "{\"code\":200}");
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putIsFirstGestureLock(true);
        SharedPreferenceUtil.putUserBankNum(1);
        SharedPreferenceUtil.putUserPassWord("pw123456");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        idle();
        main.findViewById(R.id.head_rl_user).performClick();
        SafetyCertificationActivity safety = launch(nextStarted());
        idle();
        safety.findViewById(R.id.safety_certification_rl_gesture_lock).performClick();
        idle();
        View lockSwitch = safety.findViewById(R.id.gesture_lock_site_switch_button);
        lockSwitch.performClick();

        GestureLockActivity lock = launch(nextStarted());
        awaitRequest("account/account/isFirstKey");
        draw(lock, "0124");
        assertEquals("请再次输入手势密码", prompt(lock));
        draw(lock, "0125");
        assertEquals("手势密码不一致，请重新输入", prompt(lock));
        draw(lock, "0124");
        assertEquals("{iskey=1, key=0124}", awaitRequest("account/account/appkey").form.toString());
        idleUntil(lock::isFinishing);
        assertEquals("0124", SharedPreferenceUtil.getGestureLockPassWord());
        assertTrue(SharedPreferenceUtil.getIsOpenGestureLock());

        safety.findViewById(R.id.gesture_lock_site_rl_modify).performClick();
        lock = launch(nextStarted());
        assertEquals("请输入原手势密码", prompt(lock));
        draw(lock, "0124");
        draw(lock, "3678");
        draw(lock, "3678");
        idleUntil(() -> "3678".equals(SharedPreferenceUtil.getGestureLockPassWord()));

        lockSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_gesture_lock_site_et_login_password)).setText("pw123456");
        dialog.findViewById(R.id.dialog_gesture_site_btn_ok).performClick();
        awaitRequest("account/account/closeAppkey");
        idleUntil(() -> !SharedPreferenceUtil.getIsOpenGestureLock());
        assertEquals("", SharedPreferenceUtil.getGestureLockPassWord());
    }

    @Test
    public void startAsksForTheLockAndFiveWrongTriesLogOut() throws Exception {
        server.answer("zt/weihu.php", "{\"code\":10000,\"status\":false}");
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putIsFirstStart(false);
        SharedPreferenceUtil.putLastVersion(DeviceUtil.getAppVersionName(RuntimeEnvironment.getApplication()));
        SharedPreferenceUtil.putIsOpenGestureLock(true);
        SharedPreferenceUtil.putGestureLockPassword("0124");
        StartPageActivity splash = start(StartPageActivity.class, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        idleUntil(splash::isFinishing);
        Intent verify = nextStarted();

        GestureLockActivity lock = launch(verify);
        draw(lock, "0124");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        lock = launch(verify);
        for (int i = 0; i < 5; i++) {
            draw(lock, "0125");
        }
        assertEquals("手势密码错误，您还可以重试0次", prompt(lock));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gesture_lock_prompt_btn_again_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", SharedPreferenceUtil.getSessionID());
        assertTrue(lock.isFinishing());
    }
}
