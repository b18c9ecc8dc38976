/*
 * Binds an index resource type K to its member type T, with index state listeners typed by both.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.resourcefw.asyncresources.listeners.state.IndexResourceStateListener;

public interface IIndexResource<T extends ISimpleResource<?,?>,K extends IIndexResource<T,K>> extends IResource,  IIndexAsynchronous<T,K,IndexResourceStateListener<T,K>>{
}
