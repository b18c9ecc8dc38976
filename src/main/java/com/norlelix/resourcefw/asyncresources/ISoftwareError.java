/*
 * Software error resource with ISoftwareErrorCreation as its creation type and no extra members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.ISoftwareErrorCore;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;

public interface ISoftwareError extends ISoftwareErrorCore,  ISimpleResource<ISoftwareError,ISoftwareErrorCreation> {

	
}
