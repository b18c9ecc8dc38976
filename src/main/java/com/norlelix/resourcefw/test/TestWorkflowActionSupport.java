/*
 * Builds a workflow support object from a workflow state loaded from XML. It checks that exactly
 * one order attribute, "delivery_time", must be entered. It then sets "late" for that attribute
 * and checks that apply writes the value into an order creation object built from the loaded
 * order.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrderCore;
import com.norlelix.model.IShopCore;
import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCreationFactory;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.cache.MapResourceCache;
import com.norlelix.resourcefw.creation.IOrderCreation;
import com.norlelix.resourcefw.service.WorkflowActionSupport;

import java.util.Set;

public class TestWorkflowActionSupport extends ResourceTestBase {
	private static final String FILE_PATH = "testfiles/scenarios/login_sequence/";
	
	
	public void testInputAttributeDeclaration() throws Throwable {
		// arrange
		ResourceCoreFactory.setCacheManager(CacheManager.getInstance(MapResourceCache.class));
		
		IWorkflowStateCore wfCore = resourceFromFile(IWorkflowStateCore.class, FILE_PATH + "workflowItemWithActions.xml");
		IWorkflowState state = wrapResource(wfCore);
		
		// The shop core is built only for what the factory does while creating it; the returned
		// object is not kept.
		resourceFromFile(IShopCore.class, FILE_PATH + "rootShop.xml");
		
		IOrder order = wrapResource(
			resourceFromFile(IOrderCore.class,			FILE_PATH + "order.xml"));
		
		// act
		WorkflowActionSupport support = new WorkflowActionSupport(state);
		
		// assert
		Set<OrderAttributeDeclaration> attributes = support.getAttributesToEnter(order);
		assertEquals(1, attributes.size());
		OrderAttributeDeclaration attribute = attributes.iterator().next();
		assertEquals("delivery_time", attribute.getName());

		// act
		support.setValue(attribute, "late");
		// apply writes into this creation object, not the wrapped order, so the final check reads
		// the attribute back from the creation.
		IOrderCreation creation = (IOrderCreation) ResourceCreationFactory.create(order);
		support.apply(creation);
		
		// assert
		assertEquals(
				"late", 
				creation.getOrderAttributes().getItem("delivery_time").getValue().toString());
	}

}
