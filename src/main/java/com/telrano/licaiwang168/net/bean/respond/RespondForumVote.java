package com.telrano.licaiwang168.net.bean.respond;

/**
 * 投票
 */

public class RespondForumVote extends RespondBase {
}
