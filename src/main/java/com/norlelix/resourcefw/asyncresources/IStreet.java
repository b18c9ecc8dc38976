/*
 * Street resource with a wildcard creation type and no extra members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IStreetCore;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface IStreet extends IStreetCore,  ISimpleResource<IStreet,IResourceCreation<?,?,?>> {
}
