package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IObserversCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class describes the structure and contents of a Observers response document.
 */
public class ObserversDefinition extends BaseResourceDefinition<IObserversCore> {
	
	/**
	 * Fill the observersDefinition instance with all valid fields
	 */
	@Override
	protected void initialize() {
		// Each observer element becomes one entry of items.
		this.putDescription(FieldName.items, NodeName.observer, new IndexResourceParser(new ObserverDefinition()));
	}

	@Override
	public String getRootNode() {
		return "observers";
	}

}//ends class definition ObserversDefinition
