/*
 * Holds voting state: int flags is_show and is_vote, multiple, total, a tips text and an ArrayList
 * of RespondForumPostDataVotePolloption. Each of the two flags has a raw int getter plus a boolean
 * helper that treats only 1 as true.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.ArrayList;

public class RespondForumPostDataVote {

	private int is_show;
	/**
	 * Exposed only as a raw int; nothing in this class interprets its values.
	 */
	private int multiple;//投票按钮
	private int is_vote;
	private int total;
	private String tips;//投票后显示的文案
	private ArrayList<RespondForumPostDataVotePolloption> polloption;

	public int getIs_show() {
		return is_show;
	}

	/**
	 * Any value other than 1, including the default 0, reads as false; is_vote() follows the same
	 * rule.
	 */
	public boolean is_show() {
		return is_show == 1;
	}

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public int getIs_vote() {
		return is_vote;
	}

	public boolean is_vote() {
		return is_vote == 1;
	}

	public void setIs_vote(int is_vote) {
		this.is_vote = is_vote;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public ArrayList<RespondForumPostDataVotePolloption> getPolloption() {
		return polloption;
	}

	public void setPolloption(ArrayList<RespondForumPostDataVotePolloption> polloption) {
		this.polloption = polloption;
	}
}
