/*
 * Maps resource interfaces to definition classes and hands out definition instances. getDefinition
 * first checks a cache keyed by the exact class passed in. On a miss it asks getDefinitionClass,
 * which builds the interface-to-definition map on first use and scans it for a key the class
 * implements; getDefinition then instantiates that definition reflectively and caches it.
 * getDefinitionByClass skips both maps and always builds a fresh instance. Both maps are static,
 * so all callers share them for the life of the class.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IBinaryResourceCore;
import com.norlelix.model.IBinaryResourcesCore;
import com.norlelix.model.IBuyerCore;
import com.norlelix.model.IBuyersCore;
import com.norlelix.model.IDeliveryMethodCore;
import com.norlelix.model.IDeliveryMethodsCore;
import com.norlelix.model.IEmployeeCore;
import com.norlelix.model.IEmployeesCore;
import com.norlelix.model.IEventCore;
import com.norlelix.model.IEventsCore;
import com.norlelix.model.IObserverCore;
import com.norlelix.model.IObserversCore;
import com.norlelix.model.IOrderCore;
import com.norlelix.model.IOrderItemCore;
import com.norlelix.model.IOrderItemsCore;
import com.norlelix.model.IOrderLogCore;
import com.norlelix.model.IOrderLogsCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.IPOSOrderCore;
import com.norlelix.model.IPOSOrdersCore;
import com.norlelix.model.IPaymentMethodCore;
import com.norlelix.model.IPaymentMethodsCore;
import com.norlelix.model.IPeerCore;
import com.norlelix.model.IProductCore;
import com.norlelix.model.IProductsCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.model.IShopCore;
import com.norlelix.model.IShopsCore;
import com.norlelix.model.ISoftwareErrorCore;
import com.norlelix.model.ISoftwareErrorsCore;
import com.norlelix.model.ITagCore;
import com.norlelix.model.ITagsCore;
import com.norlelix.model.IWorkflowStateCore;
import com.norlelix.model.IWorkflowStatesCore;
import com.norlelix.resourcefw.builder.definitions.BinaryResourceDefinition;
import com.norlelix.resourcefw.builder.definitions.BinaryResourcesDefinition;
import com.norlelix.resourcefw.builder.definitions.BuyerDefinition;
import com.norlelix.resourcefw.builder.definitions.BuyersDefinition;
import com.norlelix.resourcefw.builder.definitions.DeliveryMethodDefinition;
import com.norlelix.resourcefw.builder.definitions.DeliveryMethodsDefinition;
import com.norlelix.resourcefw.builder.definitions.EmployeeDefinition;
import com.norlelix.resourcefw.builder.definitions.EmployeesDefinition;
import com.norlelix.resourcefw.builder.definitions.EventDefinition;
import com.norlelix.resourcefw.builder.definitions.EventsDefinition;
import com.norlelix.resourcefw.builder.definitions.ObserverDefinition;
import com.norlelix.resourcefw.builder.definitions.ObserversDefinition;
import com.norlelix.resourcefw.builder.definitions.OrderDefinition;
import com.norlelix.resourcefw.builder.definitions.OrderItemDefinition;
import com.norlelix.resourcefw.builder.definitions.OrderItemsDefinition;
import com.norlelix.resourcefw.builder.definitions.OrderLogDefinition;
import com.norlelix.resourcefw.builder.definitions.OrderLogsDefinition;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.POSOrderDefinition;
import com.norlelix.resourcefw.builder.definitions.POSOrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.PaymentMethodDefinition;
import com.norlelix.resourcefw.builder.definitions.PaymentMethodsDefinition;
import com.norlelix.resourcefw.builder.definitions.PeerDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.builder.definitions.ResourceDefinition;
import com.norlelix.resourcefw.builder.definitions.ShopDefinition;
import com.norlelix.resourcefw.builder.definitions.ShopsDefinition;
import com.norlelix.resourcefw.builder.definitions.SoftwareErrorDefinition;
import com.norlelix.resourcefw.builder.definitions.SoftwareErrorsDefinition;
import com.norlelix.resourcefw.builder.definitions.TagDefinition;
import com.norlelix.resourcefw.builder.definitions.TagsDefinition;
import com.norlelix.resourcefw.builder.definitions.WorkflowStateDefinition;
import com.norlelix.resourcefw.builder.definitions.WorkflowStatesDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates definitions.
 */
public class ResourceDefinitionFactory {
    /** definitions. */
    private static Map<Class<?>, ResourceDefinition> definitions = new HashMap<Class<?>, ResourceDefinition>();
    /** defClassMap. */
    private static Map<Class<?>, Class<?>> defClassMap = null;

    /**
     * Gets the definition.
     *
     * @param <T>           the generic type
     * @param resourceClass the resource class
     * @return the definition
     */
    public static <T extends IResourceCore> ResourceDefinition<T> getDefinition(final Class<?> resourceClass) {
        // The cache is keyed by the exact class given, not by the matched interface, so two
        // different classes implementing IOrderCore each get their own OrderDefinition instance.
        // The raw map makes this assignment unchecked, so T is whatever the caller asks for.
        ResourceDefinition<T> result = definitions.get(resourceClass);
        // Only a miss goes through the reflective lookup; a second call with the same class
        // returns the very instance created by the first.
        if (result == null) {
            final Class<ResourceDefinition<T>> definitionClass = getDefinitionClass(resourceClass);
            // A null definition class means no mapped interface fits. Nothing is cached then, so
            // each later call with that class repeats the scan and again returns null.
            if (definitionClass != null) {
                try {
                    // Creation needs an accessible no-argument constructor in the definition
                    // class.
                    result = definitionClass.newInstance();
                } catch (InstantiationException e) {
                    // A definition that cannot be built becomes an unchecked error, so callers see
                    // no checked exception and nothing is cached for that class.
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }

                // Caching happens only after creation succeeded.
                definitions.put(resourceClass, result);
            }
        }
        // Null for unmapped classes, so callers must handle that case.
        return result;

    }

    /**
     * Inits the def class map.
     */
    private static void initDefClassMap() {
        // Built once, on the first lookup; each entry maps a core interface to the definition
        // class that describes it.
        defClassMap = new HashMap<Class<?>, Class<?>>();
        // Single and collection interfaces are separate keys with separate definitions, e.g.
        // IBuyerCore gives BuyerDefinition while IBuyersCore gives BuyersDefinition.
        defClassMap.put(IBuyerCore.class, BuyerDefinition.class);
        defClassMap.put(IBuyersCore.class, BuyersDefinition.class);
        defClassMap.put(IEmployeeCore.class, EmployeeDefinition.class);
        defClassMap.put(IEmployeesCore.class, EmployeesDefinition.class);
        defClassMap.put(IOrderCore.class, OrderDefinition.class);
        defClassMap.put(IOrdersCore.class, OrdersDefinition.class);
        defClassMap.put(IOrderItemCore.class, OrderItemDefinition.class);
        defClassMap.put(IOrderItemsCore.class, OrderItemsDefinition.class);
        defClassMap.put(IOrderLogCore.class, OrderLogDefinition.class);
        defClassMap.put(IOrderLogsCore.class, OrderLogsDefinition.class);
        defClassMap.put(IProductCore.class, ProductDefinition.class);
        defClassMap.put(IProductsCore.class, ProductsDefinition.class);
        defClassMap.put(IShopCore.class, ShopDefinition.class);
        defClassMap.put(IShopsCore.class, ShopsDefinition.class);
        defClassMap.put(IWorkflowStateCore.class, WorkflowStateDefinition.class);
        defClassMap.put(IWorkflowStatesCore.class, WorkflowStatesDefinition.class);
        // IPeerCore has no plural counterpart in this map, so only single peers get a definition
        // here.
        defClassMap.put(IPeerCore.class, PeerDefinition.class);
        defClassMap.put(IEventCore.class, EventDefinition.class);
        defClassMap.put(IEventsCore.class, EventsDefinition.class);
        defClassMap.put(IObserverCore.class, ObserverDefinition.class);
        defClassMap.put(IObserversCore.class, ObserversDefinition.class);
        defClassMap.put(IBinaryResourceCore.class, BinaryResourceDefinition.class);
        defClassMap.put(IBinaryResourcesCore.class, BinaryResourcesDefinition.class);
        defClassMap.put(ISoftwareErrorCore.class, SoftwareErrorDefinition.class);
        defClassMap.put(ISoftwareErrorsCore.class, SoftwareErrorsDefinition.class);
        defClassMap.put(IPaymentMethodCore.class, PaymentMethodDefinition.class);
        defClassMap.put(IPaymentMethodsCore.class, PaymentMethodsDefinition.class);
        defClassMap.put(IDeliveryMethodCore.class, DeliveryMethodDefinition.class);
        defClassMap.put(IDeliveryMethodsCore.class, DeliveryMethodsDefinition.class);
        defClassMap.put(ITagCore.class, TagDefinition.class);
        defClassMap.put(ITagsCore.class, TagsDefinition.class);
        defClassMap.put(IPOSOrderCore.class, POSOrderDefinition.class);
        defClassMap.put(IPOSOrdersCore.class, POSOrdersDefinition.class);
    }

    /**
     * Gets the definition class.
     *
     * @param resourceClass the resource class
     * @return the definition class
     */
    @SuppressWarnings("unchecked")
    private static Class getDefinitionClass(final Class resourceClass) {
        // Lazy setup: the map stays null until the first definition lookup.
        if (defClassMap == null) {
            initDefClassMap();
        }
        // Matching uses isAssignableFrom, so any class implementing a key interface finds its
        // definition, e.g. a proxy class implementing IShopCore finds ShopDefinition. If a class
        // implements several key interfaces, the first one in the HashMap's iteration order wins.
        for (final Class<?> keyClass : defClassMap.keySet()) {
            if (keyClass.isAssignableFrom(resourceClass)) {
                // Returns the definition class itself, not an instance; getDefinition does the
                // instantiation.
                return defClassMap.get(keyClass);
            }

        }
        // Null when no key interface is a supertype of the given class.
        return null;
    }

    /**
     * Gets the definition by class.
     *
     * @param <T>             the generic type
     * @param definitionClass the definition class
     * @return the definition by class
     */
    public static <T extends ResourceDefinition> T getDefinitionByClass(final Class<T> definitionClass) {
        // Unlike getDefinition, this neither reads nor fills the cache, so each call yields a new
        // instance of exactly the class given.
        try {
            return definitionClass.newInstance();
        } catch (InstantiationException e) {
            // Checked reflection failures become unchecked ones, the same way getDefinition
            // handles them.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
