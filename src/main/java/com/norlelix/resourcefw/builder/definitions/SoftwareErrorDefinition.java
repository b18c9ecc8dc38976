/*
 * Describes a reported software error under the software_error root node: login, version, message,
 * exception class, stack trace, environment and severity are all kept as strings, and only
 * created_at is parsed as a date.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.ISoftwareErrorCore;
import com.norlelix.resourcefw.builder.parsers.DateParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

public class SoftwareErrorDefinition extends BaseResourceDefinition<ISoftwareErrorCore> {
    @Override
    protected void initialize() {
        this.putDescription(NodeName.shop_login, new StringParser());
        this.putDescription(NodeName.software_version, new StringParser());
        this.putDescription(NodeName.error_message, new StringParser());
        this.putDescription(NodeName.exception_class, new StringParser());
        this.putDescription(NodeName.stack_trace, new StringParser());
        this.putDescription(NodeName.environment, new StringParser());
        // Severity is read as free text, not mapped to a fixed set of values.
        this.putDescription(NodeName.severity, new StringParser());
        this.putDescription(NodeName.created_at, new DateParser());
    }

    @Override
    public String getRootNode() {
        return "software_error";
    }
}
