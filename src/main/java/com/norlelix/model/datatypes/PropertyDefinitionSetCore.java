/*
 * Keeps a product's properties as PropertyDefinition items and offers typed getters and setters
 * for the well-known names, each reading or writing that item's text. Points are stored as decimal
 * text and read back as BigDecimal. Picture and thumbnail also hold the binary resource itself in
 * a transient field, so after Java deserialization only their URL items remain.
 */
package com.norlelix.model.datatypes;

import com.norlelix.model.IBinaryResourceCore;

import java.math.BigDecimal;

/**
 * The properties of a product. The well-known ones (price, VAT, code, points) are read from and
 * written to their items; a null given to a setter changes nothing. Picture and thumbnail are
 * binary resources whose URL is the item's value.
 */
public class PropertyDefinitionSetCore extends NamedItemSet<PropertyDefinition> {
	private static final long serialVersionUID = 1L;

	public static final String PRICE_PROPERTY = "unit_price";
	public static final String VAT_PROPERTY = "vat";
	public static final String CODE_PROPERTY = "code";
	public static final String PICTURE_PROPERTY = "picture";
	public static final String THUMBNAIL_PROPERTY = "thumbnail";
	public static final String POINTS_EARNED_PROPERTY = "points_earned";
	public static final String POINTS_REQUIRED_PROPERTY = "points_required";

	/**
	 * Not serialized. A deserialized set has this null while the matching item still holds the
	 * URL.
	 */
	private transient IBinaryResourceCore picture;
	private transient IBinaryResourceCore thumbnail;

	/**
	 * Passes null as the human name, so every item added this way is shown under its humanized
	 * name.
	 */
	public void addItem(String name, String value) {
		addItem(new PropertyDefinition(name, null, value));
	}

	public String getPrice() {
		return getValue(PRICE_PROPERTY);
	}

	public void setPrice(String price) {
		setValue(PRICE_PROPERTY, price);
	}

	public String getVat() {
		return getValue(VAT_PROPERTY);
	}

	public void setVat(String vat) {
		setValue(VAT_PROPERTY, vat);
	}

	public String getCode() {
		return getValue(CODE_PROPERTY);
	}

	public void setCode(String code) {
		setValue(CODE_PROPERTY, code);
	}

	/**
	 * Gives null when the item is missing or its trimmed text is not a number. For example, "
	 * 12.50 " gives 12.50.
	 */
	public BigDecimal getPointsEarned() {
		return getDecimal(POINTS_EARNED_PROPERTY);
	}

	public void setPointsEarned(BigDecimal points) {
		setValue(POINTS_EARNED_PROPERTY, points == null ? null : points.toString());
	}

	public BigDecimal getPointsRequired() {
		return getDecimal(POINTS_REQUIRED_PROPERTY);
	}

	public void setPointsRequired(BigDecimal points) {
		setValue(POINTS_REQUIRED_PROPERTY, points == null ? null : points.toString());
	}

	public IBinaryResourceCore getPicture() {
		return picture;
	}

	/**
	 * Setting null clears the field but leaves any earlier URL item in place, because setValue
	 * skips null.
	 */
	public void setPicture(IBinaryResourceCore picture) {
		this.picture = picture;
		setValue(PICTURE_PROPERTY, picture == null ? null : picture.getUrl());
	}

	public IBinaryResourceCore getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(IBinaryResourceCore thumbnail) {
		this.thumbnail = thumbnail;
		setValue(THUMBNAIL_PROPERTY, thumbnail == null ? null : thumbnail.getUrl());
	}

	@Override
	protected NamedItemSet<PropertyDefinition> getInstance() {
		PropertyDefinitionSetCore result = (PropertyDefinitionSetCore) super.getInstance();
		result.picture = picture;
		result.thumbnail = thumbnail;
		return result;
	}

	private String getValue(String name) {
		PropertyDefinition item = getItem(name);
		return item == null ? null : item.getValue();
	}

	private void setValue(String name, String value) {
		// A non-null value replaces an item of that name in its place and keeps its position in
		// the order.
		if (value != null) {
			addItem(name, value);
		}
	}

	private BigDecimal getDecimal(String name) {
		try {
			String value = getValue(name);
			return value == null ? null : new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
