package com.norlelix.model;

/**
 * A list of Product resources.
 */
public interface IProductsCore extends IIndexResourceCore<IProductCore> {
}
