package com.telrano.licaiwang168.net.bean.respond;

/**
 * 删除帖子/主题
 */
public class RespondForumDeletePosts extends RespondBase {
}
