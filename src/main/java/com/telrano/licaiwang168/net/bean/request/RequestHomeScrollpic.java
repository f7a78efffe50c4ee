/*
 * Declares no fields, so an instance carries no request parameters.
 */
package com.telrano.licaiwang168.net.bean.request;

public class RequestHomeScrollpic {
}
