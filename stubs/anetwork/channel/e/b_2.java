package anetwork.channel.e;

import android.content.Context;

/**
 * Stand-in for the application-context holder of Alibaba's network layer that ships inside the
 * Umeng push SDK, which no registry serves in a usable form. BaseActivity reads it under this
 * name. {@link com.umeng.message.PushAgent#getInstance(Context)} fills it with the application
 * context when the push agent is first made, as the SDK does when it starts.
 */
public class b_2 {

    public static Context b;

    private b_2() {
    }
}
