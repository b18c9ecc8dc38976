package com.norlelix.model;

/**
 * A single resource, as opposed to a list of them.
 */
public interface ISimpleResourceCore extends IResourceCore {
}
