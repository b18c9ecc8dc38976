/*
 * Turns a stored link into a binary resource URL. linkeToBinaryResourceUrl strips the link wrapper
 * and any query from the text, then getUrlFromFileName looks up the file name in a table cached in
 * fileNameMap under the root shop's URL. When that shop has no table yet,
 * initFileNameMapForCurrentShop reads the shop's binary resources list, blocking until the read
 * finishes, and maps each file name to its URL.
 */
package com.norlelix.resourcefw;

import com.norlelix.model.IBinaryResourcesCore;
import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IBinaryResources;
import com.norlelix.resourcefw.asyncresources.listeners.operation.BinaryResourcesOperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.BinaryResourcesDefinition;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.ModelParameters;
import com.norlelix.util.SyncUtil;

import java.util.HashMap;
import java.util.Map;

public class Hacks {


	/**
	 * Holds one file name to URL table per root shop URL; a table is stored only after a
	 * successful read and is never replaced or removed here.
	 */
	private static Map<String, Map<String,String>> fileNameMap=new HashMap<String, Map<String,String>>();
	
	public static String linkeToBinaryResourceUrl(String link) {
		if(link==null || link.toLowerCase().matches("https?://.*")) {
			return link;
		} else {
			// Example: link("logo.png?v=2") loses the leading link(", then the closing "), then
			// everything from the question mark, leaving logo.png.
			String fileName=link.replaceAll("^link\\(\\\"", "").replaceAll("\\\"\\)", "").replaceAll("\\?.*", "");
			String url=getUrlFromFileName(fileName);
			// In a test run the lookup always gives null, so the result is test_ plus the original
			// link; outside test runs an unknown name returns null.
			if(url==null && ModelParameters.testRun) {
				url="test_"+link;
			}
			return url;
		}
	}
	
	private static String getUrlFromFileName(String fileName) {
		if(ModelParameters.testRun) return null;
		Map<String,String> shopFileNames=fileNameMap.get(ResourceService.getInstance().getRootShop().getUrl());
		if(shopFileNames==null) {
			shopFileNames=initFileNameMapForCurrentShop();
			if(shopFileNames==null) return null;
			fileNameMap.put(ResourceService.getInstance().getRootShop().getUrl(), shopFileNames);
		}
		return shopFileNames.get(fileName);
	}

	private static Map<String, String> initFileNameMapForCurrentShop() {
		Map<String,String> result = new HashMap<String,String>();
		if(ModelParameters.testRun) return result;
		String url=ResourceService.getInstance().getRootShop().getUrl();
		url+="/binary_resources?exclude_data=yes";
		IBinaryResourcesCore listCore=ResourceCoreFactory.createEmpty(new BinaryResourcesDefinition(), url);
		IBinaryResources list=(IBinaryResources) ResourceFactory.createWrapper(listCore);
		final Object mutex=new Object();
		final boolean[] success=new boolean[1];
		// The read is asynchronous; waitRead blocks on mutex until onRead notifies it, so the list
		// is filled before the loop. mutex is held from before the read, so the notify can't come
		// before the wait.
		synchronized(mutex) {
			ResourceService.getInstance().read(list, "binary_resource", new BinaryResourcesOperationListener() {
				
				@Override
				public void onRead(IBinaryResources resource, String includeString, OperationResult result) {
					synchronized(mutex) {
						success[0]=result.isSuccess();
						mutex.notify();
					}
				}
			});
			SyncUtil.waitRead(mutex);
		}
		// A failed read gives no table, so the next lookup reads again.
		if(!success[0]) return null;
		for(IBinaryResource binRes : list.getItems()) {
			// A file name that appears twice keeps the URL of the later item.
			result.put(binRes.getFileName(), binRes.getUrl());
			ResourceCoreHandler handler=ResourceUtil.getHandler(ResourceUtil.getDelegate(binRes));
			//Force the data to be reloaded if it is requested.
			handler.setUpToDate(false);
		}
		return result;
	}
	
	
}
