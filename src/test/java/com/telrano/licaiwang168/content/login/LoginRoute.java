package com.telrano.licaiwang168.content.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.telrano.licaiwang168.AppTest;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.MainActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** How a new user reaches the login screens from the app's start, and what those tests share. */
public abstract class LoginRoute extends AppTest {

    public static final String USER_INFO = "{\"code\":200,\"list\":{\"user_id\":\"7\",\"username\":\"u7\","
            + "\"phone\":\"13800138000\",\"isPhoneReg\":1,\"set_num\":1,\"invite\":{\"status\":\"0\"}}}";

    /** Waits for the app to start an Activity of that class (others it started meanwhile are skipped). */
    public static Intent started(final Class<?> clazz) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            if (found[0] != null) {
                return true;
            }
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (next.getComponent().getClassName().equals(clazz.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The home tab's team tile asks a logged-out user to log in. */
    public LoginActivity openLoginFromHome() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.home_ll_team).performClick();
        Intent intent = started(LoginActivity.class);
        assertEquals(3, intent.getIntExtra("type", 0));
        LoginActivity login = launch(intent);
        later();
        return login;
    }

    /** What the platform's sign-in stand-in answers, as key, value pairs. */
    public static void platformAnswers(SHARE_MEDIA platform, String... keysAndValues) {
        Map<String, String> account = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            account.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setAccount(platform, account);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A view of the screen on top (fragments are added over each other, so ids repeat). */
    public static View onTop(FragmentActivity activity, int container, int id) {
        return activity.getSupportFragmentManager().findFragmentById(container).getView().findViewById(id);
    }

    /** Clicks, then lets BaseActivity's 500 ms guard against double fragment commits pass. */
    public static void clickThenLater(View view) {
        view.performClick();
        later();
    }

    public static void later() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
