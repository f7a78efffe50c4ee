package com.telrano.licaiwang168;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Scroller;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.telrano.licaiwang168.net.NetWorkProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import standin.LendingServer;

/**
 * What the app's tests share: the server stand-in (started before NetUrlBean is read, and cleared
 * before each test), and waiting for the app's network answers on the main looper.
 */
public abstract class AppTest {
    protected static LendingServer server;
    /** Volley requests not yet answered on the main thread. */
    private static final Set<Request<?>> pending = Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    private static final RequestQueue.RequestEventListener tracker = new RequestQueue.RequestEventListener() {
        @Override
        public void onRequestEvent(Request<?> request, int event) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        }
    };
    private static final Map<String, LendingServer.Recorded> returned = new HashMap<String, LendingServer.Recorded>();
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /**
     * Pull-to-refresh headers scroll with a Scroller, which posts itself again until the clock
     * passes the scroll's end; the clock stands still while the looper idles, so here (for every
     * test: robolectric.properties) a scroll reaches its end in one step, and ends at the next.
     */
    @Implements(Scroller.class)
    public static class InstantScroller {
        @RealObject
        private Scroller real;

        @Implementation
        protected boolean computeScrollOffset() {
            if (real.isFinished()) {
                return false;
            }
            if (real.getCurrX() == real.getFinalX() && real.getCurrY() == real.getFinalY()) {
                real.abortAnimation();
                return false;
            }
            ReflectionHelpers.setField(real, "mCurrX", real.getFinalX());
            ReflectionHelpers.setField(real, "mCurrY", real.getFinalY());
            return true;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = LendingServer.shared();
    }

    @Before
    public void resetServer() {
        server.reset();
        returned.clear();
        pending.clear();
        queue().addRequestEventListener(tracker);
    }

    /** True when every Volley answer has been handled on the main thread. */
    public static boolean answered() {
        return pending.isEmpty();
    }

    private static RequestQueue queue() {
        return NetWorkProxy.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    /** Runs the main looper until the condition holds (Volley and Rx answer from their own threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; the server got " + server.requests());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the server has got a request to the path that no earlier call
     * returned and every Volley answer has been handled, and returns that request.
     */
    public static LendingServer.Recorded awaitRequest(final String path) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LendingServer.Recorded last = server.last(path);
                return last != null && last != returned.get(path) && answered();
            }
        });
        returned.put(path, server.last(path));
        return server.last(path);
    }

    /** The next Activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts an Activity as the system would; it is destroyed after the test. */
    public <T extends Activity> T start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent);
        controllers.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the Activity the app's own intent names. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Hands an intent to a started Activity as the system does to a singleTask one. */
    public void newIntent(Activity activity, Intent intent) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.newIntent(intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys what the test started, so its listeners leave the app's shared stacks. */
    @After
    public void destroyActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        controllers.clear();
        // answers still on their way belong to this test: they are dropped, not delivered to the next
        queue().removeRequestEventListener(tracker);
        queue().cancelAll(
                new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
    }
}
