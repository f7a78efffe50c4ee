package com.telrano.licaiwang168.net.bean.respond;

/**
 * 设置昵称
 */

public class RespondForumSetUpNickName extends RespondBase {
}
