package com.norlelix.model.datatypes;

import java.util.List;

/**
 * A choice of an enum attribute, with its price deltas and codes (either may be null).
 */
public class EnumItem extends ValueItem {
	private static final long serialVersionUID = 1L;

	private final List<String> priceDelta;
	private final List<String> codes;

	public EnumItem(String value) {
		this(value, null, null);
	}

	public EnumItem(String value, List<String> priceDelta) {
		this(value, priceDelta, null);
	}

	public EnumItem(String value, List<String> priceDelta, List<String> codes) {
		super(value);
		this.priceDelta = priceDelta;
		this.codes = codes;
	}

	public List<String> getPriceDelta() {
		return priceDelta;
	}

	public List<String> getCodes() {
		return codes;
	}
}
