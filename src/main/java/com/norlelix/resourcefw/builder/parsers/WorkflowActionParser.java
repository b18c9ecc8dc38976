/*
 * Reads a set of workflow actions, where each action element gives a type and free-form
 * parameters. createItem turns each item's map of collected values into a WorkflowAction.
 * describeValue writes a set back as the given root element, with one action element per item that
 * holds a type element and a params element.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.WorkflowAction;
import com.norlelix.model.datatypes.WorkflowActionSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.restlet.util.XmlWriter;
import org.xml.sax.SAXException;

public class WorkflowActionParser extends NamedItemSetParser<WorkflowAction, WorkflowActionSet> {

    /**
     * Names that describe structure, not parameters. The set is shared by all instances and filled
     * on first use by initKeywords.
     */
    private static final Set<String> keywords = new HashSet<String>();

    private void initKeywords() {
        if (keywords.size() == 0) {
            keywords.add("type");
            keywords.add("action");
            keywords.add("actions");
            keywords.add("params");
        }
    }

    @Override
    protected WorkflowActionSet createResultInstance() {
        return new WorkflowActionSet();
    }

    @Override
    protected String getItemNode() {
        return "action";
    }

    @Override
    protected String[] getItemValues(WorkflowAction item) {
        return null;
    }

    @Override
    protected String getRootNode() {
        return "actions";
    }

    @Override
    public ValueParser<WorkflowActionSet> cloneParser() {
        return new WorkflowActionParser();
    }

    @Override
    public Class getValueClass() {
        return WorkflowActionSet.class;
    }

    @Override
    protected String[] getValidAttributes() {
        return null;
    }

    @Override
    protected WorkflowAction createItem(Map<String, StringBuffer> valueMap) {
        // The map must hold a type entry. Without one, toString is called on null and a
        // NullPointerException is thrown.
        String type = valueMap.get("type").toString();
        initKeywords();
        Map<String, String> parameters = new HashMap<String, String>();
        // Every key except the keywords becomes a parameter. Example: keys type=notify, to=ops and
        // params empty give type notify with the single parameter to=ops.
        for (String key : valueMap.keySet())
            if (!keywords.contains(key))
                parameters.put(key, valueMap.get(key).toString());
        return new WorkflowAction(type, parameters);
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, WorkflowActionSet value) throws SAXException {
        xmlWriter.startElement(nodeName);
        for (WorkflowAction item : value.getItems()) {
            xmlWriter.startElement(getItemNode());
            xmlWriter.dataElement("type", item.getTypeString());
            xmlWriter.startElement("params");
            // Parameters are nested under params on output. On input, the keyword filter keeps the
            // params key itself out of the parameters.
            for (String key : item.getParameterNames()) {
                xmlWriter.dataElement(key, item.getParameter(key));
            }
            xmlWriter.endElement("params");
            xmlWriter.endElement(getItemNode());
        }
        xmlWriter.endElement(nodeName);
    }
}
