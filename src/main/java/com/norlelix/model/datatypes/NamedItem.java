package com.norlelix.model.datatypes;

/**
 * An item kept by name in a NamedItemSet.
 */
public interface NamedItem {
	String getName();
}
