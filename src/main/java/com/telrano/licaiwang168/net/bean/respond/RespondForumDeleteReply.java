package com.telrano.licaiwang168.net.bean.respond;

/**
 * 删除跟帖
 * 
 */
public class RespondForumDeleteReply extends RespondBase {
}
