/*
 * Reads an Integer from the string form of a value and writes it back with String.valueOf.
 */
package com.norlelix.resourcefw.builder.parsers;

public class IntegerParser extends StatelessParser<Integer> {

    @Override
    public ValueParser<Integer> cloneParser() {
        return new IntegerParser();
    }

    @Override
    public Integer getDefaultValue() {
        // !todo ??? Discuss what value wound be appropriate to return
        return null;
    }

    @Override
    public Integer parseValue(Object value) {
        String strValue;
        // Only strings made wholly of digits are parsed, so "-3", "+3" or " 3" give the null
        // default, as does a null value.
        if ((value != null) && (((strValue = value.toString()).matches("\\d+")))) {
            return Integer.parseInt(strValue);
        }
        else {
            return getDefaultValue();
        }
    }

    @Override
    public Class getValueClass() {
        return Integer.class;
    }

    @Override
    protected String valueToString(Integer value) {
        return String.valueOf(value);
    }
}
