/*
 * Turns date strings into Date objects by trying each row of a regex/pattern table, normalizing
 * the string for the row that matches, and parsing it with a SimpleDateFormat from a per-thread
 * cache. Null, empty, unmatched or unparseable input yields the null default, and the last two
 * also log an error. Formatting always writes the default pattern in UTC through the same cache.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateParser extends StatelessParser<Date> {

    public final static String DEFAULT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Each row holds a regex the whole input must match, the SimpleDateFormat pattern for it and a
     * tag read by decodeDateString. The two regexes cannot both match, since one needs a sign and
     * the other 'Z' right after the seconds.
     */
    private final static String[][] SUPPORTED_FORMATS = {
        {"\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}[+-]\\d{2}:?\\d{2}", "yyyy-MM-dd'T'HH:mm:ssZ", "TZ"},
        {"\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z", DEFAULT_FORMAT, "UTC"}
    };

    /**
     * One formatter per pattern and thread, shared by every instance on that thread; a setTimeZone
     * call on a cached entry applies to its later users there.
     */
    private static ThreadLocal<Map<String, SimpleDateFormat>> formatCache = ThreadLocal.withInitial(HashMap::new);

    @Override
    public ValueParser<Date> cloneParser() {
        return new DateParser();
    }

    @Override
    public Date getDefaultValue() {
        return null;
    }

    @Override
    protected Date parseValue(Object value) {
        Date result;
        if (value == null || value.toString().length() <= 0) {
            result = getDefaultValue();
        }
        else {
            try {
                String strValue = value.toString();
                SimpleDateFormat format = null;
                for (String[] parameters : SUPPORTED_FORMATS) {
                    if (strValue.matches(parameters[0])) {
                        format = getDateFormat(parameters[1]);
                        strValue = decodeDateString(strValue, parameters);
                    }
                }

                if (format != null) {
                    result = format.parse(strValue);
                }
                else {
                    LogUtil.error("A value of " + strValue + " doesn't match supported date formats");
                    result = getDefaultValue();
                }
            }
            catch (ParseException e) {
                LogUtil.error("Error while parsing date " + value, e);
                result = getDefaultValue();
            }
        }
        return result;
    }

    /**
     * Normalizes the date string for its format: removes the colon from a numeric timezone offset, or sets the UTC
     * timezone on the format of a 'Z'-terminated date.
     */
    private String decodeDateString(String value, String[] parameters) {
        if (parameters.length == 3) {
            if (parameters[2].equals("TZ")) {
                // Takes the text after the last colon and puts it in place of the final colon and
                // two digits, so an offset of +05:30 becomes +0530, the form the Z pattern reads;
                // an offset already written without a colon is left unchanged.
                return value.replaceAll(":\\d\\d$", value.replaceAll(".*:", ""));
            }
            else if (parameters[2].equals("UTC")) {
                getDateFormat(parameters[1]).setTimeZone(TimeZone.getTimeZone("UTC"));
            }
        }
        return value;
    }

    private SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat result = formatCache.get().get(pattern);
        if (result == null) {
            result = new SimpleDateFormat(pattern);
            formatCache.get().put(pattern, result);
        }
        return result;
    }

    @Override
    public Class getValueClass() {
        return Date.class;
    }

    @Override
    public String valueToString(Date value) {
        SimpleDateFormat dateFormat = getDateFormat(DEFAULT_FORMAT);
        // Setting UTC here keeps the output in UTC even when this is the first use of the cached
        // formatter on this thread.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(value);
    }
}
