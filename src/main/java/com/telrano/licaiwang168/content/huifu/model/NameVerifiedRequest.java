/*
 * Marker interface with no methods, implemented by CallbackRequest.
 */
package com.telrano.licaiwang168.content.huifu.model;

public interface NameVerifiedRequest {
}
