/*
 * Describes a tag under the tag root node: its name as a string and references to a products index
 * and to a shop.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.ITagCore;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class TagDefinition extends BaseResourceDefinition<ITagCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.name, new StringParser());
        // products points to the whole products index, not to a single product.
        this.putDescription(NodeName.products, new ReferenceParser(new ProductsDefinition()));
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
    }

    @Override
    public String getRootNode() {
        return "tag";
    }
}
