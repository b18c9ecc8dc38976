package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IBinaryResourcesCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class describes the structure and contents of a BinaryResources response document.
 */
public class BinaryResourcesDefinition extends BaseResourceDefinition<IBinaryResourcesCore> {

    /**
     * Fill the BinaryResourcesDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {
        // Each binary_resource element becomes an entry of items. Building the nested definition
        // here fills its cached maps the first time.
        putDescription(FieldName.items,
                NodeName.binary_resource,
                new IndexResourceParser(new BinaryResourceDefinition()));
    }

    @Override
    public String getRootNode() {
        return "binary_resources";
    }

} // end of BinaryResourcesDefinition
