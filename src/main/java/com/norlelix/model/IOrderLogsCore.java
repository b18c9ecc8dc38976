package com.norlelix.model;

/**
 * A list of OrderLog resources.
 */
public interface IOrderLogsCore extends IIndexResourceCore<IOrderLogCore> {
}
