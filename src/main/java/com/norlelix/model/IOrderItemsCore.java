package com.norlelix.model;

/**
 * A list of OrderItem resources.
 */
public interface IOrderItemsCore extends IIndexResourceCore<IOrderItemCore> {
}
