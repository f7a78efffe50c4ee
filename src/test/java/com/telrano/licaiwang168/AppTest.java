package com.telrano.licaiwang168;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.LendingServer;

/**
 * What the app's tests share: the server stand-in (started before NetUrlBean is read, and cleared
 * before each test), and waiting for the app's network answers on the main looper.
 */
public abstract class AppTest {
    protected static LendingServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void startServer() {
        server = LendingServer.shared();
    }

    @Before
    public void resetServer() {
        server.reset();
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

    /** Runs the main looper until the server has got a request to the path. */
    public static LendingServer.Recorded awaitRequest(final String path) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last(path) != null;
            }
        });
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
    }
}
