/*
 * Implements the resource cache on Ehcache, routing each resource to a named cache derived from
 * its URL and falling back to a default cache. Initialization loads the configuration, places the
 * disk store under the local store path and then restores the disk-persistent caches. Each cache
 * named with a ".packed" suffix holds packed resources that are unpacked into its plain
 * counterpart; on shutdown, the plain entries are packed back before the manager stops. The
 * manager and the initialized flag are static, so all instances share one Ehcache manager.
 */
package com.norlelix.resourcefw.cache;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.Activator;
import com.norlelix.resourcefw.builder.PackedResource;
import com.norlelix.util.LocalStoreUtil;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ModelParameters;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.event.CacheEventListener;

public class EhcacheResourceCache implements IResourceCache {

    /**
     * Makes a second initialize a no-op until shutDown clears the flag.
     */
    private static boolean initialized = false;

    public static final String DEFAULT_CACHE_NAME = "resourceCache";

    private static final String CONFIG_NAME = "ehcache.xml";
    
    private static final String CACHE_DIR = "cache";
    
    private static net.sf.ehcache.CacheManager manager;
    
    public void initialize() {
        if (initialized) {
            return;
        }

        URL configUrl = null;
        // Test runs read the configuration from the classpath root; otherwise it comes from the
        // plugin bundle.
        if (ModelParameters.testRun) {
            configUrl = this.getClass().getResource("/" + CONFIG_NAME);
        } else {
            configUrl = Activator.getInstance().getBundle().getResource(CONFIG_NAME);
        }
        Configuration ehcacheConfig;
        try (InputStream config = configUrl.openStream()) {
            ehcacheConfig = ConfigurationFactory.parseConfiguration(config);
        } catch (IOException e) {
            LogUtil.error("Error while loading cache config", e);
            ehcacheConfig = ConfigurationFactory.parseConfiguration();
        }
        ehcacheConfig.getDiskStoreConfiguration().setPath(getDiskStorePath());
        manager = new net.sf.ehcache.CacheManager(ehcacheConfig);

        // Fallback cache for URLs whose derived name matches no configured cache.
        manager.addCache(DEFAULT_CACHE_NAME);

        unpackResources();
        
        CacheEventListener listener = new EhcacheEventListener();
        for(String cacheName : manager.getCacheNames()) {
            Ehcache cache = manager.getCache(cacheName);
            // One listener is shared by every cache, including the default cache added above.
            cache.getCacheEventNotificationService().registerListener(listener);
        }

        initialized = true;
    }

    @SuppressWarnings("deprecation")
    private String getDiskStorePath() {
        String result = LocalStoreUtil.getLocalStorePath() + File.separator + CACHE_DIR;
        File resultDir = new File(result);
        if (!resultDir.exists()) {
            resultDir.mkdirs();
        }
        return result;
    }
    

    /**
     * Unpacking runs on its own thread, with its context class loader set to the loader of
     * PackedResource. The caller waits at most 1000 ms and then continues, even if unpacking is
     * still running.
     */
    private void unpackResources() {
        final Object mutex = new Object();
        Thread unpacker = new Thread(new Runnable() {

            @Override
            public void run() {
                try  {
                    Thread.sleep(100);
                    for (String cacheName : manager.getCacheNames()) {
                        Ehcache cache = manager.getCache(cacheName);
                        if (cache.getCacheConfiguration().isDiskPersistent()) {
                            unpackCache(cache, getPlainCacheFor(cache.getName()));
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } finally {
                    // Notifies on every exit path, so the waiting caller is released early even
                    // after an interruption or a failed unpack.
                    synchronized (mutex) {
                        mutex.notify();
                    }
                }
                
            }
            
        });
        
        unpacker.setContextClassLoader(PackedResource.class.getClassLoader());
        unpacker.start();
        synchronized (mutex) {
            try {
                mutex.wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    
    @SuppressWarnings("deprecation")
    private void unpackCache(Ehcache packed, Ehcache plain) {
        if (plain == null) {
            System.err.println("Can't unpack " +  packed.getName());
            return;
        }
        // Each packed entry is re-keyed in the plain cache by its resource URL, and the packed
        // cache is then emptied; packCache refills it on shutdown.
        for(Object key : packed.getKeys()) {
            Element packedElement = packed.get(key);
            PackedResource packedResource = (PackedResource) packedElement.getValue();
            IResourceCore resource = packedResource.unpackResource();
            Element element = new Element(resource.getUrl(), resource);
            plain.put(element);
        }
        packed.removeAll();
    }
    
    public void shutDown() {
        // Packing must come before manager.shutdown, because it reads and writes the caches
        // through the manager.
        packResources();
        manager.shutdown();
        initialized = false;
    }
    
    private void packResources() {
        for (String cacheName : manager.getCacheNames()) {
            Ehcache cache = manager.getCache(cacheName);
            if (cache.getCacheConfiguration().isDiskPersistent()) {
                packCache(cache, getPlainCacheFor(cache.getName()));
                
            }
        }
    }
    
    /**
     * Maps products.packed to products; a name not ending in packed yields null, which packCache
     * and unpackCache report and skip.
     */
    private Ehcache getPlainCacheFor(String cacheName) {
        if (!cacheName.endsWith("packed")) {
            return null;
        }
        String plainName = cacheName.replaceAll("\\.packed$", "");
        return manager.getCache(plainName);
    }
    
    @SuppressWarnings("deprecation")
    private void packCache(Ehcache packed, Ehcache plain) {
        if (plain == null) {
            System.err.println("Can't pack " + packed.getName());
            return;
        }
        // The plain cache is left intact; only the packed copy is written.
        for (Object key : plain.getKeys()) {
            Element element = plain.get(key);
            IResourceCore resource = (IResourceCore) element.getValue();
            PackedResource packedResource = new PackedResource();
            packedResource.packResource(resource);
            Element packedElement = new Element(resource.getUrl(), packedResource);
            packed.put(packedElement);
        }
    }
    
    public IResourceCore get(String url) {
        Ehcache cache = getEhcache(url);
        // Looked up by the cleaned URL, so include parameters do not change the key.
        Element element = cache.get(getCleanUrl(url));
        if (element != null) {
            return (IResourceCore) element.getObjectValue();
        }

        return null;
    }
    
    private Ehcache getEhcache(String url) {
        String cacheName = getCleanUrl(url).toLowerCase().replaceAll("^(http://.*?/)", "")
                .replaceAll("(\\?.*)$", "")
                .replaceAll("_", "")
                .replaceAll("\\d+", "x")
                .replaceAll("/", ".");
        
        Ehcache result = manager.getEhcache(cacheName);
        if (result != null) {
            return result;
        }
        
        return manager.getEhcache(DEFAULT_CACHE_NAME);
    }
    
    private String getCleanUrl(String url) {
        // Drops every include= parameter and keeps the rest in order, so a?include=x&page=2
        // becomes a?page=2; with more than one question mark, only the text before the first
        // survives.
        StringBuffer result = new StringBuffer();
        String[] parts = url.split("\\?");
        result.append(parts[0]);
        if (parts.length == 2) {
            String[] params = parts[1].split("&");
            String delimiter = "?";
            for (String param : params) {
                if (!param.startsWith("include=")) {
                    result.append(delimiter);
                    delimiter = "&";
                    result.append(param);
                }
            }
        }
        return result.toString();
    }

    public void put (IResourceCore resource) {
        Ehcache cache = getEhcache(resource.getUrl());
        Element element = new Element(resource.getUrl(), resource);
        cache.put(element);
    }

    public void remove (IResourceCore resource) {
        Ehcache cache = getEhcache(resource.getUrl());
        cache.remove(resource.getUrl());
    }
    
    /**
     * Writes only caches that are not disk-persistent; each key is fetched through get and packed,
     * and the whole list is written as one object.
     */
    public void serialize (ObjectOutputStream out) throws IOException {

        List<PackedResource> cacheList = new ArrayList<PackedResource>();
        for (String cacheName : manager.getCacheNames()) {
            Ehcache cache = manager.getCache(cacheName);
            if (!cache.getCacheConfiguration().isDiskPersistent()) {
                for(Object key : cache.getKeys()) {
                    IResourceCore item = this.get((String) key);
                    PackedResource packed = new PackedResource();
                    packed.packResource(item);
                    cacheList.add(packed);
                }
            }
        }
        out.writeObject(cacheList);
    }

    public void deserialize (ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Each unpacked resource goes through put, so it lands in the cache its URL maps to.
        List<PackedResource> cacheList = (List<PackedResource>) in.readObject();

        for (PackedResource packed : cacheList) {
            IResourceCore unpacked = packed.unpackResource();
            this.put(unpacked);
        }
    }

    
    /**
     * Reports evictions, expiries and removals on standard error and ignores all other events.
     */
    private class EhcacheEventListener implements CacheEventListener {

        @Override
        public void dispose() {
            // no implementation
        }

        @Override
        public void notifyElementEvicted(Ehcache cache, Element element) {
            System.err.println("Item is evicted: " + element.getKey());
        }

        @Override
        public void notifyElementExpired(Ehcache cache, Element element) {
            System.err.println("Item has expired: " + element.getKey());
        }

        @Override
        public void notifyElementPut(Ehcache cache, Element element)
                throws CacheException {
            // no implementation
            
        }

        @Override
        public void notifyElementRemoved(Ehcache cache, Element element)
                throws CacheException {
            System.err.println("Item is removed: " + element.getKey());
        }

        @Override
        public void notifyElementUpdated(Ehcache cache, Element element)
                throws CacheException {
            // no implementation

        }

        @Override
        public void notifyRemoveAll(Ehcache cache) {
            // no implementation

        }
        
        
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
        
    }

    @Override
    public void clearCache(String cacheName) {
        // An unknown cache name is ignored.
        Ehcache cache = manager.getEhcache(cacheName);
        if (cache != null) {
            cache.removeAll();
        }
    }
}
