/*
 * Holds one phone-book entry for the invite list: name, phone, the group letter or "#" it is
 * sorted under, and flags for whether the user ticked it and whether the server matched it as a
 * user.
 */
package com.telrano.licaiwang168.contact;

public class Contact {

	private String name;
	/**
	 * Set by the activity to an uppercase letter or "#"; the adapter and comparator both group
	 * rows by it.
	 */
	private String sortKey;
	private String phone;
	private boolean selected;
	
	private boolean invited;
	
	public boolean isInvited() {
		return invited;
	}

	public void setInvited(boolean invited) {
		this.invited = invited;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

}
