/*
 * Declares nothing of its own, so it holds exactly what RespondBase holds.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondUpApply extends RespondBase {

}
