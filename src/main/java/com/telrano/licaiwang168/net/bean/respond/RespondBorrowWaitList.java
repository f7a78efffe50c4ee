/*
 * Holds one String, borrow_account_wait, behind a plain getter and setter; it does not extend
 * RespondBase.
 */
package com.telrano.licaiwang168.net.bean.respond;

public class RespondBorrowWaitList {
	private String borrow_account_wait;

	public String getBorrow_account_wait() {
		return borrow_account_wait;
	}

	public void setBorrow_account_wait(String borrow_account_wait) {
		this.borrow_account_wait = borrow_account_wait;
	}
}
