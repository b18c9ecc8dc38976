/*
 * Index of binary resources whose getItems returns IBinaryResource members; Hacks iterates them to
 * build its table.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IBinaryResourcesCore;

import java.util.Collection;

public interface IBinaryResources extends IBinaryResourcesCore,  IIndexResource<IBinaryResource,IBinaryResources> {
    public Collection<IBinaryResource> getItems();
}
