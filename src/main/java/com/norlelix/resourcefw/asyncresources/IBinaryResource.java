/*
 * Binary resource type joining the core binary resource model with the simple resource contract,
 * using a wildcard creation type.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.resourcefw.creation.IResourceCreation;

public interface IBinaryResource extends IBinaryResourceCore, ISimpleResource<IBinaryResource,IResourceCreation<?,?,?>> {
}
