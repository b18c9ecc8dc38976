/*
 * Describes a street under the street root node; its only described node, delivery_zone, is kept
 * as a string.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IStreetCore;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class StreetDefinition extends BaseResourceDefinition<IStreetCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.delivery_zone, new StringParser());
    }

    @Override
    public String getRootNode() {
        return "street";
    }
}
