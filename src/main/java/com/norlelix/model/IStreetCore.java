package com.norlelix.model;

/**
 * The street known to the shop.
 */
public interface IStreetCore extends ISimpleResourceCore {
}
