package com.norlelix.model;

/**
 * A list of Event resources.
 */
public interface IEventsCore extends IIndexResourceCore<IEventCore> {
}
