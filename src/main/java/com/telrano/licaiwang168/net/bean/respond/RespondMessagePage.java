/*
 * Pairs a linked list of messages with the page info for them; both are stored as given and may be
 * null.
 */
package com.telrano.licaiwang168.net.bean.respond;

import java.util.LinkedList;

public class RespondMessagePage
{
	private LinkedList<RespondMessage> list;
	private RespondPage page;

	public LinkedList<RespondMessage> getList() {
		return list;
	}
	public void setList(LinkedList<RespondMessage> list) {
		this.list = list;
	}
	public RespondPage getPage() {
		return page;
	}
	public void setPage(RespondPage page) {
		this.page = page;
	}
	
}
