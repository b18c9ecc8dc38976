/*
 * Records live traffic as a replayable scenario: a tab-separated scenarioN.tsc script plus
 * numbered request and response files in a new scenarioN directory. A lazily created singleton is
 * driven through the static methods. start resets the state and writes a header and login-sequence
 * responses taken from the current root shop. The add methods append one line per URL while saving
 * is on, saveInput dumps an input object together with the cache, and done writes out the script.
 * setBaseHost must come before start, because the host goes into the header and into URLs.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IIndexResourceCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.resourcefw.asyncresources.IEmployee;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.builder.ResourceHandler;
import com.norlelix.resourcefw.builder.XMLBuilder;
import com.norlelix.resourcefw.builder.definitions.DeliveryMethodDefinition;
import com.norlelix.resourcefw.builder.definitions.DeliveryMethodsDefinition;
import com.norlelix.resourcefw.builder.definitions.EmployeeDefinition;
import com.norlelix.resourcefw.builder.definitions.EmployeesDefinition;
import com.norlelix.resourcefw.builder.definitions.PaymentMethodDefinition;
import com.norlelix.resourcefw.builder.definitions.PaymentMethodsDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.builder.definitions.ShopDefinition;
import com.norlelix.resourcefw.builder.definitions.WorkflowStateDefinition;
import com.norlelix.resourcefw.builder.definitions.WorkflowStatesDefinition;
import com.norlelix.resourcefw.cache.EhcacheResourceCache;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.FileSystem;
import com.norlelix.util.ModelParameters;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.restlet.data.Reference;

public class ScenarioSaver
{

	private static ScenarioSaver instance;
	
	
	public static ScenarioSaver getInstance()
	{
		if(instance == null)
			instance = new ScenarioSaver();
		return instance;
	}
	
	
	public static void start()
	{
		getInstance().startSaving();
	}


	public static void saveInput(Object input)
	{
		getInstance().serializeInput(input);
	}


	/**
	 * Only the error's message is recorded.
	 */
	public static void registerException(String url, Throwable error)
	{
		getInstance().addException(url, error.getMessage());
	}


	public static void done()
	{
		getInstance().doneSaving();
	}


	/**
	 * Builds the base URL from protocol, host and port, with no path, query or fragment.
	 */
	public static void setBaseHost(String protocol, String host, int port)
	{
		getInstance().setHost(new Reference(protocol, host, port, null, null, null).toString());
	}
	
	
	private static final String BASE_PATH = ModelParameters.saveProductsTestPath + ResourcefwTest.SCENARIO_PATH;
	private static final String DIR_PREFIX = "scenario";
	private static final String SEPARATOR = "\t";
	
	private StringBuffer scenario = new StringBuffer();
	private String dirName;
	private String scenarioName;
	/**
	 * The number in requestN.xml and responseN.xml; resetSaver sets it to 1, and each line that
	 * writes files or marks no response advances it.
	 */
	private int lineIndex = 0;
	/**
	 * Add methods record only while this is true.
	 */
	private boolean saving = false;
	private String host;
	private ResourceService service;


	private ScenarioSaver()
	{
	}


	/**
	 * Picks the first unused scenario index, creates its directory and writes the header. The
	 * service is fetched once and reused by later resets.
	 */
	private void resetSaver()
	{
		if(service == null)
			service = ResourceService.getInstance();
		scenario = new StringBuffer();
		int freeIndex = getFreeIndex();
		dirName = DIR_PREFIX + freeIndex;
		FileSystem.ensureDirectoryExists(BASE_PATH + dirName);
		scenarioName = dirName + ".tsc";
		lineIndex = 1;
		saveLoginSequence();
	}


	/**
	 * The header is key=value lines followed by a blank line. saving is switched on only around
	 * the login responses below so that addResponse records them, and startSaving switches it on
	 * again afterwards.
	 */
	private void saveLoginSequence()
	{
		scenario.append("BaseUrl=");
		scenario.append(host);
		scenario.append("\n");

		scenario.append("BasePath=" + ResourcefwTest.SCENARIO_PATH + "\n");
		scenario.append("IgnorePeer=true\n");
		scenario.append("Login=");
		scenario.append(service.getRootShop().getShortName());
		scenario.append("\n");
		// The Password line is written only when some employee has a password.
		if(getPassword() != null)
		{
			scenario.append("Password=");
			scenario.append(getPassword());
			scenario.append("\n");
		}
		scenario.append("PeerXML=login_sequence/peer.xml\n");
		scenario.append("\n");

		saving = true;

		// In the order of LoginSequence. Resources that came inline are not asked for on replay,
		// so their lines are optional.
		IShop shop = service.getRootShop();
		// The seven responses here take lineIndex 1 to 7, so files for recorded traffic start at
		// 8. This line and the workflow-states line carry an empty flag rather than optional.
		addResponse(host + "/shops", getRootShopResponse());
		addResponse(shop.getOwner().getUrl(), asXmlPlain(shop.getOwner(), new EmployeeDefinition()), true);
		addResponse(shop.getEmployees().getUrl(), asXmlIndex(shop.getEmployees(), shop.getEmployees().getItems(), new EmployeesDefinition(), new EmployeeDefinition()), true);
		addResponse(shop.getProducts().getUrl(), asXmlIndex(shop.getProducts(), shop.getProducts().getItems(), new ProductsDefinition(), new ProductDefinition()), true);
		addResponse(shop.getWorkflowStates().getUrl(), asXmlIndex(shop.getWorkflowStates(), shop.getWorkflowStates().getItems(), new WorkflowStatesDefinition(), new WorkflowStateDefinition()));
		addResponse(shop.getDeliveryMethods().getUrl(), asXmlIndex(shop.getDeliveryMethods(), shop.getDeliveryMethods().getItems(), new DeliveryMethodsDefinition(), new DeliveryMethodDefinition()), true);
		addResponse(shop.getPaymentMethods().getUrl(), asXmlIndex(shop.getPaymentMethods(), shop.getPaymentMethods().getItems(), new PaymentMethodsDefinition(), new PaymentMethodDefinition()), true);
		// The peer is made only when polling starts.
		addItems(scenario, host + "/peers", "FILE:login_sequence/peer.xml", "optional");
		saving = false;
	}


	/**
	 * Returns the first non-null employee password, or null if there is none.
	 */
	private String getPassword()
	{
		for(IEmployee employee: service.getRootShop().getEmployees().getItems())
		{
			if(employee.getPassword() != null)
				return employee.getPassword();
		}
		return null;
	}


	/**
	 * Nests the shop's XML inside a shops element whose url is the short-name lookup, for example
	 * host/shops?short_name=abc. The XML declaration is removed so that the result stays one
	 * document.
	 */
	private String getRootShopResponse()
	{
		StringBuffer result = new StringBuffer();
		result.append("<shops url=\"");
		result.append(host);
		result.append("/shops?short_name=");
		result.append(service.getRootShop().getShortName());
		result.append("\" included=\"yes\">\n");
		
		result.append(asXmlPlain(service.getRootShop(), new ShopDefinition()).replaceAll("<\\?xml.*\\?>\\r?\\n", ""));
		result.append("</shops>");
		return result.toString();
	}


	/**
	 * Goes from the wrapper to its delegate core's value map and serializes it with the given
	 * definition. Every occurrence of url followed by a closing quote and bracket gains
	 * included="yes", so <employee url="U"> becomes <employee url="U" included="yes">, while a
	 * self-closing tag is left unchanged.
	 */
	private <Q extends IResourceCore, T extends IResource> String asXmlPlain(T item, ResourceDefinition<Q> definition)
	{
		ResourceHandler rh = ResourceUtil.getHandler(item);
		ResourceCoreHandler crh = ResourceUtil.getHandler(rh.getDelegate());
		String result = new XMLBuilder<Q>(definition).getXML(crh.getValueMap());
		return result.replace(item.getUrl() + "\">", item.getUrl() + "\" included=\"yes\">");
	}
		
		
	// Replaces each empty item reference in the index XML with the item's full XML
	private <R extends ISimpleResource, S extends ISimpleResourceCore> String includeSubitems(Collection<R> items, String source, ResourceDefinition<S> definition)
	{
		String result = source;
		String replacement;
		String regex;
		for(ISimpleResource item: items)
		{
			// The declaration is removed so that the item XML can be embedded in the index.
			replacement = asXmlPlain(item, definition).replaceAll("<\\?xml.*\\?>\\r?\\n", "");
			// Matches an empty element such as <product url="U"/> or <product url="U"></product>,
			// with one or more spaces after the element name.
			regex = "<" + definition.getRootNode() + " +url=\\\""	+ Pattern.quote(item.getUrl()) + "\\\"(/>|></" + definition.getRootNode() + ">)";
			// quoteReplacement stops $ and backslashes in the item XML from being read as group
			// references; an item not found in the index leaves the index unchanged.
			result = result.replaceAll(regex, Matcher.quoteReplacement(replacement));
		}
		return result;
	}
		
		
	/**
	 * Serializes the index, then swaps each bare item reference for that item's full XML.
	 */
	private <P extends IIndexResource, Q extends IIndexResourceCore, R extends ISimpleResourceCore, T extends ISimpleResource> String asXmlIndex(P index, Collection<T> items, ResourceDefinition<Q> indexDefinition, ResourceDefinition<R> itemDefinition)
	{
		return includeSubitems(items, asXmlPlain(index, indexDefinition), itemDefinition);
	}


	/**
	 * resetSaver leaves saving off at the end of the header, so it is turned on here for live
	 * traffic.
	 */
	public void startSaving()
	{
		resetSaver();
		saving = true;
	}


	/**
	 * Writes the input object and then the cache into one stream, replacing any earlier input.bin.
	 * dirName is set only by resetSaver, so start must be called first.
	 */
	public void serializeInput(Object input)
	{
		try
		{
			try (FileOutputStream fos = new FileOutputStream(BASE_PATH + dirName + "/input.bin");
					ObjectOutputStream oos = new ObjectOutputStream(fos))
			{
				oos.writeObject(input);
				new EhcacheResourceCache().serialize(oos);
			}
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
	}


	/**
	 * Writes the whole script as scenarioN.tsc beside its directory, replacing any earlier file.
	 */
	public void doneSaving()
	{
		saving = false;
		try
		{
			saveText(BASE_PATH + scenarioName, scenario.toString());
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
	}


	/**
	 * Both the directory and the script name are checked; for example, if scenario1 and
	 * scenario2.tsc exist, the result is 3.
	 */
	private int getFreeIndex()
	{
		int index = 0;
		String dirName;
		String fileName;
		do
		{
			index++;
			dirName = BASE_PATH + DIR_PREFIX + index;
			fileName = dirName + ".tsc";
		}
		while(FileSystem.fileExists(dirName) || FileSystem.fileExists(fileName));
		return index;
	}


	/**
	 * Writes the line as url, FILE:responseN, required, FILE:requestN. Both files and the line
	 * share one lineIndex, which is advanced afterwards.
	 */
	public synchronized void addRequestResponse(String url, String request, String response)
	{
		if(saving)
		{
			try
			{
				saveRequest(request);
				saveResponse(response);
				addItems(scenario, url, "FILE:" + getResponseFileName(), "required", "FILE:" + getRequestFileName());
				lineIndex++;
			}
			catch(IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}


	public synchronized void addResponse(String url, String response)
	{
		addResponse(url, response, false);
	}


	public synchronized void addResponse(String url, String response, boolean omittable)
	{
		if(saving)
		{
			try
			{
				saveResponse(response);
				// The flag is "optional" or empty, and both keep the flag column.
				addItems(scenario, url, "FILE:" + getResponseFileName(), omittable ? "optional" : "");
				lineIndex++;
			}
			catch(IOException e)
			{
				throw new RuntimeException(e);
			}
		}
	}


	public synchronized void addException(String url, String message)
	{
		if(saving)
		{
			// An exception line writes no file and does not advance lineIndex, so the next file
			// reuses the number.
			addItems(scenario, url, "EXCEPTION:" + message);
		}
	}


	public synchronized void addNoResponse(String url)
	{
		if(saving)
		{
			// "-" marks a URL that got no response; lineIndex still advances, so no file exists
			// for that number.
			addItems(scenario, url, "-");
			lineIndex++;
		}
	}


	private void saveRequest(String text) throws IOException
	{
		saveText(BASE_PATH + "/" + getRequestFileName(), text);
	}


	private void saveResponse(String text) throws IOException
	{
		saveText(BASE_PATH + "/" + getResponseFileName(), text);
	}


	private String getRequestFileName()
	{
		return dirName + "/request" + lineIndex + ".xml";
	}
	
	
	private String getResponseFileName()
	{
		return dirName + "/response" + lineIndex + ".xml";
	}


	/**
	 * The text is encoded in the platform's default charset, and the stream is closed even if the
	 * write fails.
	 */
	private void saveText(String fileName, String text) throws IOException
	{
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(fileName);
			fos.write(text.getBytes());
		}
		finally
		{
			if(fos != null)
				fos.close();
		}
	}


	/**
	 * Joins the items with tabs and ends the line with a newline; for example, ("u", "-") gives
	 * "u\t-\n". An empty item still keeps its tab.
	 */
	private void addItems(StringBuffer scenario, String... items)
	{
		String separator = "";
		for(String item: items)
		{
			scenario.append(separator);
			scenario.append(item);
			separator = SEPARATOR;
		}
		scenario.append("\n");
	}


	public String getHost()
	{
		return host;
	}


	public void setHost(String host)
	{
		this.host = host;
	}
}
