/*
 * Describes the products index: items come from product nodes, each parsed with the default
 * product definition, and product is returned as the default include.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IProductsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class ProductsDefinition extends BaseResourceDefinition<IProductsCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.product, new IndexResourceParser(new ProductDefinition()));
    }

    @Override
    public String getRootNode() {
        return "products";
    }

    @Override
    public String getDefaultInclude() {
        return "product";
    }
}
