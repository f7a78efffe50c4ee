/*
 * Empty class, used as the element type of RespondForumPostPoint's info list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondForumPostPointInfo {
}
