/*
 * Holds one class of a class attribute: beside the value kept by ValueItem, it has a price as
 * text, a code, points earned and required, and a default flag, all set after construction.
 * Attribute.items sets only the price. The factory's getTypeItem sets every field and leaves the
 * points null when their text is blank.
 */
package com.norlelix.model.datatypes;

import java.math.BigDecimal;

/**
 * A class of a class attribute (a size, say), with its price, code and loyalty points.
 */
public class ClassItem extends ValueItem {
	private static final long serialVersionUID = 1L;

	private String price;
	private String code;
	private BigDecimal pointsEarned;
	private BigDecimal pointsRequired;
	private boolean defaultItem;

	public ClassItem(String value) {
		super(value);
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BigDecimal getPointsEarned() {
		return pointsEarned;
	}

	public void setPointsEarned(BigDecimal pointsEarned) {
		this.pointsEarned = pointsEarned;
	}

	public BigDecimal getPointsRequired() {
		return pointsRequired;
	}

	public void setPointsRequired(BigDecimal pointsRequired) {
		this.pointsRequired = pointsRequired;
	}

	public boolean isDefaultItem() {
		return defaultItem;
	}

	public void setDefaultItem(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}
}
