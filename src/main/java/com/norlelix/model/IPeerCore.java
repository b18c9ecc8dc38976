package com.norlelix.model;

/**
 * The client registered on the server to be told of changes.
 */
public interface IPeerCore extends ISimpleResourceCore {
	IEventsCore getEvents();

	IObserversCore getObservers();
}
