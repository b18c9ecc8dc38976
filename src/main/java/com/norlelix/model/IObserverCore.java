package com.norlelix.model;

/**
 * The peer's observer of one resource.
 */
public interface IObserverCore extends ISimpleResourceCore {
	IResourceCore getResource();

	IPeerCore getPeer();
}
