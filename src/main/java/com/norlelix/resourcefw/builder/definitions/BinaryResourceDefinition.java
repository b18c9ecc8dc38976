package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.resourcefw.builder.parsers.BinaryDataParser;
import com.norlelix.resourcefw.builder.parsers.DateParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

/**
 * This class describes the structure and contents of an BinaryResource response document.
 */
public class BinaryResourceDefinition extends BaseResourceDefinition<IBinaryResourceCore> {

    /**
     * Fill the BinaryResourceDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {

        // None of these gives a FieldName, so the node-only putDescription leaves the field name
        // to FieldDescription.
        putDescription(NodeName.updated_at, new DateParser());
        putDescription(NodeName.file_name, new StringParser());
        putDescription(NodeName.mime_type, new StringParser());
        putDescription(NodeName.data, new BinaryDataParser());
    }


    @Override
    public String getRootNode() {
        // Matches NodeName.binary_resource, the item node BinaryResourcesDefinition reads.
        return "binary_resource";
    }

} // End of BinaryResourceDefinition
