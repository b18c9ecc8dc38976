/*
 * Describes a payment method under the payment_method root node: its type is kept as a string and
 * its shop node is parsed as a reference to a shop.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IPaymentMethodCore;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class PaymentMethodDefinition extends BaseResourceDefinition<IPaymentMethodCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.type, new StringParser());
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
    }

    @Override
    public String getRootNode() {
        return "payment_method";
    }
}
