/*
 * Keeps one shared stack of FragmentOnKeyDown handlers, so an Activity's key-down events can go to
 * the handler added most recently. Adding pushes a handler. Deleting pops the last one, and get
 * returns it. On an empty stack, delete does nothing and get returns null.
 */
package com.telrano.licaiwang168;

import com.telrano.licaiwang168.mInterface.FragmentOnKeyDown;

import java.util.ArrayList;

/**
 *
 * Activity 的 onKeyDown 事件 模拟 Fragment
 */
public class FragmentOnKeyDownProxy {

    private static FragmentOnKeyDownProxy mProxy = null;

    private FragmentOnKeyDownProxy()
    {
        mFragmentOnKeyDowns = new ArrayList<FragmentOnKeyDown>();
    }

    public static FragmentOnKeyDownProxy getInstance()
    {
        // The instance is created on the first request, and every later call returns that same
        // instance.
        if(mProxy == null)
        {
            mProxy = new FragmentOnKeyDownProxy();
        }
        return mProxy;
    }

    private ArrayList<FragmentOnKeyDown> mFragmentOnKeyDowns = null;

    public void addFragmentOnKeyDown(FragmentOnKeyDown object)
    {
        mFragmentOnKeyDowns.add(object);
    }

    public void deleteIFragmentOnKeyDown()
    {
        if(!mFragmentOnKeyDowns.isEmpty())
            mFragmentOnKeyDowns.remove(mFragmentOnKeyDowns.size()-1);
    }

    public FragmentOnKeyDown getIFragmentOnKeyDown()
    {
        return !mFragmentOnKeyDowns.isEmpty() ? mFragmentOnKeyDowns.get(mFragmentOnKeyDowns.size()-1) : null;
    }

}
