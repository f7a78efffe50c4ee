package com.telrano.licaiwang168.net.bean.respond;

/**
 * 签到天数
 */

public class RespondForumCheckInDays {
}
