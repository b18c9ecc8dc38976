package com.norlelix.model.datatypes;

import java.util.List;

/**
 * A member of a set attribute, with its price deltas, codes and whether it is chosen by default.
 */
public class SetItem extends ValueItem {
	private static final long serialVersionUID = 1L;

	private final List<String> priceDelta;
	private final List<String> codes;
	private final boolean defaultItem;

	public SetItem(String value) {
		this(value, null, null, false);
	}

	public SetItem(String value, List<String> priceDelta, List<String> codes, boolean defaultItem) {
		super(value);
		this.priceDelta = priceDelta;
		this.codes = codes;
		this.defaultItem = defaultItem;
	}

	public List<String> getPriceDelta() {
		return priceDelta;
	}

	public List<String> getCodes() {
		return codes;
	}

	public boolean isDefaultItem() {
		return defaultItem;
	}
}
