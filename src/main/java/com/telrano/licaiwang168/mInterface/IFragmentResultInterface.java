/*
 * Contract with two callbacks: one delivers a result Bundle, the other signals an update without
 * data.
 */
package com.telrano.licaiwang168.mInterface;

import android.os.Bundle;

public interface IFragmentResultInterface {

    void onFragmentResult(Bundle bundle);
    
    void onFragmentUpdate();

}
