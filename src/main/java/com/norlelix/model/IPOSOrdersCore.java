package com.norlelix.model;

/**
 * A list of POSOrder resources.
 */
public interface IPOSOrdersCore extends IIndexResourceCore<IPOSOrderCore> {
}
