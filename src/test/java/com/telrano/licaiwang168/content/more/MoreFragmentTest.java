package com.telrano.licaiwang168.content.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.ConsumerFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest extends AppTest {

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private MainActivity moreTab() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void sharesAboutHotlineAndFollow() throws Exception {
        MainActivity main = moreTab();
        main.findViewById(R.id.more_tv_send_to_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_wechat).performClick();
        idleUntil(() -> string(R.string.sharesdk_complete).equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.more_tv_about).performClick();
        Intent about = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://mobile.example/zt/aqbz/", about.getStringExtra("url"));

        main.findViewById(R.id.more_rl_tel).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());

        main.findViewById(R.id.more_rl_wx).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example-wechat-id", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.formal_wx), ShadowToast.getTextOfLatestToast());

        Intent weibo = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.weibo.cn/u/0000000000"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(weibo, browser);
        main.findViewById(R.id.more_rl_wb).performClick();
        assertEquals(weibo.getData(), nextStarted().getData());
    }

    @Test
    public void newerVersionDownloadsTheFileWithProgress() throws Exception {
        server.answer("version/version", "{\"code\":200,\"list\":{\"name\":\"2.0\",\"contents\":\"<b>New</b> things\","
                + "\"file_path\":\"" + server.baseUrl() + "app/latest.apk\"}}");
        server.answer("app/latest.apk", "APK-BYTES");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        MainActivity main = moreTab();
        main.findViewById(R.id.more_rl_version_update).performClick();
        assertEquals("0", awaitRequest("version/version").form.get("type"));
        assertNotNull(server.last("version/version").form.get("ver"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_version_btn_ok) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New things", ((TextView) update.findViewById(R.id.updata_version_tv_content)).getText().toString());
        update.findViewById(R.id.updata_version_btn_ok).performClick();
        final Dialog download = ShadowDialog.getLatestDialog();
        final NumberProgressBar bar = (NumberProgressBar) download.findViewById(R.id.numberbar1);
        idleUntil(() -> !download.isShowing());
        assertEquals(100, bar.getProgress());
        File apk = new File(Environment.getExternalStorageDirectory() + "/mydownloads/", "示例应用.apk");
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionSaysSo() throws Exception {
        server.answer("version/version", "{\"code\":10001,\"msg\":\"latest\"}");
        MainActivity main = moreTab();
        main.findViewById(R.id.more_rl_version_update).performClick();
        awaitRequest("version/version");
        idleUntil(() -> string(R.string.is_new_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutClearsTheUserAndRefreshesTheMainScreen() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserId("42");
        SharedPreferenceUtil.putUserPhoneBunding(true);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_body) instanceof ConsumerFragment);
        main.findViewById(R.id.main_ll_tab_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View quit = main.findViewById(R.id.consumer_btn_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_account_ok).performClick();
        assertEquals("s1", awaitRequest("login/login/logout").form.get("PHPSESSID"));
        assertEquals("", SharedPreferenceUtil.getSessionID());
        assertEquals("", SharedPreferenceUtil.getUserId());
        assertEquals(View.INVISIBLE, quit.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            assertFalse(tab instanceof ConsumerFragment);
        }
    }
}
