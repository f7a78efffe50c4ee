/*
 * Extends RespondBase with a single RespondGetAddressList object in a field named list.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondGetAddress extends RespondBase {

	private RespondGetAddressList list;

	public RespondGetAddressList getList() {
		return list;
	}

	public void setList(RespondGetAddressList list) {
		this.list = list;
	}
}
