package com.norlelix.model.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A declaration type whose values are listed items (enum, set, class), kept by their value in the
 * order they were put.
 */
public abstract class ValueItemDeclarationType<T extends ValueItem> extends AbstractAttributeDeclarationType<T> {
	private static final long serialVersionUID = 1L;

	private final Map<String, T> items = new LinkedHashMap<String, T>();

	protected ValueItemDeclarationType(String name, Map<String, T> items) {
		super(name);
		if (items != null) {
			this.items.putAll(items);
		}
	}

	/** An item with only its value. */
	protected abstract T createItem(String value);

	public Collection<String> getValueNames() {
		return new ArrayList<String>(items.keySet());
	}

	/** @return the item of that value, null when there is none */
	public T parse(String value) {
		return items.get(value);
	}

	public void put(T item) {
		items.put(item.getValue(), item);
	}

	public void put(String value) {
		put(createItem(value));
	}
}
