package com.telrano.licaiwang168.content.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest extends AppTest {

    @Test
    public void accountTabOpensLettersAndALettersDetail() throws Exception {
        SharedPreferenceUtil.putSessionID("s1");
        SharedPreferenceUtil.putUserId("7");
        server.answer("message/message", "{\"code\":200,\"data\":{\"list\":["
                + "{\"id\":12,\"name\":\"Repaid\",\"contents\":\"c\",\"addtime\":1500000000,\"status\":0}]}}");
        server.answer("message/message/content", "{\"code\":200,\"data\":{\"id\":12,\"name\":\"Repaid\","
                + "\"contents\":\"Your loan was repaid\",\"time\":\"1500000000\"}}");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.main_ll_tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.head_rl_more).performClick();
        final NewsActivity news = launch(nextStarted());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        System.out.println(awaitRequest("message/message"));
        final ListView list = (ListView) news.findViewById(R.id.message_center_list);
        idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(0);
        System.out.println(awaitRequest("message/message/content"));
        idleUntil(() -> "Your loan was repaid".equals(((TextView) news.findViewById(R.id.message_detailed_txt_detailed)).getText().toString()));
    }
}
