/*
 * Builds a POSWorkflowLog from an element whose time attribute holds a UTC timestamp and whose
 * text is the state. A new log is created on each start event, the text fills in its state through
 * parseValue, and the log is dropped on the end event.
 */
package com.norlelix.resourcefw.builder.parsers;

import com.norlelix.model.datatypes.POSWorkflowLog;
import com.norlelix.util.ParserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.xml.sax.Attributes;

public class POSWorkflowLogParser extends StatelessParser<POSWorkflowLog> {

	/**
	 * Holds the log of the element being parsed; it is null outside a start and end pair.
	 */
	private POSWorkflowLog result;
	/**
	 * The quoted 'Z' is matched as a literal, and the time is read in UTC, which it stands for.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	{
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public ValueParser<POSWorkflowLog> cloneParser() {
		return new POSWorkflowLogParser();
	}

	@Override
	public POSWorkflowLog getDefaultValue() {
		return null;
	}

	@Override
	public void parserEvent(int event, String nodeName, Attributes attributes) {
		if (event == START_EVENT) {
			result = new POSWorkflowLog();
			try {
				// A missing or malformed time attribute fails the whole parse with an unchecked
				// exception that wraps the ParseException.
				result.setTime(dateFormat.parse(ParserUtil.getAttributeValue(attributes, "time")));
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
		// The log is created before the base class sees the start event and cleared only after it
		// sees the end event, so it exists for the whole element.
		super.parserEvent(event, nodeName, attributes);
		if (event == END_EVENT) {
			result = null;
		}
	}
	
	
	@Override
	public POSWorkflowLog parseValue(Object value) {
		// Text that arrives when no log is open gives the null default rather than a log.
		if (value !=null && result!=null) {
			result.setState(value.toString());
			return result;
		} 
		return getDefaultValue();
	}

	@Override
	public Class getValueClass() {
		return POSWorkflowLog.class;
	}

	@Override
	protected String valueToString(POSWorkflowLog value) {
		return value.getState();
	}

}
