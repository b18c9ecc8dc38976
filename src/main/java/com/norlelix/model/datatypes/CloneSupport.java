package com.norlelix.model.datatypes;

/**
 * A value that is copied, not shared, when a resource creation starts from it.
 */
public interface CloneSupport {
	Object cloneValue();
}
