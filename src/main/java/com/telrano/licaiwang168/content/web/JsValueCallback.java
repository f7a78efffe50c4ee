/*
 * Writes the string a JavaScript evaluation hands back to the debug log under the UrlFragment tag;
 * the held fragment is never read.
 */
package com.telrano.licaiwang168.content.web;

import android.webkit.ValueCallback;

import com.telrano.licaiwang168.util.Logg;

class JsValueCallback implements ValueCallback<String> {

    final UrlFragment fragment;

    JsValueCallback(UrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(String value) {
        Logg.d("UrlFragment", "onReceiveValue value=" + value);
    }
}
