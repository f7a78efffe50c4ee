/*
 * Drives the splash screen under Robolectric against the stubbed server. The first test answers
 * the peizhi config and a weihu.php reply with status false. It then waits until GuidePageFragment
 * fills the body and the config's tubiao value has been stored. The second test answers weihu.php
 * with status true and a URL, and expects the splash to finish and start WeihuActivity with that
 * URL in its url extra.
 */
package com.telrano.licaiwang168.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.web.WeihuActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest extends AppTest {

    @Test
    public void splashChecksMaintenanceThenShowsGuideOnFirstStart() throws Exception {
        server.answer("version/version/peizhi", "{\"code\":200,\"peizhi\":{\"tubiao\":1,\"register\":\"r\",\"res_success\":\"s\"}}");
        server.answer("zt/weihu.php", "{\"code\":10000,\"status\":false}");
        final StartPageActivity activity = start(StartPageActivity.class, null);
        // The body container exists as soon as the activity starts, before any server answer is
        // needed.
        assertNotNull(activity.findViewById(R.id.start_page_fl_body));
        awaitRequest("version/version/peizhi");

        // The weihu.php request is only awaited after four seconds of shadow clock time, so the
        // splash's delay has run out before it is expected.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.start_page_fl_body) instanceof GuidePageFragment;
            }
        });
        // The config's tubiao value of 1 comes back as the stored tab-icon setting.
        assertEquals(1, SharedPreferenceUtil.getPeiZhiTabIcon());
    }

    @Test
    public void maintenanceOpensTheNotice() throws Exception {
        server.answer("zt/weihu.php", "{\"code\":10000,\"status\":true,\"url\":\"http://127.0.0.1/notice\"}");
        StartPageActivity activity = start(StartPageActivity.class, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The splash finishing is the sign that it took the notice path rather than
                // showing the guide.
                return activity.isFinishing();
            }
        });
        Intent next = nextStarted();
        assertEquals(WeihuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("notice"));
    }
}
