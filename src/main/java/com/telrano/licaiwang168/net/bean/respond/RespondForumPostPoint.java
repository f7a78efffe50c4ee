/*
 * Declares four private fields, including a String total_user, with no getters or setters.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondForumPostPoint {

	private String total_user;
	private String total_caifu;
	private String total_jingyan;
	private ArrayList<RespondForumPostPointInfo> info;
}
