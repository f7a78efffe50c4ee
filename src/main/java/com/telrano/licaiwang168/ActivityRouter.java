package com.telrano.licaiwang168;

import android.os.Bundle;

import com.telrano.licaiwang168.callback.FlowCallback;
import com.telrano.licaiwang168.listener.FragmentResultListener;

import java.util.HashMap;

/**
 * 按名称把结果交给已注册的界面
 */
public class ActivityRouter {
    private static ActivityRouter instance = null;
    private HashMap<String, FlowCallback> callbacks = new HashMap<String, FlowCallback>();

    public static ActivityRouter getInstance() {
        if (instance == null) {
            instance = new ActivityRouter();
        }
        return instance;
    }

    /**
     * The name is the KeyedStack key the screen registered under, e.g. "MainActivity".
     */
    public Route route(String name) {
        return new Route(name);
    }

    /**
     * Returns null when nothing is registered under the tag.
     */
    public FlowCallback getCallback(String tag) {
        return callbacks.get(tag);
    }

    public static class Route {
        private String name;

        private Route(String name) {
            this.name = name;
        }

        /**
         * Hands the bundle to the screen's onFragmentResult. Nothing happens when the screen is not
         * registered.
         */
        public void navigate(Bundle bundle) {
            FragmentResultListener listener = KeyedStack.getInstance().get(name);
            if (listener != null) {
                listener.onFragmentResult(bundle);
            }
        }
    }
}
