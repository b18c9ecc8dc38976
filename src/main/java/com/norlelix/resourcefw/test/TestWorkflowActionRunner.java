/*
 * Loads a shop, a workflow state and an order from XML files in one scenario folder. It registers
 * a test action class for the input-order-attribute type, runs that action through the runner, and
 * checks that the order's "delivery_method" attribute reads "Delivery", the fixed value the test
 * action returns.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrderCore;
import com.norlelix.model.IShopCore;
import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.model.datatypes.WorkflowActionType;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.workflow.WorkflowActionRunner;

public class TestWorkflowActionRunner extends ResourceTestBase {
	private static final String FILE_PATH = "testfiles/scenarios/login_sequence/";
	
	public void testInputAttributeDeclaration() throws Throwable {
		IShop shop = wrapResource(
			resourceFromFile(IShopCore.class,			FILE_PATH + "rootShop.xml"));
		IWorkflowStateCore wfCore = resourceFromFile(IWorkflowStateCore.class, FILE_PATH + "workflowItemWithActions.xml");
		IWorkflowState state = wrapResource(wfCore);
		IOrder order = wrapResource(
			resourceFromFile(IOrderCore.class,			FILE_PATH + "order.xml"));
		
		// The mapping is registered before runAction so that this action type resolves to the test
		// subclass, whose answer is known in advance.
		WorkflowActionRunner.addClassMapping(
				WorkflowActionType.INPUT_ORDER_ATTRIBUTE, 
				TestingInputOrderAttributeAction.class);
		
		WorkflowActionRunner.runAction(
				WorkflowActionType.INPUT_ORDER_ATTRIBUTE, 
				shop, state, order);
		
		assertEquals(
				"Delivery", 
				order.getOrderAttributes().getItem("delivery_method").getValue().toString());
	}
	
}
