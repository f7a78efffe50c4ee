/*
 * Holds FragmentResultInterface callbacks in a shared map keyed by string, plus an optional stack
 * of keys that records the order they were pushed. Callers register a callback under a key and may
 * also push that key. Later they fetch a callback directly by key, or take the one whose key is on
 * top of the stack. Removal deletes the key from the map and pops the stack's last entry.
 */
package com.telrano.licaiwang168;

import android.util.Log;

import com.telrano.licaiwang168.mInterface.FragmentResultInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentRefreshInterfaceManager {

    private static FragmentRefreshInterfaceManager mFragmentRefreshInterfaceManager = null;
    private static HashMap<String, FragmentResultInterface> mFragmentResultInterfaceMap = null;
    private static ArrayList<String> mFragmentKeyStack = null;

    public static FragmentRefreshInterfaceManager getInstance()
    {
        if(mFragmentRefreshInterfaceManager == null){
            // The static map and key stack are created together with the single instance, so every
            // instance method finds them non-null.
            mFragmentRefreshInterfaceManager = new FragmentRefreshInterfaceManager();
            mFragmentResultInterfaceMap = new HashMap<String, FragmentResultInterface>();
            mFragmentKeyStack = new ArrayList<String>();
        }
        return mFragmentRefreshInterfaceManager;
    }

    /**
     * A "key" is a unique identifier for the fragment.
     *
     * @param key
     * @param fragmentResultInterface
     */
    public void putIFragmentResultInterface(String key, FragmentResultInterface fragmentResultInterface){
        putIFragmentResultInterface(key, fragmentResultInterface, false);
    }

    public void putIFragmentResultInterface(String key, FragmentResultInterface fragmentResultInterface, boolean isAddKeyStack){
        // Putting a key again replaces the earlier callback in the map. With isAddKeyStack set,
        // the key is pushed again, so the stack can hold the same key twice.
        mFragmentResultInterfaceMap.put(key, fragmentResultInterface);
        if(isAddKeyStack)
            mFragmentKeyStack.add(key);
    }

    public FragmentResultInterface getFragmentResultInterface(String key){
        return mFragmentResultInterfaceMap.get(key);
    }

    public void removeIFragmentResultInterface(String key){
        mFragmentResultInterfaceMap.remove(key);

        // The stack's last entry is dropped whatever key was passed, so stacked keys stay matched
        // to their callbacks only when removals come in the reverse order of pushes.
        int len = mFragmentKeyStack.size();
        if(len > 0)
            mFragmentKeyStack.remove(len-1);
    }

    public FragmentResultInterface getStackFragmentResultInterface(){
        FragmentResultInterface fri = null;
        int len = mFragmentKeyStack.size();
        // An empty stack gives null, and so does a top key whose callback is no longer in the map.
        if(len > 0){
            Log.i("FragmentRefreshInterfaceManager", "qq-size:"+len);
            String key = mFragmentKeyStack.get(len - 1);
            Log.i("FragmentRefreshInterfaceManager", "qq-key:"+key);
            fri = mFragmentResultInterfaceMap.get(key);
        }
        return fri;
    }

}
