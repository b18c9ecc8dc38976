package com.norlelix.model;

/**
 * A list of Shop resources.
 */
public interface IShopsCore extends IIndexResourceCore<IShopCore> {
}
