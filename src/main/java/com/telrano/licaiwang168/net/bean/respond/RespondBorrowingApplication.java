/*
 * Extends RespondBase with one extra String, apply_id, stored and returned as given with no
 * checks.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowingApplication extends RespondBase {
	private String apply_id;

	public String getApply_id() {
		return apply_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
}
