package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IDeliveryMethodsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class defines the attributes of a deliveryMethods response document.
 */
public class DeliveryMethodsDefinition extends BaseResourceDefinition<IDeliveryMethodsCore> {

    public DeliveryMethodsDefinition() {
    }

    @Override
    protected void initialize() {

        // Each delivery_method element becomes one entry of items.
        this.putDescription(FieldName.items, NodeName.delivery_method,
                new IndexResourceParser(new DeliveryMethodDefinition()));

    } // End of initialize.

    @Override
    public String getRootNode() {
        return "delivery_methods";
    }

    @Override
    public String getDefaultInclude() {
        // Dotted path through the item node to auto_product, unlike the single-node includes of
        // the other collections.
        return "delivery_method.auto_product";
    }
} // End of DeliveryMethodsDefinition.
