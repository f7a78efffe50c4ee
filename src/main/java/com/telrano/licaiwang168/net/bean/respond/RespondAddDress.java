/*
 * Adds nothing to RespondBase; only the inherited code and msg are carried.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondAddDress extends RespondBase {
}
