package com.norlelix.model;

/**
 * A list of Peer resources.
 */
public interface IPeersCore extends IIndexResourceCore<IPeerCore> {
}
