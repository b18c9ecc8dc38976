/*
 * Marker interface with no methods that bounds a listener's type parameter to IResource.
 */
package com.norlelix.resourcefw.asyncresources.listeners.state;

import com.norlelix.resourcefw.asyncresources.IResource;

public interface ResourceStateListener<T extends IResource>
{

}
