/*
 * Holds a business contact with coordinates and an upper-cased phone, contact name and company.
 */
package com.norvelin.hd;

import java.io.Serializable;

public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;
	public float latitude;
	public float longitude;
	public String phone;
	public String contact;
	public String company;

	public Contact(float latitude, float longitude, String phone, String contact, String company) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.phone = phone.toUpperCase();
		this.contact = contact.toUpperCase();
		this.company = company.toUpperCase();
	}

	/**
	 * A case-sensitive substring test on name or company, so a query needs upper-case letters to
	 * match the stored text.
	 */
	public boolean matches(String query) {
		return contact.contains(query) || company.contains(query);
	}

}
