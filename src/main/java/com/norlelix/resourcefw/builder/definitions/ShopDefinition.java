/*
 * Describes a shop under the shop root node: text settings and contact data kept as strings, three
 * flags, order attribute declarations, a configuration map, and references to the shop's products,
 * orders, staff, buyers, workflow, resources, delivery and payment methods and tags. Each
 * reference node is parsed through the definition of the collection or single resource it points
 * to, so this definition ties many of the other definitions together.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IShopCore;
import com.norlelix.resourcefw.builder.parsers.BooleanParser;
import com.norlelix.resourcefw.builder.parsers.MapParser;
import com.norlelix.resourcefw.builder.parsers.OrderAttributeDeclarationParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class ShopDefinition extends BaseResourceDefinition<IShopCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.name, new StringParser());
        this.putDescription(NodeName.next_order_ref, new StringParser());
        this.putDescription(NodeName.public_information, new StringParser());
        this.putDescription(NodeName.short_name, new StringParser());
        this.putDescription(NodeName.workflow_type, new StringParser());
        this.putDescription(NodeName.currency, new StringParser());
        this.putDescription(NodeName.loyalty_program, new StringParser());
        this.putDescription(NodeName.site_url, new StringParser());
        this.putDescription(NodeName.phone, new StringParser());
        this.putDescription(NodeName.address, new StringParser());
        this.putDescription(NodeName.postal_code, new StringParser());
        this.putDescription(NodeName.city, new StringParser());
        this.putDescription(NodeName.is_blocked, new BooleanParser());
        this.putDescription(NodeName.has_online_transactions, new BooleanParser());
        this.putDescription(NodeName.emergency_mode, new BooleanParser());
        this.putDescription(NodeName.order_attribute_declarations, new OrderAttributeDeclarationParser());
        // The configuration node is read into a map; the map parser gets the node name as its
        // argument.
        this.putDescription(NodeName.peppershop_configuration, new MapParser("peppershop_configuration"));
        this.putDescription(NodeName.products, new ReferenceParser(new ProductsDefinition()));
        // product_root is a single product parsed under the default product root node, while the
        // products node above is the whole index.
        this.putDescription(NodeName.product_root, new ReferenceParser(new ProductDefinition()));
        this.putDescription(NodeName.orders, new ReferenceParser(new OrdersDefinition()));
        this.putDescription(NodeName.employees, new ReferenceParser(new EmployeesDefinition()));
        // workflow_items fills the workflowStates field, the only entry here whose field is named
        // apart from its node.
        this.putDescription(FieldName.workflowStates, NodeName.workflow_items, new ReferenceParser(new WorkflowStatesDefinition()));
        // workflow_root is a single workflow state, next to the index of states above.
        this.putDescription(NodeName.workflow_root, new ReferenceParser(new WorkflowStateDefinition()));
        // owner is a single employee, while the employees node above is the whole collection.
        this.putDescription(NodeName.owner, new ReferenceParser(new EmployeeDefinition()));
        this.putDescription(NodeName.buyers, new ReferenceParser(new BuyersDefinition()));
        this.putDescription(NodeName.binary_resources, new ReferenceParser(new BinaryResourcesDefinition()));
        this.putDescription(NodeName.delivery_methods, new ReferenceParser(new DeliveryMethodsDefinition()));
        this.putDescription(NodeName.payment_methods, new ReferenceParser(new PaymentMethodsDefinition()));
        // franchise points to another shop, parsed with a fresh shop definition.
        this.putDescription(NodeName.franchise, new ReferenceParser(new ShopDefinition()));
        this.putDescription(NodeName.tags, new ReferenceParser(new TagsDefinition()));
    }

    @Override
    public String getRootNode() {
        return "shop";
    }
}
