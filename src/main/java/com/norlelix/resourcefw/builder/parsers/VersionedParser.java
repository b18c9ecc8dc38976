/*
 * Runs several versioned parsers side by side on the same events and text, then takes the result
 * of one that recognized the input. Output, value class and default come only from the main
 * parser. getParsers is called on every event, so it must return the same parser instances each
 * time, because their state lives in them.
 */
package com.norlelix.resourcefw.builder.parsers;

import java.util.List;

import org.restlet.util.XmlWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class VersionedParser<T> implements ValueParser<T> {

	@Override
	public int getCurrentState() {
		// States rise from free to working to partial, so taking the largest reports busy while
		// any parser is busy.
		int result = FREE_STATE;
		for (VersionableParser<T> parser : getParsers())
			if (result < parser.getCurrentState())
				result = parser.getCurrentState();
		return result;
	}

	@Override
	public T getValue() {
		// A recognized parser later in the list overrides an earlier one. Each parser is reset
		// after it is read, so calling this also sets every flag back to true.
		T result = getDefaultValue();
		for (VersionableParser<T> parser : getParsers()) {
			if (parser.recognized())
				result = parser.getValue();
			parser.reset();
		}
		return result;
	}

	@Override
	public void handleValue(Object value) {
		for (VersionableParser<T> parser : getParsers())
			parser.handleValue(value);
	}

	@Override
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		for (VersionableParser<T> parser : getParsers())
			parser.parserEvent(event, nodeName, attributes);

	}

	@Override
	public void describeValue(XmlWriter xmlWriter, String nodeName, T value) throws SAXException {
		getMainParser().describeValue(xmlWriter, nodeName, value);
	}

	@Override
	public Class getValueClass() {
		return getMainParser().getValueClass();
	}

    @Override
    public T getDefaultValue() {
        return getMainParser().getDefaultValue();
    }

	protected abstract VersionableParser<T> getMainParser();

	protected abstract List<VersionableParser<T>> getParsers();

}
