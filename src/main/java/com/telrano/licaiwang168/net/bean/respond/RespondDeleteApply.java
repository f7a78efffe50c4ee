/*
 * Adds no members, so its content is whatever RespondBase declares.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondDeleteApply extends RespondBase { //删除申请表
}
