/*
 * Holds the seven parts of a postal address as mutable strings. equals and hashCode both work on
 * the array from parts, so two addresses match exactly when each part matches, nulls included, and
 * equal addresses give equal hash codes.
 */
package com.norlelix.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A buyer's postal address; equal when all its parts are equal.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An address with every part null; any other address whose parts are all null equals it.
	 */
	public static final Address NOT_AVAILABLE = new Address();

	private String address;
	private String address1;
	private String address2;
	private String streetNumber;
	private String city;
	private String postalCode;
	private String country;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * equals and hashCode both rely on this array, so its members must stay the same for both; a
	 * part added to the class but not here is ignored by both.
	 */
	private Object[] parts() {
		return new Object[] { address, address1, address2, streetNumber, city, postalCode, country };
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Address && Arrays.equals(parts(), ((Address) other).parts());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(parts());
	}
}
