/*
 * Subclass of RespondBase that declares no fields or methods of its own.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondHuiFuNameVerified extends RespondBase {
}
