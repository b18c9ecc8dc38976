/*
 * Builds proxy objects that collect field values for a resource. For a collection resource it
 * builds one that describes a new item, and for a single resource one that edits it. Each create
 * method maps the parent's type to a creation interface, then wraps a ResourceCreationHandler
 * built with the definition registered for that interface in a proxy that implements only that
 * interface. The two lookup tables are filled on first use inside synchronized lookups. When the
 * parent's type has no entry, null is returned and no proxy is built.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.resourcefw.asyncresources.IBinaryResource;
import com.norlelix.resourcefw.asyncresources.IBinaryResources;
import com.norlelix.resourcefw.asyncresources.IBuyer;
import com.norlelix.resourcefw.asyncresources.IBuyers;
import com.norlelix.resourcefw.asyncresources.IDeliveryMethod;
import com.norlelix.resourcefw.asyncresources.IDeliveryMethods;
import com.norlelix.resourcefw.asyncresources.IEmployee;
import com.norlelix.resourcefw.asyncresources.IEmployees;
import com.norlelix.resourcefw.asyncresources.IIndexResource;
import com.norlelix.resourcefw.asyncresources.IObserver;
import com.norlelix.resourcefw.asyncresources.IObservers;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IOrderItems;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IPOSOrder;
import com.norlelix.resourcefw.asyncresources.IPaymentMethod;
import com.norlelix.resourcefw.asyncresources.IPaymentMethods;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.IShops;
import com.norlelix.resourcefw.asyncresources.ISimpleResource;
import com.norlelix.resourcefw.asyncresources.ISoftwareError;
import com.norlelix.resourcefw.asyncresources.ISoftwareErrors;
import com.norlelix.resourcefw.asyncresources.ITag;
import com.norlelix.resourcefw.asyncresources.ITags;
import com.norlelix.resourcefw.asyncresources.IWorkflowState;
import com.norlelix.resourcefw.asyncresources.IWorkflowStates;
import com.norlelix.resourcefw.creation.IBinaryResourceCreation;
import com.norlelix.resourcefw.creation.IBuyerCreation;
import com.norlelix.resourcefw.creation.IDeliveryMethodCreation;
import com.norlelix.resourcefw.creation.IEmployeeCreation;
import com.norlelix.resourcefw.creation.IObserverCreation;
import com.norlelix.resourcefw.creation.IOrderCreation;
import com.norlelix.resourcefw.creation.IOrderItemCreation;
import com.norlelix.resourcefw.creation.IPOSOrderCreation;
import com.norlelix.resourcefw.creation.IPaymentMethodCreation;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.IShopCreation;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.creation.ITagCreation;
import com.norlelix.resourcefw.creation.IWorkflowStateCreation;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ResourceCreationFactory {
	/**
	 * For a collection parent: the proxy describes a new item to be created under it.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IResourceCreation> T create(IIndexResource parent) {
		Class<?> creationClass = getIndexCreationClass(parent);
		// Unmapped parent types end here, so callers must handle a null result.
		if (creationClass == null) return null;

		// The proxy implements just the creation interface, loaded through that interface's class
		// loader; all of its calls go to the handler.
		return (T)Proxy.newProxyInstance(
		            creationClass.getClassLoader(),
		            new Class[] { creationClass },
		            new ResourceCreationHandler(parent, ResourceDefinitionFactory.getDefinition(creationClass)));
	}

	/**
	 * For an existing single resource: the handler is seeded from the resource's current values,
	 * so the proxy edits a copy of them.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IResourceCreation> T create(ISimpleResource parent) {
		Class<?> creationClass = getSimpleCreationClass(parent);
		if (creationClass == null) return null;

		return (T)Proxy.newProxyInstance(
		            creationClass.getClassLoader(),
		            new Class[] { creationClass },
		            new ResourceCreationHandler(parent, ResourceDefinitionFactory.getDefinition(creationClass)));
	}

	// -----------------------------------------------------------

	private static Map<Class<?>, Class<? extends IResourceCreation>> indexClassMap = null;
	/**
	 * Maps each collection interface to the creation interface of its items; 13 entries.
	 */
	private static void initIndexCreationClassMap() {
		indexClassMap = new HashMap<Class<?>, Class<? extends IResourceCreation>>();
		indexClassMap.put(IBuyers.class, IBuyerCreation.class);
		indexClassMap.put(IEmployees.class, IEmployeeCreation.class);
		indexClassMap.put(IOrders.class, IOrderCreation.class);
		indexClassMap.put(IOrderItems.class, IOrderItemCreation.class);
		indexClassMap.put(IProducts.class, IProductCreation.class);
		indexClassMap.put(IShops.class, IShopCreation.class);
		indexClassMap.put(IWorkflowStates.class, IWorkflowStateCreation.class);
		indexClassMap.put(IObservers.class, IObserverCreation.class);
		indexClassMap.put(IBinaryResources.class, IBinaryResourceCreation.class);
		indexClassMap.put(ISoftwareErrors.class, ISoftwareErrorCreation.class);
		indexClassMap.put(IPaymentMethods.class, IPaymentMethodCreation.class);
		indexClassMap.put(IDeliveryMethods.class, IDeliveryMethodCreation.class);
		indexClassMap.put(ITags.class, ITagCreation.class);
	}

	/**
	 * Synchronized so the lazy fill of the map runs once even with concurrent first calls. A
	 * parent matches when its class implements a key; for example, a class implementing IOrders
	 * gives IOrderCreation. If a class implements several keys, HashMap iteration order decides
	 * which one wins.
	 */
	private static synchronized Class<? extends IResourceCreation> getIndexCreationClass(IIndexResource parent) {
		if (indexClassMap == null) {
			initIndexCreationClassMap();
		}

		for (Class<?> keyClass: indexClassMap.keySet()) {
			if (keyClass.isAssignableFrom(parent.getClass())) {
				return indexClassMap.get(keyClass);
			}
		}
		return null;
	}

	// ------------------------------

	private static Map<Class<?>, Class<? extends IResourceCreation>> simpleClassMap = null;
	/**
	 * Holds the same pairs for single resources plus IPOSOrder, 14 entries in all, so a POS order
	 * can be edited this way, but no collection type maps to its creation interface.
	 */
	private static void initSimpleCreationClassMap() {
		simpleClassMap = new HashMap<Class<?>, Class<? extends IResourceCreation>>();
		simpleClassMap.put(IBuyer.class, IBuyerCreation.class);
		simpleClassMap.put(IEmployee.class, IEmployeeCreation.class);
		simpleClassMap.put(IOrder.class, IOrderCreation.class);
		simpleClassMap.put(IOrderItem.class, IOrderItemCreation.class);
		simpleClassMap.put(IProduct.class, IProductCreation.class);
		simpleClassMap.put(IShop.class, IShopCreation.class);
		simpleClassMap.put(IWorkflowState.class, IWorkflowStateCreation.class);
		simpleClassMap.put(IObserver.class, IObserverCreation.class);
		simpleClassMap.put(IBinaryResource.class, IBinaryResourceCreation.class);
		simpleClassMap.put(ISoftwareError.class, ISoftwareErrorCreation.class);
		simpleClassMap.put(IPaymentMethod.class, IPaymentMethodCreation.class);
		simpleClassMap.put(IDeliveryMethod.class, IDeliveryMethodCreation.class);
		simpleClassMap.put(ITag.class, ITagCreation.class);
		simpleClassMap.put(IPOSOrder.class, IPOSOrderCreation.class);
	}

	/**
	 * Same lazy-fill and first-match rules as the collection lookup, applied to the simple table.
	 */
	private static synchronized Class<? extends IResourceCreation> getSimpleCreationClass(ISimpleResource parent) {
		if (simpleClassMap == null) {
			initSimpleCreationClassMap();
		}

		for (Class<?> keyClass: simpleClassMap.keySet()) {
			if (keyClass.isAssignableFrom(parent.getClass())) {
				return simpleClassMap.get(keyClass);
			}
		}
		return null;
	}
}
