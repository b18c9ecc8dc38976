/*
 * Base resource type that adds a default include string to the core model.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IResourceCore;

public interface IResource extends IResourceCore {
	
	public String getDefaultInclude();

}
