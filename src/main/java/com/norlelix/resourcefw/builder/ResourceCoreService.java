/*
 * Lets callers create, read, update and delete server resources as XML over a shared transport,
 * keeps the cache manager in step with each change, and polls a peer resource for server events.
 * The constructor starts the cache manager and the transport. startPeerListener then creates the
 * peer and schedules detectResourceChanges, which hands each event to the registered listeners
 * together with the monitored resource whose URL the event observes. Every read overload ends in
 * read(resource, properties, direct), which asks the server only when the request is direct or not
 * already cached. stop undoes these steps in reverse: first the polling and peer, then the
 * transport and the cache.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IEventCore;
import com.norlelix.model.IIndexResourceCore;
import com.norlelix.model.IPeerCore;
import com.norlelix.model.IPeersCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.model.IShopCore;
import com.norlelix.model.ISimpleResourceCore;
import com.norlelix.model.datatypes.TransportException;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.PeerDefinition;
import com.norlelix.resourcefw.builder.definitions.PeersDefinition;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.interaction.ITransportAccess;
import com.norlelix.resourcefw.service.ConnectionListener;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.transport.ITransport;
import com.norlelix.util.ApplicationSettings;
import com.norlelix.util.LogUtil;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.TimeoutRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.restlet.data.MediaType;
import org.restlet.resource.StringRepresentation;

public class ResourceCoreService {
	private ITransport transport = null;
	private String peersRelativeUrl = null;
	private ScheduledExecutorService timer = null;
	private IPeerCore peer = null;
	private PeerDefinition peerDef = new PeerDefinition();
	private CacheManager cacheManager = null;
	/**
	 * Stays true until the transport starts in the constructor and becomes true again in stop;
	 * while it is true, read does nothing.
	 */
	private boolean stopped = true;
	/**
	 * Guards startPeerListener against scheduling a second poller, and tells stop whether there is
	 * a timer and a peer to tear down.
	 */
	private boolean polling = false;

    /**
     * Copy-on-write, so listeners can be added or removed while the timer thread is looping over
     * them.
     */
    private Set<IServerEventListener> serverEventListeners = new CopyOnWriteArraySet<IServerEventListener>();
	private TimeoutRunner timeoutRunner = null;

	/**
	 * Maps a resource URL to its core delegate; it is synchronized because callers register
	 * entries while the timer thread reads them.
	 */
	private Map<String, IResourceCore> monitored = Collections.synchronizedMap(new HashMap<String, IResourceCore>());
	private IShopCore rootShop;
	private ConnectionMonitor connectionMonitor = new ConnectionMonitor();
	private String posBaseUrl;


	/**
	 * The cache manager is started and handed to ResourceCoreFactory before the transport starts.
	 * If the transport fails, the cache manager is stopped again and the error is rethrown
	 * unchecked, leaving stopped set to true.
	 */
	public ResourceCoreService(ITransportAccess access, String peersRelativeUrl, String login) {
		cacheManager = CacheManager.getInstance();
		cacheManager.start();
		ResourceCoreFactory.setCacheManager(cacheManager);

		this.peersRelativeUrl = peersRelativeUrl;
        transport = access.getTransport();

		try {
			transport.start();
		} catch (TransportException t) {
			cacheManager.stop();
			throw new RuntimeException(t);
		}
		stopped = false;
	}

	public void addServerEventListener(IServerEventListener listener) {
		serverEventListeners.add(listener);
	}

	public void removeServerEventListener(IServerEventListener listener) {
		serverEventListeners.remove(listener);
    }

    // ----------------- Connection Listener -------------------------

    public void addConnectionListener(ConnectionListener listener) {
		connectionMonitor.addConnectionListener(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
		connectionMonitor.removeConnectionListener(listener);
    }

	/**
	 * Does anything only on its first call until stop resets polling. The single-thread scheduler
	 * runs the first poll after 10 seconds and then waits 10 seconds after each poll ends, so
	 * polls never overlap.
	 */
	public void startPeerListener() {
        if (!polling) {
            createPeer(peersRelativeUrl);
            timer = Executors.newScheduledThreadPool(1);
            Runnable runner = new Runnable() {
                public void run() {
                    detectResourceChanges(peer);
                }
            };
            timer.scheduleWithFixedDelay(runner, 10, 10, TimeUnit.SECONDS);
            polling = true;
        }
	}

	/**
	 * Stops in order: the poller first, waiting up to 5 seconds for a poll in progress, then the
	 * server-side peer, then the transport and the cache. The flags are reset, so a second call
	 * does nothing.
	 */
	public void stop() throws TransportException {
		if (polling) {
			timer.shutdown();
			try {
				timer.awaitTermination(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that awaitTermination cleared, so the caller can
				// still see it.
				Thread.currentThread().interrupt();
			}

			try {
				// A failure to delete the peer is swallowed, so shutdown goes on to stop the
				// transport and the cache.
				transport.syncDelete(peer.getUrl());
			} catch (TransportException t) {
			}
			polling = false;
		}
		if (!stopped) {
			if (timeoutRunner != null) {
				timeoutRunner.stop();
			}
			connectionMonitor.shutdown();

			stopped = true;
            transport.turnAuthOff();
			transport.stop();
			cacheManager.stop();
		}
	}

	public String getBaseUrl() {
		return transport.getBaseUrl().toString();
	}

	public IPeerCore getPeer() {
		return peer;
	}

	public IPeerCore createPeer(String peersRelativeUrl) {
		// Only one peer per service is expected; startPeerListener calls this, so calling it
		// separately beforehand trips the assertion when assertions are enabled.
		assert peer == null : "Peer resource already created";

		// For example, a base URL ending in "/api" with a relative URL of "peers" gives
		// ".../api/peers", the collection that an empty peer is posted to.
		String peersUrl = transport.getBaseUrl().toString() + '/' + peersRelativeUrl;
		IPeersCore peers = ResourceCoreFactory.createEmpty(
			new PeersDefinition(), peersUrl);
		peer = create(peers, new PeerDefinition(), new HashMap<FieldName, Object>());
		return peer;
	}

	public void registerMonitored(IResource resource) {
		// Stores the underlying core rather than the wrapper, keyed by URL, so events that name
		// this URL reach listeners with it; registering the same URL again replaces the entry.
		monitored.put(resource.getUrl(), ResourceUtil.getDelegate(resource));
	}

    /**
     * Synchronized, so a poll cannot run alongside another call to this method on the same
     * service. A monitored URL that was never registered gives listeners a null target.
     */
    private synchronized void detectResourceChanges(IPeerCore peer) {
    	boolean madeCall = true;
		try {
			connectionMonitor.startCall();
			// read directly so that cached entries are bypassed
			read(peer, peerDef.getDefaultInclude(), true);
			for (IEventCore event : peer.getEvents().getItems()) {
				for (IServerEventListener listener : serverEventListeners) {
					String url = event.getObserver().getResource().getUrl();
					IResourceCore target = monitored.get(url);
					listener.onServerEvent(target, event);
				}
			}
		} catch (Throwable t) {
			Throwable unwrapped = ObjectUtils.unwrapThrowable(t);
			if (unwrapped instanceof TransportException) {
				t.printStackTrace();
				// Only a transport error whose top-level message contains "communication error"
				// marks the call as not made, so endCall is skipped for it; other transport errors
				// still count as completed calls.
				if (t.getMessage().contains("communication error")) {
					madeCall = false;
				}
			} else {
				LogUtil.error("Error while detecting resource changes", t);
			}
		} finally {
			if (madeCall) {
				connectionMonitor.endCall();
			}
		}
    }

    public void consumeEvent(IEventCore event) {
        try {
        	// Deletes the event on the server; a failure is rethrown unchecked to the caller.
        	transport.syncDelete(event.getUrl());
        } catch (TransportException t) {
			throw new RuntimeException(t);
        }
    }

	public void sendClientInfo(String shopName) {
		String version = ApplicationSettings.getRevisionName();
		String baseUrl = transport.getBaseUrl().toString();
		// Shop name and revision name are added as query parameters by plain concatenation, and
		// the response body is discarded.
		String url = baseUrl + "/version?shop=" + shopName + "&version=" + version;
		try {
			transport.syncGet(url);
		} catch (TransportException t) {
			// failing to send the client info is ignored
		}
	}

	// ------------------- Create/Update/Delete methods ----------------

	public <T extends IResourceCore> T create(IIndexResourceCore parent, ResourceDefinition<T> definition, Map<FieldName, Object> values) {
		// Serializes the values with the definition, posts them to the parent collection, parses
		// the server's XML reply into a field map, and builds a new typed core from it; the cache
		// is told only after all of this succeeds.
		try {
			String callXml = new XMLBuilder<T>(definition).getXML(values);

			String resultXml = transport.syncPostXML(parent.getUrl(), new StringRepresentation(callXml, MediaType.APPLICATION_XML));

			Map<FieldName, Object> resultData = new SaxBuilder<T>(definition).run(resultXml);

            T result = ResourceCoreFactory.create(definition, resultData);
            cacheManager.resourceCreated(result);

            return result;
		} catch (TransportException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(IResourceCore resource) {
		try {
			// The cache is told about the deletion only after the server delete succeeds, so a
			// failed delete leaves the cached entry in place.
			transport.syncDelete(resource.getUrl());
			cacheManager.resourceDeleted(resource);
		} catch (TransportException e) {
			throw new RuntimeException(e);
		}
	}

	public <T extends IResourceCore> T update(ISimpleResourceCore resource, ResourceDefinition<T> definition, Map<FieldName, Object> valueMap) {
		try {
			// Same flow as create, but sent with PUT to the resource's own URL; the returned
			// object is a new core built from the reply.
			String callXml = new XMLBuilder<T>(definition).getXML(valueMap);

			String resultXml = transport.putXML(resource.getUrl(), new StringRepresentation(callXml, MediaType.APPLICATION_XML));

			Map<FieldName, Object> resultData = new SaxBuilder<T>(definition).run(resultXml);

            T result = ResourceCoreFactory.create(definition, resultData);
            cacheManager.resourceUpdated(result);

            return result;
		} catch (TransportException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ------------------- Read methods -------------------

	public <T extends IResourceCore> void readWithDefaultInclude(T resource, boolean direct) {
		ResourceCoreHandler handler = ResourceUtil.<T>getHandler(resource);
		// Uses the include list of the resource's own handler instead of one chosen by the caller.
		read(resource, handler.getDefaultInclude(), direct);
	}

	public <T extends IResourceCore> void read(T resource) {
		// Passing null properties leads the final overload to call syncGetXML without a properties
		// argument.
		read(resource, (Properties)null);
	}

	public <T extends IResourceCore> void read(T resource, String include) {
		read(resource, include, false);
	}

	public <T extends IResourceCore> void read(T resource, String include, boolean direct) {
		// A null or blank include, such as "  ", still gives an empty but non-null Properties, so
		// the request takes the properties form with no include key.
		Properties properties = new Properties();
		if (include != null && include.trim().length() > 0) {
			properties.put("include", include);
		}
		read(resource, properties, direct);
	}

	public <T extends IResourceCore> void read(T resource, Properties properties) {
		read(resource, properties, false);
	}

	public <T extends IResourceCore> void read(T resource, Properties properties, boolean direct) {
		// After stop, reads return silently and leave the resource unchanged.
		if (stopped) return;

		try {
			boolean makeCall = direct;

			if (!makeCall) {
				// only call the server when the requested includes are not cached
				IncludeRepresentation cachedResponse = new IncludeRepresentation(resource, properties, cacheManager);
				// When the requested includes are already cached, no request is made and the
				// resource keeps its current values.
				makeCall = !cachedResponse.isCached();
			}

			if (makeCall) {
        		ResourceCoreHandler handler = ResourceUtil.<T>getHandler(resource);
        		ResourceDefinition<T> definition = ResourceDefinitionFactory.getDefinition(handler.getResourceClass());

	            if (definition == null) {
	                // This exception, like any other failure below, is caught at the end of the
	                // method and wrapped in a further RuntimeException.
	                throw new RuntimeException("Resource definition wasn't found. Class " + handler.getResourceClass() + "; url " + resource.getUrl());
	            }

                if (resource.getUrl() == null || resource.getUrl().equals("")) {
                	// resources without an own URL are not read
                    return;
                }

            	String xml;
            	if (properties != null) {
            		xml = transport.syncGetXML(resource.getUrl(), properties);
            	} else {
            		xml = transport.syncGetXML(resource.getUrl());
            	}

		        Map<FieldName, Object> copy = new SaxBuilder<T>(definition).run(xml);

	            // The fetched fields are merged into the existing resource's handler, so callers'
	            // references see the new values before the resource is cached.
	            handler.mergeChanges(copy);
	            cacheManager.putToCache(resource);
	        }
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	// ------------------- other methods -------------------

	public void turnAuthOn(String login, String password) {
        transport.turnAuthOn(login, password);
	}

    public void setPosCredentials(String posLogin, String posPassword) {
        transport.setPosCredentials(posLogin, posPassword);
    }

	public void turnAuthOff() {
		transport.turnAuthOff();
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public IShopCore getRootShop() {
		return rootShop;
	}

	public void setRootShop(IShopCore rootShop) {
		this.rootShop = rootShop;
	}

	public String getPOSOrdersUrl() {
		return transport.getPOSOrdersUrl().toString();
	}

    public String getPosBaseUrl() {
        return posBaseUrl;
    }

    public void setPosBaseUrl(String posBaseUrl) {
        this.posBaseUrl = posBaseUrl;
    }
}
