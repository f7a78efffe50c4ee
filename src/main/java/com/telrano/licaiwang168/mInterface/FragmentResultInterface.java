/*
 * Empty implementation of IFragmentResultInterface: the result callback ignores its Bundle and the
 * update callback does nothing.
 */
package com.telrano.licaiwang168.mInterface;

import android.os.Bundle;

public class FragmentResultInterface implements IFragmentResultInterface {
    @Override
    public void onFragmentResult(Bundle bundle) {

    }
    @Override
    public void onFragmentUpdate(){
    	
    }
}
