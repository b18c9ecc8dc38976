package com.norlelix.resourcefw.builder.related;

import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.creation.IResourceCreation;

/**
 * Provides information about resources to be read or deleted when the given resource is being created / updated / deleted
 * 
 * R - current resource type
 * C - resource business object
 *
 */
public interface IRelatedListSource<R extends ISimpleResource, C extends IResourceCreation> {
    /**
     * The same like {@link RelatedListFactory#getRelatedResources(ISimpleResource)}, but
     * provides specific to current resource type logic
     */
    RelatedList getRelatedResources(R resource);
    
    /**
     * The same like {@link RelatedListFactory#getRelatedResources(IResourceCreation)}, but
     * provides specific to current resource type logic
     */
    RelatedList getRelatedResources(C creation);
}
