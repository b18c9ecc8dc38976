/*
 * Describes the peers index under the peers root node: items come from peer nodes, each parsed as
 * a peer.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IPeersCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class PeersDefinition extends BaseResourceDefinition<IPeersCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.peer, new IndexResourceParser(new PeerDefinition()));
    }

    @Override
    public String getRootNode() {
        return "peers";
    }
}
