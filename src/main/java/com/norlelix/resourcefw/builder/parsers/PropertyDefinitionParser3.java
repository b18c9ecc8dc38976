/*
 * Builds a PropertyDefinitionSet from a properties element by treating each direct child element
 * as one named property whose trimmed text becomes its value. parserEvent remembers the open child
 * in context and gathers its text in value through handleValue. When that child ends, the pair is
 * stored, and the price, vat, code and points children are also copied into the set's own fields.
 * A binary_resource element nested in the picture or thumbnail child becomes a binary resource
 * reference on the set, and its url also serves as the text value. describeValue writes a set back
 * in the same shape.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;
import com.norlelix.resourcefw.Hacks;
import com.norlelix.resourcefw.asyncresources.PropertyDefinitionSet;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ParserUtil;

import java.math.BigDecimal;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PropertyDefinitionParser3 extends VersionableParser<PropertyDefinitionSetCore> {

    private int currentState = FREE_STATE;

    private PropertyDefinitionSetCore list = new PropertyDefinitionSet();

    private StringBuffer value = new StringBuffer();

    /**
     * Set true when a properties element starts and set false on either event of a property or
     * property_definition element, so a set read from that element form is reported as not
     * recognized.
     */
    private boolean recognized = false;

    /**
     * Name of the child element being read, or null between children. Only one level is tracked,
     * so an element nested in a child, other than binary_resource, is ignored at its start, and
     * any text passed to handleValue meanwhile joins the child's value.
     */
    private String context = null;

    private BinaryResourceDefinition binaryResourceDef = new BinaryResourceDefinition();

    @Override
    public ValueParser<PropertyDefinitionSetCore> cloneParser() {
        return new PropertyDefinitionParser3();
    }

    @Override
    public PropertyDefinitionSetCore getDefaultValue() {
        return list;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public void parserEvent(int event, String nodeName, Attributes attributes) {
        if ("properties".equals(nodeName)) {
            if (event == START_EVENT) {
                // Each properties start replaces the set, so getValue and getDefaultValue return
                // the one built from the latest properties element.
                list = new PropertyDefinitionSet();
                recognized = true;
                currentState = WORKING_STATE;
            }
            if (event == END_EVENT)
                currentState = FREE_STATE;
        } else if (("property".equals(nodeName)) || ("property_definition".equals(nodeName))) {
            recognized = false;
        } else {
            if (event == START_EVENT) {
                if (context == null) {
                    context = nodeName;
                } else {
                    // Only reached for an element nested inside an open child. The url is both
                    // attached to the set and appended to the text, so the stored item value for a
                    // picture or thumbnail is that url.
                    if ("binary_resource".equals(nodeName)) {
                        String url = ParserUtil.getAttributeValue(attributes, "url");
                        IBinaryResourceCore binaryResource = ResourceCoreFactory.createEmpty(binaryResourceDef, url);
                        if (PropertyDefinitionSetCore.PICTURE_PROPERTY.equals(context))
                            list.setPicture(binaryResource);
                        if (PropertyDefinitionSetCore.THUMBNAIL_PROPERTY.equals(context))
                            list.setThumbnail(binaryResource);
                        value.append(url);
                    }
                }
            }
            // Closes the child only when the end event matches its name, so a nested element of
            // another name leaves context open. Example: text of a space, 12.50 and a newline
            // under the price child is stored as "12.50" and also passed to setPrice.
            if ((event == END_EVENT) && (nodeName.equals(context))) {
                String valueStr = bufferToString(value);
                list.addItem(context, bufferToString(value));
                if (PropertyDefinitionSetCore.PRICE_PROPERTY.equals(nodeName))
                    list.setPrice(valueStr);
                if (PropertyDefinitionSetCore.VAT_PROPERTY.equals(nodeName))
                    list.setVat(valueStr);
                if (PropertyDefinitionSetCore.CODE_PROPERTY.equals(nodeName))
                    list.setCode(valueStr);
                // Points values must parse as BigDecimal. Text such as "ten" throws
                // NumberFormatException, which is swallowed, so the points field keeps its earlier
                // value while the raw text is still stored as an item.
                if (PropertyDefinitionSetCore.POINTS_EARNED_PROPERTY.equals(nodeName)) {
                    try {
                        list.setPointsEarned(new BigDecimal(valueStr));
                    } catch (NumberFormatException e) {
                    }
                }
                if (PropertyDefinitionSetCore.POINTS_REQUIRED_PROPERTY.equals(nodeName)) {
                    try {
                        list.setPointsRequired(new BigDecimal(valueStr));
                    } catch (NumberFormatException e) {
                    }
                }
                // Clearing the buffer and context readies the parser for the next sibling child.
                value = new StringBuffer();
                context = null;
            }
        }
    }

    /**
     * Strips each run of capital letters together with the spaces before it, so "12.50 EUR"
     * becomes "12.50", and then parses. On failure it logs the error and returns null.
     */
    protected BigDecimal parseBigDecimal(String valueStr) {
        try {
            valueStr = valueStr.replaceAll(" *[A-Z]+", "");
            return new BigDecimal(valueStr);
        } catch (NumberFormatException e) {
            LogUtil.error("Error while parsing unit price as " + valueStr, e);
            return null;
        }
    }

    /**
     * Removes every newline character and then trims both ends; inner spaces stay, so "a", a
     * newline and "b " become "ab".
     */
    private String bufferToString(StringBuffer buffer) {
        return buffer.toString().replaceAll("\\n", "").trim();
    }

    @Override
    public PropertyDefinitionSetCore getValue() {
        return list;
    }

    @Override
    public void handleValue(Object value) {
        this.value.append(value);
    }

    @Override
    public Class getValueClass() {
        return PropertyDefinitionSetCore.class;
    }

    @Override
    public void describeValue(XmlWriter xmlWriter, String nodeName, PropertyDefinitionSetCore value) throws SAXException {
        xmlWriter.startElement(nodeName);

        // Picture and thumbnail items are written as an element wrapping an empty binary_resource,
        // whose url attribute is Hacks.linkeToBinaryResourceUrl applied to the stored value. Every
        // other item becomes a plain data element named after the property.
        for (PropertyDefinition property : value.getItems()) {
            if (PropertyDefinitionSetCore.PICTURE_PROPERTY.equals(property.getName())
                    || (PropertyDefinitionSetCore.THUMBNAIL_PROPERTY.equals(property.getName()))) {
                xmlWriter.startElement(property.getName());
                AttributesImpl attr = new AttributesImpl();
                attr.addAttribute("", "url", "url", "CDATA",
                        Hacks.linkeToBinaryResourceUrl(property.getValue()));
                xmlWriter.emptyElement("", "binary_resource", "binary_resource", attr);
                xmlWriter.endElement(property.getName());
            } else
                xmlWriter.dataElement(property.getName(), property.getValue());
        }
        xmlWriter.endElement(nodeName);
    }

    @Override
    public boolean recognized() {
        return recognized;
    }

}
