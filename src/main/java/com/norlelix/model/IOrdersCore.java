package com.norlelix.model;

/**
 * A list of Order resources.
 */
public interface IOrdersCore extends IIndexResourceCore<IOrderCore> {
}
