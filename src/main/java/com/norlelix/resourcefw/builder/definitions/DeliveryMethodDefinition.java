package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IDeliveryMethodCore;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

/**
 * This class defines the attributes of a DeliveryMethod.
 */
public class DeliveryMethodDefinition extends BaseResourceDefinition<IDeliveryMethodCore> {

    public DeliveryMethodDefinition() {
    }

    /**
     * Fill the deliveryMethodDefinition instance with all valid fields.
     */
    @Override
    protected void initialize() {
        putDescription(NodeName.name, new StringParser());
        // Shop is kept as a reference through ShopDefinition. Building it here fills that
        // definition's shared maps the first time.
        putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
    }

    @Override
    public String getRootNode() {
        return "delivery_method";
    }

} // End of DeliveryMethodDefinition.java
