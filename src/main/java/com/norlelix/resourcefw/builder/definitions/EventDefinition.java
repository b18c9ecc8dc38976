/*
 * Describes an event document as a creation date plus references to an observer and a peer, each
 * parsed through its own nested definition.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IEventCore;
import com.norlelix.resourcefw.builder.parsers.DateParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;

public class EventDefinition extends BaseResourceDefinition<IEventCore> {

    /**
     * Fill the eventDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {
        // Parsed with DateParser here, whereas the buyer's created_at is kept as a plain string.
        this.putDescription(NodeName.created_at, new DateParser());
        this.putDescription(NodeName.observer, new ReferenceParser(new ObserverDefinition()));
        this.putDescription(NodeName.peer, new ReferenceParser(new PeerDefinition()));
    }

    @Override
    public String getRootNode() {
        return "event";
    }
}
