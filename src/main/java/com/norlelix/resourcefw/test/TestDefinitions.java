/*
 * Checks that each of three builder definitions (orders, order item and software error) reports
 * its matching core interface from getResourceClass, using a freshly constructed definition for
 * each assertion.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrderItemCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.ISoftwareErrorCore;
import com.norlelix.resourcefw.builder.definitions.OrderItemDefinition;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.SoftwareErrorDefinition;

public class TestDefinitions extends ResourceTestBase {

    public void testResourceClass() throws Throwable {
        assertEquals(IOrdersCore.class, new OrdersDefinition().getResourceClass());
        assertEquals(IOrderItemCore.class, new OrderItemDefinition().getResourceClass());
        assertEquals(ISoftwareErrorCore.class, new SoftwareErrorDefinition().getResourceClass());
    }
}
