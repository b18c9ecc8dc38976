package com.norlelix.model;

/**
 * A list of SoftwareError resources.
 */
public interface ISoftwareErrorsCore extends IIndexResourceCore<ISoftwareErrorCore> {
}
