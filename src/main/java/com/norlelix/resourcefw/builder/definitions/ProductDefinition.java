/*
 * Describes a product or category node: name, description, flags, property definitions, attribute
 * declarations, tags, and references to its shop, parent and next sibling. The root node name is
 * set per instance, so the same layout reads a product found under product, parent or
 * next_sibling.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IProductCore;
import com.norlelix.resourcefw.builder.parsers.BooleanParser;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;
import com.norlelix.resourcefw.builder.parsers.ProductAttributeDeclarationParser;
import com.norlelix.resourcefw.builder.parsers.PropertyDefinitionParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class ProductDefinition extends BaseResourceDefinition<IProductCore> {
    /**
     * Root node name returned by getRootNode; set once by the constructor.
     */
    private String rootNode;

    public ProductDefinition(String rootNode) {
        this.rootNode = rootNode;
    }

    public ProductDefinition() {
        // The no-argument form reads a product under the product root node.
        this("product");
    }

    @Override
    protected void initialize() {
        this.putDescription(NodeName.description, new StringParser());
        this.putDescription(NodeName.is_automatic, new BooleanParser());
        this.putDescription(NodeName.name, new StringParser());
        // Both the properties and the property_definitions nodes fill propertyDefinitions, so
        // either node name is accepted for the same field.
        this.putDescription(FieldName.propertyDefinitions, NodeName.properties, new PropertyDefinitionParser());
        this.putDescription(FieldName.propertyDefinitions, NodeName.property_definitions, new PropertyDefinitionParser());
        this.putDescription(FieldName.attributeDeclarations, NodeName.attributes, new ProductAttributeDeclarationParser());
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
        // Parent and next sibling are products themselves, parsed with a definition whose root
        // node matches the node they are read from.
        this.putDescription(NodeName.parent, new ReferenceParser(new ProductDefinition("parent")));
        this.putDescription(NodeName.is_category, new BooleanParser());
        this.putDescription(NodeName.next_sibling, new ReferenceParser(new ProductDefinition("next_sibling")));
        this.putDescription(FieldName.tags, NodeName.tag, new IndexResourceParser(new TagDefinition(), "tags"));
        // The tags node gets an entry with no field and no parser, while tag nodes fill the tags
        // field through the index parser above.
        this.putDescription(FieldName.noField, NodeName.tags, null);
    }

    @Override
    public String getRootNode() {
        return rootNode;
    }
}
