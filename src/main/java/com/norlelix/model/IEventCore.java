package com.norlelix.model;

/**
 * The change event that the server keeps for a peer.
 */
public interface IEventCore extends ISimpleResourceCore {
	IObserverCore getObserver();

	IPeerCore getPeer();
}
