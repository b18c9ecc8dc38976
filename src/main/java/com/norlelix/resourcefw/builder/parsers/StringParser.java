/*
 * Keeps an element's text as it is, with no trimming. The empty string serves as the default and
 * as the result for null input, and values are written back unchanged.
 */
package com.norlelix.resourcefw.builder.parsers;

public class StringParser extends StatelessParser<String> {

    @Override
    public ValueParser<String> cloneParser() {
        return new StringParser();
    }

    @Override
    public String getDefaultValue() {
        return "";
    }

    @Override
    public String parseValue(Object value) {
        if (value != null)
            return value.toString();
        else
            return getDefaultValue();
    }

    @Override
    public Class getValueClass() {
        return String.class;
    }

    @Override
    protected String valueToString(String value) {
        return value;
    }
    
}
