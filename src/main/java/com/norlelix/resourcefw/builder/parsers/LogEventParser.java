package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.WorkflowStateDefinition;
import com.norlelix.util.ParserUtil;

import org.xml.sax.Attributes;

/**
 * Custom parser for extracting events from a simple event description
 *
 *
 */
public class LogEventParser extends StatelessParser<IWorkflowStateCore> {
    private WorkflowStateDefinition definition = new WorkflowStateDefinition();
    private String url;

    @Override
    protected IWorkflowStateCore parseValue(Object value) {
        // The url attribute read at the start event takes precedence over element text. url stays
        // set on this instance until the next start event replaces it.
        if (url == null) {
            // Element text is used only when no url attribute was found; text that is not a String
            // throws ClassCastException.
            url = (String) value;
        }
        if (ParserUtil.isValidUrl(url)) {
            // A URL that fails validation yields null, not an empty resource.
            return ResourceCoreFactory.createEmpty(definition, url);
        }
        else {
            return null;
        }
    }

    @Override
    protected String valueToString(IWorkflowStateCore value) {
        StringBuffer result = new StringBuffer();
        // Shape: <event><workflow_item>URL</workflow_item></event>
        result.append("<event>");
        result.append("<workflow_item>");
        result.append(value.getUrl());
        result.append("</workflow_item>");
        result.append("</event>");
        return result.toString();
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        if (event == START_EVENT) {
            // Read before the superclass handles the event, so the attribute is already in place
            // when element text arrives.
            url = ParserUtil.getAttributeValue(attributes, "url");
        }
        super.parserEvent(event, nodeName, attributes);
    }

    @Override
    public ValueParser<IWorkflowStateCore> cloneParser() {
        return new LogEventParser();
    }

    @Override
    public IWorkflowStateCore getDefaultValue() {
        return null;
    }

    @Override
    public Class getValueClass() {
        return IWorkflowStateCore.class;
    }
}
