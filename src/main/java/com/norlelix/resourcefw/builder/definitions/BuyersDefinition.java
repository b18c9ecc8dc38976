package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IBuyersCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class describes the structure and contents of a Buyers response document.
 */
public class BuyersDefinition extends BaseResourceDefinition<IBuyersCore> {

    /**
     * Fill the buyersDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {
        // Each buyer element becomes one entry of items, parsed with BuyerDefinition.
        this.putDescription(FieldName.items,NodeName.buyer,new IndexResourceParser(new BuyerDefinition()));
    }

    @Override
    public String getRootNode() {
        return "buyers";
    }

    @Override
    public String getDefaultInclude() {
        // Names the same node as the items entry above.
        return "buyer";
    }

} // ends class definition BuyersDefinition
