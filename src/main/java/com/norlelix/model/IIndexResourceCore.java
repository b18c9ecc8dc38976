package com.norlelix.model;

import java.util.Collection;

/**
 * A list of resources of one kind.
 */
public interface IIndexResourceCore<T extends ISimpleResourceCore> extends IResourceCore {
	Collection<? extends T> getItems();
}
