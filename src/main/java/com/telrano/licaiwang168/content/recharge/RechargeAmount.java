/*
 * One preset recharge amount, kept as a digit string, plus a flag the grid uses to enable its
 * cell; new items start enabled.
 */
package com.telrano.licaiwang168.content.recharge;

public class RechargeAmount {

	private String amount;
	private boolean selected = true;
	
	public RechargeAmount(String amount) {
		this.amount = amount;
	}
	
	public String getAmount() {
		return amount;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
