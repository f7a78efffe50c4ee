/*
 * Holds author data, message and reply lists, a position, a timestamp, a credit count and int
 * flags. Most getters return fields as stored, but getPosition turns the int into a Spanned
 * through StringHtml, getDateline formats the number through TimeUtil, and isShowReplycredit,
 * is_manager and isTop reduce ints to booleans.
 */
package com.telrano.licaiwang168.net.bean.respond;

import android.text.Spanned;

import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.ArrayList;

public class RespondForumContentFloorData {

	private String author;
	private String authorid;
	private ArrayList<RespondForumContentFloorDataMessage> message;
	private int position;
	private long dateline;//时间戳
	private String pid;
	private int replycredit;
	private ArrayList<RespondForumContentFloorDataReply> reply;
	private String src;
	private int is_manager;//是否为管理员
	private RespondForumPoint point;
	private int is_top;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public ArrayList<RespondForumContentFloorDataMessage> getMessage() {
		return message;
	}

	public void setMessage(ArrayList<RespondForumContentFloorDataMessage> message) {
		this.message = message;
	}

	/**
	 * Positions 1 to 4 each map to a fixed label from StringHtml.getString, with 4 passing 14 as
	 * the last argument where 1 to 3 pass 12. Any other value, including 0 or a negative, goes to
	 * getStringSuperscript, so position 7 becomes getStringSuperscript("7", "", "#", "", 10).
	 */
	public Spanned getPosition() {
		switch (position) {
			case 1:
				return StringHtml.getString("楼主", "", "", "", 12);
			case 2:
				return StringHtml.getString("沙发", "", "", "", 12);
			case 3:
				return StringHtml.getString("板凳", "", "", "", 12);
			case 4:
				return StringHtml.getString("地板", "", "", "", 14);
			default:
				return StringHtml.getStringSuperscript(String.valueOf(position), "", "#", "", 10);
		}
	}

	/**
	 * The stored int has no raw getter; it can only be read back through getPosition's Spanned
	 * form.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Scales the stored value by 1000 before formatting, so a stored 1500 reaches TimeUtil.getDate
	 * as 1500000 with pattern yyyy-MM-dd HH:mm:ss; an unset field is 0 and is still formatted.
	 */
	public String getDateline() {
		return TimeUtil.getDate((dateline * 1000L), "yyyy-MM-dd HH:mm:ss");
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getReplycredit() {
		return replycredit;
	}

	/**
	 * True only for a positive replycredit; 0 and negative values give false.
	 */
	public boolean isShowReplycredit() {
		return replycredit > 0;
	}

	public void setReplycredit(int replycredit) {
		this.replycredit = replycredit;
	}

	public ArrayList<RespondForumContentFloorDataReply> getReply() {
		return reply;
	}

	public void setReply(ArrayList<RespondForumContentFloorDataReply> reply) {
		this.reply = reply;
	}

	public int getIs_manager() {
		return is_manager;
	}

	/**
	 * Only 1 counts as true; any other code, such as 0 or 2, gives false.
	 */
	public boolean is_manager() {
		return is_manager == 1;
	}

	public void setIs_manager(int is_manager) {
		this.is_manager = is_manager;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public RespondForumPoint getPoint() {
		return point;
	}

	public void setPoint(RespondForumPoint point) {
		this.point = point;
	}

	public int getIs_top() {
		return is_top;
	}

	/**
	 * As with is_manager(), only an is_top of 1 is true.
	 */
	public boolean isTop() {
		return is_top == 1;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}
}
