package com.norlelix.model;

/**
 * A list of Observer resources.
 */
public interface IObserversCore extends IIndexResourceCore<IObserverCore> {
}
