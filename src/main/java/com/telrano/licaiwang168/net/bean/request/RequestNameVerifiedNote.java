/*
 * Adds nothing to RespondBase, so it carries only the inherited code and msg.
 */
package com.telrano.licaiwang168.net.bean.request;

import com.telrano.licaiwang168.net.bean.respond.RespondBase;

public class RequestNameVerifiedNote extends RespondBase {
}
