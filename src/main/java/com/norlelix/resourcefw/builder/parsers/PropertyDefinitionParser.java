/*
 * Selects among three version-specific parsers of property definitions. The list is built on first
 * use and kept for the instance, and the third parser is the main one.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.PropertyDefinitionSetCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Versioned parser of the property definitions
 * 
 * 
 */
public class PropertyDefinitionParser extends
		VersionedParser<PropertyDefinitionSetCore> {

	private List<VersionableParser<PropertyDefinitionSetCore>> parsers;

	@Override
	public ValueParser<PropertyDefinitionSetCore> cloneParser() {
		return new PropertyDefinitionParser();
	}

	@Override
	protected List<VersionableParser<PropertyDefinitionSetCore>> getParsers() {
		// Built on first use; a clone gets its own new list.
		if (parsers == null) {
			parsers = new ArrayList<VersionableParser<PropertyDefinitionSetCore>>();
			parsers.add(new PropertyDefinitionParser1());
			parsers.add(new PropertyDefinitionParser2());
			parsers.add(new PropertyDefinitionParser3());
		}
		return parsers;
	}

	@Override
	protected VersionableParser<PropertyDefinitionSetCore> getMainParser() {
		// Index 2 is PropertyDefinitionParser3, the last one added.
		return getParsers().get(2);
	}

}
