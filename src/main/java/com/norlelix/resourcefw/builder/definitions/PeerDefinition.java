/*
 * Describes a peer under the peer root node, holding references to its events collection and its
 * observers collection, each parsed through that collection's own definition.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IPeerCore;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;

public class PeerDefinition extends BaseResourceDefinition<IPeerCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.events, new ReferenceParser(new EventsDefinition()));
        this.putDescription(NodeName.observers, new ReferenceParser(new ObserversDefinition()));
    }

    @Override
    public String getRootNode() {
        return "peer";
    }

    /**
     * The default include is the dotted path events, then event, then observer.
     */
    @Override
    public String getDefaultInclude() {
        return "events.event.observer";
    }
}
