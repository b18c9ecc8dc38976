/*
 * Describes the shops index under the shops root node: items come from shop nodes, each parsed as
 * a shop.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IShopsCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

public class ShopsDefinition extends BaseResourceDefinition<IShopsCore> {
    @Override
    protected void initialize() {
        this.putDescription(FieldName.items, NodeName.shop, new IndexResourceParser(new ShopDefinition()));
    }

    @Override
    public String getRootNode() {
        return "shops";
    }
}
