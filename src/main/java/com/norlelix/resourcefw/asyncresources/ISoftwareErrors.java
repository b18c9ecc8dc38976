/*
 * Index resource of software errors, overriding getItems to return a collection of ISoftwareError
 * members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.ISoftwareErrorsCore;

import java.util.Collection;

public interface ISoftwareErrors extends ISoftwareErrorsCore,  IIndexResource<ISoftwareError,ISoftwareErrors> {
	@Override
	public Collection<ISoftwareError> getItems();
	
}
