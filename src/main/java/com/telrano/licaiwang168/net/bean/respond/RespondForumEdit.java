package com.telrano.licaiwang168.net.bean.respond;

/**
 * 编辑帖子/跟帖
 */
public class RespondForumEdit extends RespondBase {
}
