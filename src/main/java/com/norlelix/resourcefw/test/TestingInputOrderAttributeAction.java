/*
 * A workflow action that answers every order attribute declaration with the fixed value
 * "Delivery", so a test can predict exactly which value the base action writes.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.workflow.InputOrderAttributeActionBase;

public class TestingInputOrderAttributeAction extends InputOrderAttributeActionBase {

	public TestingInputOrderAttributeAction(IWorkflowState workflowState, IOrder order) {
		super(workflowState, order);
	}

	@Override
	public String getValue(OrderAttributeDeclaration attributeDeclaration) {
		return "Delivery";
	}

}
