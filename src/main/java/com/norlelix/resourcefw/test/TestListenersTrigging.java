/*
 * Checks the order in which state listeners and operation listeners fire for product create,
 * update and delete. Each test registers a state listener, on the products collection or on one
 * product, that appends a label to a shared list. It then starts the operation through
 * getService() with an operation listener that forwards to processEventFramework, and processEvent
 * appends a second label. testDone expects exactly two labels, with the state change first and the
 * operation completion second. run is given the scenario file for that operation.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.ProductListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.ProductsListener;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;

import java.util.ArrayList;
import java.util.List;

public class TestListenersTrigging extends ResourcefwTest {

    public void zztestCreate() throws Throwable {
        new InteractionBase() {
            // Both the state listener and processEvent write to this list, so every access is
            // synchronized on the list itself.
            private List<String> events = new ArrayList<String>();

            @Override
            protected void testCore() throws Throwable {
                // Registered before the create call so that it is already in place when the
                // addition is reported.
                getRootShop().getProducts().addResourceStateListener(new ProductsListener() {

                    @Override
                    public void onChildAdded(IProduct resource) {
                        synchronized (events) {
                            events.add("Child is added");
                        }
                    }
                });
                // Created from the products collection; no properties are added, only the category
                // flag, name, description, parent and next sibling.
                IProductCreation creation = getService().createResourceData(getRootShop().getProducts());

                creation.setCategory(false);
                creation.setDescription("Testing product");
                creation.setName("createTest");
                creation.setParent(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/2"));
                creation.setNextSibling(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/5"));

                getService().create(creation, new ProductOperationListener() {
                    @Override
                    public void onCreate(IProductCreation creation, IProduct resource, OperationResult result) {
                        processEventFramework(creation, resource, result);
                    }
                });
            }

            @Override
            protected void processEvent(Object... parameters) {
                // The incoming parameters are ignored; only the fact that the operation finished
                // is recorded.
                synchronized (events) {
                    events.add("Operation is complete");
                }
            }

            @Override
            protected void testDone() throws Throwable {
                // Exactly two entries are expected, one child-added label and one completion
                // label; a second notification of either kind would break this count.
                assertEquals(2, events.size());

                assertEquals("Child is added", events.get(0));
                assertEquals("Operation is complete", events.get(1));
            }
        }.run("testfiles/scenarios/CreateProduct.tsc");
    }

    public void testUpdate() throws Throwable {
        new InteractionBase() {
            private List<String> events = new ArrayList<String>();

            @Override
            protected void testCore() throws Throwable {
                // The listener is attached to this single product rather than to the collection,
                // because the test expects onChange on the product itself.
                IProduct product = getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/7");
                product.addResourceStateListener(
                        new ProductListener() {

                            @Override
                            public void onChange(IProduct resource) {
                                synchronized (events) {
                                    events.add("Product is updated");
                                }
                            }
                        });

                // getResourceCreation on an existing product yields a creation object that is
                // edited and then passed to update instead of create.
                IProductCreation creation = product.getResourceCreation();
                creation.setName("Pizza Baritaine");
                creation.setDescription("Description after updating");

                getService().update(creation, new ProductOperationListener() {
                    @Override
                    public void onUpdate(IProductCreation creation, IProduct resource, OperationResult result) {
                        processEventFramework(creation, resource, result);
                    }
                });
            }

            @Override
            protected void processEvent(Object... parameters) {
                synchronized (events) {
                    events.add("Operation is complete");
                }
            }

            @Override
            protected void testDone() throws Throwable {
                // The product's onChange must be recorded before the operation callback; if the
                // two swap, the get(0) check fails.
                assertEquals(2, events.size());

                assertEquals("Product is updated", events.get(0));
                assertEquals("Operation is complete", events.get(1));
            }
        }.run("testfiles/scenarios/UpdateProduct.tsc");
    }

    public void zztestDelete() throws Throwable {
        new InteractionBase() {
            private List<String> events = new ArrayList<String>();

            @Override
            protected void testCore() throws Throwable {
                getRootShop().getProducts().addResourceStateListener(new ProductsListener() {

                    @Override
                    public void onChildRemoved(IProduct resource) {
                        synchronized (events) {
                            events.add("Child is deleted");
                        }
                    }
                });
                IProduct product = getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/7");

                // delete takes both the product and the collection it is removed from, and that
                // collection is the one whose ProductsListener expects onChildRemoved.
                getService().delete(product, getRootShop().getProducts(), new ProductOperationListener() {
                    @Override
                    public void onDelete(IProduct resource, OperationResult result) {
                        // onDelete has no creation argument, so processEventFramework receives
                        // only the resource and the result here.
                        processEventFramework(resource, result);
                    }
                });
            }

            @Override
            protected void processEvent(Object... parameters) {
                synchronized (events) {
                    events.add("Operation is complete");
                }
            }

            @Override
            protected void testDone() throws Throwable {
                // As in the other tests, the state event is expected first and the completion
                // second, with nothing else recorded.
                assertEquals(2, events.size());

                assertEquals("Child is deleted", events.get(0));
                assertEquals("Operation is complete", events.get(1));
            }
        }.run("testfiles/scenarios/DeleteProduct.tsc");
    }

}
