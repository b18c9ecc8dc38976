package com.norlelix.resourcefw.builder.parsers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses dates in the default format, falling back to {@link DateParser} for other formats.
 *
 */
public class LocalDateParser extends StatelessParser<Date> {

    /**
     * One per thread, shared by all instances there. No time zone is set, so 'Z' is matched as a
     * literal and the time is read in the JVM default zone, unlike DateParser's UTC handling.
     */
    private static ThreadLocal<SimpleDateFormat> parser = ThreadLocal.withInitial(() -> new SimpleDateFormat(DateParser.DEFAULT_FORMAT));
    private DateParser delegate = new DateParser();

    @Override
    public ValueParser<Date> cloneParser() {
        return new LocalDateParser();
    }

    @Override
    public Date getDefaultValue() {
        return null;
    }

    @Override
    protected Date parseValue(Object value) {
        if (value == null || value.toString().length() <= 0) {
            return getDefaultValue();
        }
        else {
            try {
                // Input with a numeric offset, such as "+02:00", fails on the literal 'Z' here and
                // falls through to the delegate.
                return parser.get().parse(value.toString());
            }
            catch (ParseException e) {
                // In case if hardcoded dedicated parsing is not successful, delegate the parsing to
                // a more expensive multi-parser
                return delegate.parseValue(value);
            }
        }
    }

    @Override
    public Class getValueClass() {
        return Date.class;
    }

    @Override
    public String valueToString(Date value) {
        // Writes the time in the JVM default zone, followed by a literal Z.
        return parser.get().format(value);
    }
}
