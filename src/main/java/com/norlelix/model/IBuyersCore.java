package com.norlelix.model;

/**
 * A list of Buyer resources.
 */
public interface IBuyersCore extends IIndexResourceCore<IBuyerCore> {
}
