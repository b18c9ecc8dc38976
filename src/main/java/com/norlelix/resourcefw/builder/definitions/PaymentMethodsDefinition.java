/*
 * Describes the payment_methods index: items come from payment_method nodes, each parsed as a
 * payment method, and payment_method is returned as the default include instead of the inherited
 * value.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IPaymentMethodsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class PaymentMethodsDefinition extends BaseResourceDefinition<IPaymentMethodsCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.payment_method, new IndexResourceParser(new PaymentMethodDefinition()));
    }

    @Override
    public String getRootNode() {
        return "payment_methods";
    }

    @Override
    public String getDefaultInclude() {
        return "payment_method";
    }
}
