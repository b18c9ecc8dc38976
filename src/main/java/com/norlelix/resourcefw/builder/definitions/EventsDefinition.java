package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IEventsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class describes the structure and contents of a Events response document.
 */
public class EventsDefinition extends BaseResourceDefinition<IEventsCore> {

    /**
     * Fill the eventsDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {
        // Each event element becomes one entry of items, parsed with EventDefinition.
        this.putDescription(FieldName.items, NodeName.event, new IndexResourceParser(new EventDefinition()));
    }

    @Override
    public String getRootNode() {
        return "events";
    }


} // ends class definition EventsDefinition
