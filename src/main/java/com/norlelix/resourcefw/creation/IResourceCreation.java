package com.norlelix.resourcefw.creation;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;

/**
 * T is the creation type itself, K the index resource that lists it, and V the single resource it
 * creates or edits.
 */
public interface IResourceCreation<T extends IResourceCreation<?, ?, ?>, K extends IIndexResource<?, ?>, V extends ISimpleResource<?, ?>> extends IResourceCore {

	/**
	 * Validates the data held by this creation object.
	 */
	ValidationResult validate();

	/**
	 * Index resource this creation object belongs to.
	 */
	K getIndexResource();

	/**
	 * Get underlying resource.
	 */
	V getSimpleResource();

	/**
	 * Checking for whether the object contains information for a new
	 * underlying resource, or is it for an existing one.
	 */
	boolean isNewResource();
}
