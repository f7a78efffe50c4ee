/*
 * Response type that adds no fields, so it carries only what the base response holds.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMyBorrowChangeAutoRepay extends RespondBase {
}
