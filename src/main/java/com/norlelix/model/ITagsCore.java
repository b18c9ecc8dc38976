package com.norlelix.model;

/**
 * A list of Tag resources.
 */
public interface ITagsCore extends IIndexResourceCore<ITagCore> {
}
