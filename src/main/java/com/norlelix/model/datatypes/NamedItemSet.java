package com.norlelix.model.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Items kept by name in the order they were first added. Adding an item under a name already held
 * replaces that item in its place.
 */
public class NamedItemSet<T extends NamedItem> implements CloneSupport, Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<String, T> items = new LinkedHashMap<String, T>();

	/** A null item is ignored. */
	public void addItem(T item) {
		if (item != null) {
			items.put(item.getName(), item);
		}
	}

	/** @return null when no item has that name */
	public T getItem(String name) {
		return items.get(name);
	}

	/** @return a snapshot of the items, in order */
	public Collection<T> getItems() {
		return Collections.unmodifiableList(new ArrayList<T>(items.values()));
	}

	public void removeItem(String name) {
		items.remove(name);
	}

	/**
	 * @return an empty set of the same kind, which cloneValue fills
	 */
	protected NamedItemSet<T> getInstance() {
		try {
			@SuppressWarnings("unchecked")
			NamedItemSet<T> result = getClass().getDeclaredConstructor().newInstance();
			return result;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** A new set holding the same items. */
	public Object cloneValue() {
		NamedItemSet<T> result = getInstance();
		for (T item : items.values()) {
			result.addItem(item);
		}
		return result;
	}

	@Override
	public String toString() {
		return items.values().toString();
	}
}
