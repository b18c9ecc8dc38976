package com.norlelix.model;

/**
 * A list of BinaryResource resources.
 */
public interface IBinaryResourcesCore extends IIndexResourceCore<IBinaryResourceCore> {
}
