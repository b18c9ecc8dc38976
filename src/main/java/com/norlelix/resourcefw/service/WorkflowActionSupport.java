/*
 * Collects values for the order attributes that a workflow state's INPUT_ORDER_ATTRIBUTE actions
 * ask for. getAttributesToEnter finds which declarations of an order those actions name, setValue
 * stores a value per declaration, and apply writes each stored value into an order creation
 * object. Stored values remain after apply, so calling it again reapplies them.
 */
package com.norlelix.resourcefw.service;

import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.WorkflowAction;
import com.norlelix.model.datatypes.WorkflowActionType;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.creation.IOrderCreation;
import com.norlelix.resourcefw.util.AttributeUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class supports handling of WorkflowAction values,
 * in particular of values consumed by INPUT_ORDER_ATTRIBUTE action.
 * Values are kept locally until apply(...) is used
 * to apply them to a single order creation object.
 */
public class WorkflowActionSupport
{
    private static final String ATTRIBUTE_NAME_PARAMETER = "attribute";
        
    private IWorkflowState   state;
    private Map<OrderAttributeDeclaration, Object>  valueMap = 
        new HashMap<OrderAttributeDeclaration, Object>();
    
    public WorkflowActionSupport(IWorkflowState state)
    {
        this.state = state;
    }
    
    public Set<OrderAttributeDeclaration> getAttributesToEnter(IOrder order)
    {
        // A LinkedHashSet keeps the order of the actions and drops repeats when two actions name
        // the same attribute.
        Set<OrderAttributeDeclaration> result = 
            new LinkedHashSet<OrderAttributeDeclaration>();
        for (WorkflowAction action: state.getActions().getItems())
        {
            if (action.getType() == WorkflowActionType.INPUT_ORDER_ATTRIBUTE)
            {
                OrderAttributeDeclaration decl = AttributeUtil.findAttributeDeclaration(order, 
                    action.getParameter(ATTRIBUTE_NAME_PARAMETER) );
                // Actions whose "attribute" parameter matches no declaration of the order are
                // skipped.
                if (decl != null)
                {
                    result.add(decl);
                }
            }
        }
        return result;
    }

    public void setValue(OrderAttributeDeclaration attribute, Object value)
    {
        // A second value for the same declaration replaces the first.
        valueMap.put(attribute, value);
    }
    
    public void apply(IOrderCreation creation)
    {
        // The map is a HashMap, so attributes are applied in no fixed order.
        for (OrderAttributeDeclaration attribute: valueMap.keySet())
        {
            Object value = valueMap.get(attribute);
            attribute.apply(creation, value);
        }
    }
}
