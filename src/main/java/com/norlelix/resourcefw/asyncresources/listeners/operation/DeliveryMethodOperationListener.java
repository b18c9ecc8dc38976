/*
 * No-op base for delivery method listeners: all four callbacks (read, create, delete and update)
 * have empty bodies, so a subclass overrides only the events it handles.
 */
package com.norlelix.resourcefw.asyncresources.listeners.operation;

import com.norlelix.resourcefw.asyncresources.IDeliveryMethod;
import com.norlelix.resourcefw.creation.IDeliveryMethodCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public abstract class DeliveryMethodOperationListener implements EditableResourceOperationListener<IDeliveryMethod, IDeliveryMethodCreation>
{

	@Override
	public void onRead(IDeliveryMethod deliveryMethod, String includeString, OperationResult result)
	{

	}

	@Override
	public void onCreate(IDeliveryMethodCreation creation, IDeliveryMethod deliveryMethod, OperationResult result)
	{

	}

	@Override
	public void onDelete(IDeliveryMethod deliveryMethod, OperationResult result)
	{

	}

	@Override
	public void onUpdate(IDeliveryMethodCreation creation, IDeliveryMethod deliveryMethod, OperationResult result)
	{

	}


}
