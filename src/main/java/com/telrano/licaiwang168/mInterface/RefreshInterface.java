/*
 * Outcome callbacks: success carries a bean whose type the caller picks per call, and error
 * carries nothing.
 */
package com.telrano.licaiwang168.mInterface;

public interface RefreshInterface {

    public <T> void onSuccess(T bean);

    public void onError();

}
