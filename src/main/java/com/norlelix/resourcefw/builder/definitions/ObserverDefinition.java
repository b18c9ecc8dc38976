package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IObserverCore;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;

/**
 * This class describes the structure and contents of a Observer response document.
 */
public class ObserverDefinition extends BaseResourceDefinition<IObserverCore> {
	
	/**
	 * Fill the observerDefinition instance with all valid fields
	 */
	@Override
	protected void initialize() {
		// The observed resource goes through GenericResourceDefinition, whose maps are empty, so
		// none of its fields are described.
		this.putDescription(NodeName.resource, new ReferenceParser(new GenericResourceDefinition()));
		this.putDescription(NodeName.peer, new ReferenceParser(new PeerDefinition()));
	}

	@Override
	public String getRootNode() {
		return "observer";
	}

	}//ends class definition ObserverDefinition
