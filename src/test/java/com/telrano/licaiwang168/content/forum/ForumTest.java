package com.telrano.licaiwang168.content.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.web.HuiFuWebViewActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.AdvancedWebView;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTest {
    private static final String BBS = "http://bbs.lending.example/forum.php";

    private MainActivity main;

    private AdvancedWebView openForumTab() throws Exception {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_forum).performClick();
        idleUntil(() -> true);
        return main.findViewById(R.id.forum_webview);
    }

    @Test
    public void forumTabOpensTheForum() throws Exception {
        server.answer("account/account/getBbsUrl", "{\"code\":200,\"list\":{\"bbsUrl\":\"" + BBS + "\"}}");
        AdvancedWebView web = openForumTab();
        Map<String, String> form = awaitRequest("account/account/getBbsUrl").form;
        assertEquals("/android", form.get("url") + "/" + form.get("logtype"));
        idleUntil(() -> BBS.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(BBS, SharedPreferenceUtil.getBBSUrl());

        // The page's share: the thread shown is copied.
        shadowOf(web).getWebViewClient().onPageFinished(web, BBS + "?mod=viewthread&tid=9");
        main.findViewById(R.id.forum_webview_iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BBS + "?mod=viewthread&tid=9", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The page's photo call opens the photo viewer.
        Object bridge = shadowOf(web).getJavascriptInterface("demo");
        Method photo = bridge.getClass().getDeclaredMethod("androidBBSPhoto", String.class);
        photo.setAccessible(true);
        photo.invoke(bridge, "http://bbs.lending.example/a.jpg");
        idleUntil(() -> true);
        Intent viewer = nextStarted();
        assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getParcelableArrayListExtra("photourls").size());
    }

    @Test
    public void forumTabRules() throws Exception {
        AdvancedWebView web = openForumTab();
        // No address: the retry prompt, which asks again.
        awaitRequest("account/account/getBbsUrl");
        View error = main.findViewById(R.id.webview_loading_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        server.reset();
        server.answer("account/account/getBbsUrl", "{\"code\":200,\"list\":{\"bbsUrl\":\"" + BBS + "\"}}");
        error.performClick();
        awaitRequest("account/account/getBbsUrl");
        idleUntil(() -> BBS.equals(shadowOf(web).getLastLoadedUrl()));

        // Forum links stay in the tab; other links open the web screen.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.lending.example/t/1"));
        assertEquals("http://m.lending.example/t/1", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://news.example/x");
        Intent external = nextStarted();
        assertEquals(HuiFuWebViewActivity.class.getName(), external.getComponent().getClassName());
        assertEquals("http://news.example/x", external.getStringExtra("url"));

        // An attachment page is not what gets shared.
        client.onPageFinished(web, BBS + "?mod=viewthread&tid=9");
        client.onPageFinished(web, BBS + "?mod=attachment&aid=5");
        main.findViewById(R.id.forum_webview_iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btn_share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BBS + "?mod=viewthread&tid=9", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
