/*
 * Workflow action that finds the order attribute named by a workflow state's INPUT_ORDER_ATTRIBUTE
 * action, asks the subclass for a value through getValue and applies that value to the order. The
 * declaration is resolved once in the constructor. isValid reports whether that lookup found one,
 * and run needs it to be non-null.
 */
package com.norlelix.resourcefw.workflow;

import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.WorkflowAction;
import com.norlelix.model.datatypes.WorkflowActionType;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.util.AttributeUtil;

public abstract class InputOrderAttributeActionBase implements WorkflowActionBase {

	private OrderAttributeDeclaration<?> attributeDeclaration;
	private IOrder order;

	public InputOrderAttributeActionBase(IWorkflowState workflowState, IOrder order) {
		super();
		this.attributeDeclaration = findAttributeDeclaration(order, workflowState);
		this.order = order;
	}

	private OrderAttributeDeclaration findAttributeDeclaration(IOrder order, IWorkflowState workflow) {
		
		WorkflowAction actionDef = null;
		// Without a break, the last INPUT_ORDER_ATTRIBUTE action in the list is the one used.
		for (WorkflowAction workflowAction: workflow.getActions().getItems()) {
			if (workflowAction.getType() == WorkflowActionType.INPUT_ORDER_ATTRIBUTE) {
				actionDef = workflowAction;
			}
		}
		
		// The action's "attribute" parameter is the name looked up in the shop's order attribute
		// declarations.
		return actionDef == null ? null : AttributeUtil.findAttributeDeclaration(order, actionDef.getParameter("attribute"));
	}

	@Override
	public boolean isValid() {
		if (attributeDeclaration != null) {
			return true;
		}
		return false;
	}

	public abstract String getValue(OrderAttributeDeclaration attr);
	
	@Override
	public void run() {
		
		// Assumes isValid returned true; with no declaration, the apply call throws
		// NullPointerException.
		String attrValue = getValue(attributeDeclaration);
		attributeDeclaration.apply(order, attrValue);
	}

}
