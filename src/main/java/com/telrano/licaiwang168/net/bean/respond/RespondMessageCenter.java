/*
 * Response wrapper that holds one page of messages in its data field.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondMessageCenter extends RespondBase
{
	private RespondMessagePage data;

	public RespondMessagePage getData() {
		return data;
	}

	public void setData(RespondMessagePage data) {
		this.data = data;
	}
}
