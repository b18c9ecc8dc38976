/*
 * A command-line report over a log of software errors. It loads XML from an HTTP address, with an
 * optional after/before date range, or from a file. It parses the XML into error records and
 * groups records whose normalized message and stack trace match. It writes per-group statistics,
 * most frequent first, and a summary to a file or to standard output. main validates the options
 * and calls analyze, which runs extractDateRange, loadXml, analyzeLog and saveResult in that
 * order.
 */
package com.norlelix.resourcefw.tools;

import com.norlelix.model.ISoftwareErrorCore;
import com.norlelix.model.ISoftwareErrorsCore;
import com.norlelix.model.datatypes.TransportException;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.SoftwareErrorsDefinition;
import com.norlelix.transport.Transport;
import com.norlelix.util.CommandLineOptionDef;
import com.norlelix.util.CommandLineOptions;
import com.norlelix.util.FileSystem;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.Pair;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LogAnalizer
{

	/**
	 * One group of matching errors. Each added error overwrites message and stackTrace, so later
	 * matches compare against the latest member; sampleUrl keeps the first error's URL.
	 */
	private class ErrorStatistics implements Comparable<ErrorStatistics>
	{
		private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private Date minDate;
		private Date maxDate;
		/**
		 * Occurrences per shop login; countByVersion does the same per software version.
		 */
		private Map<String, Integer> countByShop;
		private int totalCount = 0;
		private String message;
		private String stackTrace;
		private String sampleUrl;
		private Map<String, Integer> countByVersion;

		public ErrorStatistics(ISoftwareErrorCore error)
		{
			countByShop = new HashMap<String, Integer>();
			countByVersion = new HashMap<String, Integer>();
			addError(error);
			sampleUrl = error.getUrl();
		}

		/**
		 * Matches when the normalized messages and the stack traces are both equal under
		 * ObjectUtils.safeEquals.
		 */
		public boolean isMatching(ISoftwareErrorCore error)
		{
			// A missing message is taken as an empty one.
			String messageTrimmed = message == null ? "" : message;
			int detailsIndex = messageTrimmed.indexOf("Details");
			String errorMessageTrimmed = error.getErrorMessage() == null ? "" : error.getErrorMessage();
			if (ignoreDetails)
			{
				// The cut index comes from the group's message and is applied to both strings,
				// e.g. "Timeout Details: x" gives 8 and both sides become "Timeout "; the cut is
				// skipped when the marker is absent or at position 0, or when the incoming message
				// is not longer than the index.
				if (detailsIndex > 0 && detailsIndex < errorMessageTrimmed.length())
				{
					messageTrimmed = message.substring(0, detailsIndex);
					errorMessageTrimmed = errorMessageTrimmed.substring(0, detailsIndex);
				}
			}
			// Both sides go through the same steps in the same order, so messages that were equal
			// before these steps stay equal.
			messageTrimmed = removeBrackets(messageTrimmed);
			errorMessageTrimmed = removeBrackets(errorMessageTrimmed);

			messageTrimmed = removeIds(messageTrimmed);
			errorMessageTrimmed = removeIds(errorMessageTrimmed);
			if (ObjectUtils.safeEquals(messageTrimmed, errorMessageTrimmed) && ObjectUtils.safeEquals(stackTrace, error.getStackTrace()))
				return true;
			return false;
		}

		private String removeBrackets(String src)
		{
			return src.replaceAll("", "");
		}

		private String removeIds(String src)
		{
			// Only messages containing a URL are stripped
			if (src.toLowerCase().matches(".*http://.*"))
			{
				return src.replaceAll("", "");
			}
			return src;
		}

		/**
		 * Requires getCreatedAt() to be non-null. Widens the min/max date span and bumps both
		 * counters; a blank or null message makes the error's URL print to stdout.
		 */
		public void addError(ISoftwareErrorCore error)
		{
			totalCount++;
			message = error.getErrorMessage();
			if (message == null || message.trim().length() == 0)
				System.out.println(error.getUrl());
			stackTrace = error.getStackTrace();
			if (minDate == null || minDate.getTime() > error.getCreatedAt().getTime())
				minDate = error.getCreatedAt();
			if (maxDate == null || maxDate.getTime() < error.getCreatedAt().getTime())
				maxDate = error.getCreatedAt();
			addCounterToMap(error.getShopLogin(), countByShop);
			addCounterToMap(error.getSoftwareVersion(), countByVersion);
		}

		/**
		 * Starts a new key at 1 and otherwise adds 1, so a key seen twice holds 2.
		 */
		private void addCounterToMap(String key, Map<String, Integer> map)
		{
			Integer value = map.get(key);
			if (value == null)
				value = 1;
			else
				value++;
			map.put(key, value);
		}

		@Override
		public String toString()
		{
			StringBuffer result = new StringBuffer();
			addItemWithLabel("Message", message, result);
			addItemWithLabel("Stack trace", stackTrace, result);
			addItemWithLabel("Total count", String.valueOf(totalCount), result);
			addItemWithLabel("Count by shop", mapToString(countByShop, "; "), result);
			addItemWithLabel("Count by version", mapToString(countByVersion, "; "), result);
			if (minDate != null)
				addItemWithLabel("Oldest entry", dateFormatter.format(minDate), result);
			if (maxDate != null)
				addItemWithLabel("Newest entry", dateFormatter.format(maxDate), result);
			addItemWithLabel("Sample URL", sampleUrl, result);
			result.append("");
			return result.toString();
		}

		private void addItemWithLabel(String label, String item, StringBuffer target)
		{
			target.append(label);
			target.append(": ");
			target.append(item);
			target.append("\n");
		}

		/**
		 * Higher totalCount sorts first, e.g. a group of 5 against one of 2 returns -1. Ties fall
		 * back to the string order of message plus stack trace, where a null field concatenates as
		 * "null".
		 */
		public int compareTo(ErrorStatistics stat)
		{
			if (totalCount < stat.totalCount)
				return 1;
			if (totalCount > stat.totalCount)
				return -1;
			return (message + stackTrace).compareTo(stat.message + stat.stackTrace);
		}
	}

	/**
	 * On a validation message, prints usage and exits with -1; otherwise it passes the parsed map
	 * to analyze and prints any checked exception instead of rethrowing it.
	 */
	public static void main(String[] args)
	{
		List<CommandLineOptionDef> optionDefs = new ArrayList<CommandLineOptionDef>();
		optionDefs.add(new CommandLineOptionDef("Log URL/file", "source", null, false, 0, true));
		optionDefs.add(new CommandLineOptionDef("Output file", "out", "", true, -1, false));
		optionDefs.add(new CommandLineOptionDef("Start date", "start", "", true, -1, false));
		optionDefs.add(new CommandLineOptionDef("End date", "end", "", true, -1, false));
		optionDefs.add(new CommandLineOptionDef("Last x days", "period", "", true, -1, false));
		CommandLineOptions options = new CommandLineOptions(args, optionDefs);
		if (options.validate() != null)
		{
			System.out.println(options.validate());
			System.out.println("Usage: <log URL/file>");
			System.out.println("[-o <output file>]");
			System.out.println("[-s <start date YYYY-MM-DD>]");
			System.out.println("[-e <end date YYYY-MM-DD>]");
			System.out.println("[-p <last x days>]");
			System.exit(-1);
		}
		try
		{
			new LogAnalizer().analyze(options.parse());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (TransportException e)
		{
			e.printStackTrace();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Read by isMatching; when true, messages are compared only up to the group message's
	 * "Details" marker.
	 */
	private boolean ignoreDetails = true;
	private static final SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat outFormat = new SimpleDateFormat("");

	public void analyze(Map<String, String> parameters) throws IOException, SAXException, ParserConfigurationException, TransportException,
			ParseException
	{
		String src = parameters.get("source");
		Pair<String, String> range = extractDateRange(parameters);
		String log = loadXml(src, range.getFirst(), range.getSecond());
		String result = analyzeLog(log);
		// With no "out" key, outFile is null and saveResult writes to standard output.
		String outFile = parameters.get("out");
		saveResult(outFile, result);
	}

	/**
	 * Start comes from "start" or else "period", and end from "end"; a lone side is paired with
	 * getFuture or getPast. The result is therefore either both null or both set, which is the
	 * case readFromServer checks before adding a range.
	 */
	private Pair<String, String> extractDateRange(Map<String, String> parameters) throws ParseException
	{
		Date start = getDateFromParameters(parameters, "start");
		if (start == null)
			start = getPeriodStartFromParameters(parameters);
		Date end = getDateFromParameters(parameters, "end");
		if (start != null && end == null)
			end = getFuture();
		if (end != null && start == null)
			start = getPast();

		String startStr = null;
		if (start != null)
			startStr = outFormat.format(start);
		String endStr = null;
		if (end != null)
			endStr = outFormat.format(end);
		return new Pair<String, String>(startStr, endStr);
	}

	/**
	 * Returns null when key is absent; a present value must parse as yyyy-MM-dd, or the
	 * ParseException reaches main.
	 */
	private Date getDateFromParameters(Map<String, String> parameters, String key) throws ParseException
	{
		Date result = null;
		String dateStr = parameters.get(key);
		if (dateStr != null)
			result = inFormat.parse(dateStr);
		return result;
	}

	private Date getPast() throws ParseException
	{
		return inFormat.parse("");
	}

	private Date getFuture() throws ParseException
	{
		return inFormat.parse("");
	}

	/**
	 * Steps back period days and sets the hour to 0, keeping the current minutes and seconds; e.g.
	 * 7 on day-of-year 100 gives day 93. The lenient Calendar rolls a day below 1 into the
	 * previous year. A non-numeric value throws NumberFormatException, which main does not catch.
	 */
	private Date getPeriodStartFromParameters(Map<String, String> parameters)
	{
		if (parameters.get("period") != null)
		{
			int period = Integer.parseInt(parameters.get("period"));
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - period);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			return calendar.getTime();
		}
		return null;
	}

	private String loadXml(String srcStr, String start, String end) throws TransportException, IOException
	{
		// Case-insensitive prefix test, so https sources also go to the server; file sources
		// ignore start and end.
		if (srcStr.toLowerCase().startsWith("http"))
		{
			return readFromServer(srcStr, start, end);
		}
		String result = FileSystem.fileToString(srcStr);
		if (result == null)
			throw new RuntimeException("File not found: " + srcStr);
		return result;
	}

	private String readFromServer(String urlStr, String start, String end) throws TransportException, IOException
	{
		URL url = new URL(urlStr);
		// getPort() returns -1 when the URL names no port. The transport is built from the
		// original URL, before the range is appended.
		Transport transport = new Transport(url.getProtocol(), url.getHost(), url.getPort(), null);
		transport.start();
		if (start != null && end != null)
			urlStr += (urlStr.contains("?") ? "&" : "?") + "after=" + start + "&before=" + end;
		System.out.println(urlStr);
		String result = transport.syncGetXML(urlStr);
		transport.stop();
		return result;
	}

	/**
	 * Each error joins the first group whose isMatching accepts it or else starts a new group, a
	 * linear scan over the groups found so far. Groups are then sorted by compareTo and rendered
	 * in that order, followed by the summary.
	 */
	private String analyzeLog(String log) throws SAXException, IOException, ParserConfigurationException
	{
		ISoftwareErrorsCore errors = parseErrors(log);
		List<ErrorStatistics> statistics = new ArrayList<ErrorStatistics>();
		for (ISoftwareErrorCore error : errors.getItems())
		{
			ErrorStatistics matching = findMatching(statistics, error);
			if (matching == null)
			{
				matching = new ErrorStatistics(error);
				statistics.add(matching);
			}
			else
				matching.addError(error);
		}
		Collections.sort(statistics);
		StringBuffer result = new StringBuffer();
		for (ErrorStatistics statistic : statistics)
		{
			result.append(statistic.toString());
		}
		appendSummary(statistics, result);
		return result.toString();
	}

	/**
	 * Merges the per-group maps, e.g. {a:2} and {a:1, b:4} give b (4) then a (3), each on its own
	 * tab-indented line.
	 */
	private void appendSummary(List<ErrorStatistics> statistics, StringBuffer dst)
	{
		dst.append("SUMMARY\n\n");
		int totalCount = 0;
		Map<String, Integer> byShop = new HashMap<String, Integer>();
		Map<String, Integer> byVersion = new HashMap<String, Integer>();
		for (ErrorStatistics stat : statistics)
		{
			totalCount += stat.totalCount;
			addAllCounts(byShop, stat.countByShop);
			addAllCounts(byVersion, stat.countByVersion);
		}
		dst.append("Total error count: " + totalCount + "\n");
		dst.append("Total error types count: " + statistics.size() + "\n");
		dst.append("Error count by shop: " + mapToString(byShop, "\n\t") + "\n");
		dst.append("Error count by version: " + mapToString(byVersion, "\n\t"));
	}

	/**
	 * A key missing from total counts as 0 before adding.
	 */
	private void addAllCounts(Map<String, Integer> total, Map<String, Integer> added)
	{
		for (String key : added.keySet())
		{
			Integer old = (total.get(key) == null ? 0 : total.get(key));
			Integer inc = added.get(key);
			total.put(key, old + inc);
		}
	}

	private ErrorStatistics findMatching(List<ErrorStatistics> statistics, ISoftwareErrorCore error)
	{
		for (ErrorStatistics statistic : statistics)
			if (statistic.isMatching(error))
				return statistic;
		return null;
	}

	/**
	 * SaxBuilder fills a field map from the XML according to the definition, and
	 * ResourceCoreFactory builds the error collection from that map using the same definition.
	 */
	private ISoftwareErrorsCore parseErrors(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		SoftwareErrorsDefinition definition = new SoftwareErrorsDefinition();
		SaxBuilder<ISoftwareErrorsCore> builder = new SaxBuilder<ISoftwareErrorsCore>(definition);
		Map<FieldName, Object> valueMap = builder.run(xml);
		return ResourceCoreFactory.create(definition, valueMap);
	}

	private void saveResult(String target, String result) throws IOException
	{
		// Only a stream opened here is closed, so System.out stays open; getBytes uses the
		// platform default charset.
		OutputStream outStream = System.out;
		boolean mustClose = false;
		if (target != null)
		{
			outStream = new FileOutputStream(target);
			mustClose = true;
		}
		try
		{
			outStream.write(result.getBytes());
		}
		finally
		{
			if (mustClose)
				outStream.close();
		}
	}

	/**
	 * Highest count first; Collections.sort is stable, so ties keep the map's iteration order. The
	 * separator goes between items but not before the first.
	 */
	private String mapToString(Map<String, Integer> map, String itemSeparator)
	{
		List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
		Collections.sort(sorted, new Comparator<Map.Entry<String, Integer>>()
		{
			public int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right)
			{
				return right.getValue().compareTo(left.getValue());
			}
		});
		StringBuffer result = new StringBuffer();
		String separator = "";
		for (Map.Entry<String, Integer> entry : sorted)
		{
			result.append(separator);
			result.append(entry.getKey());
			result.append(" (");
			result.append(entry.getValue());
			result.append(")");
			separator = itemSeparator;
		}
		return result.toString();
	}
}
