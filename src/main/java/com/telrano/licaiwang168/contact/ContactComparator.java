/*
 * Orders contacts by sort key. Equal keys compare as 0, "@" goes before every other key, "#" goes
 * after every other key, and the remaining keys use plain string order, so "A" < "Z" < "#".
 */
package com.telrano.licaiwang168.contact;

import java.util.Comparator;

public class ContactComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		// Both arguments are cast, so a non-Contact element throws ClassCastException.
		return compareContacts((Contact) obj1, (Contact) obj2);
	}

	public int compareContacts(Contact contact1, Contact contact2) {
		// 同一分组视为相等，保证比较规则前后一致
		if (contact1.getSortKey().equals(contact2.getSortKey()))
			return 0;
		if (contact1.getSortKey().equals("@")
				|| contact2.getSortKey().equals("#"))
			return -1;
		else if (contact1.getSortKey().equals("#")
				|| contact2.getSortKey().equals("@"))
			return 1;
		else
			return contact1.getSortKey().compareTo(contact2.getSortKey());
	}
}
