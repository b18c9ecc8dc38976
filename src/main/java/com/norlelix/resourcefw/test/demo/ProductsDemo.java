/*
 * Runs a full product lifecycle on a shop. A listener prints the product list whenever a product
 * is added or removed. The demo then creates a product with an integer "quantity" declaration and
 * a "unit_price" property, updates it to remove both, and finally deletes it. Each of the three
 * server calls is made while holding mutex and followed by wait, and the matching callback
 * notifies, so the steps run strictly in order. The created product reaches the main thread
 * through the newProduct field.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.IntegerAttributeDeclarationType;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.ProductsListener;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.resourcefw.util.AttributeUtil;
import com.norlelix.util.ModelParameters;

public class ProductsDemo extends BaseDemo {
    private ResourceService service = null;
    
    private Object mutex = new Object();
    
    public static void main(String[] args) {
        ModelParameters.testRun = true;
        new ProductsDemo().run();
    }
    
    /**
     * Written by the onCreate callback and read by run after wait returns. The monitor hand-off
     * makes the write visible to the main thread. It is null until creation completes.
     */
    private IProduct newProduct;

    @Override
    public void run() {
        try {
            service = ResourceService.create("http://demo-server.example:3000", "peers", "");
            
            final IShop rootShop = getRootShop(service, "sampleshop", "<password>");
            
            // This listener only prints and never touches mutex, so it has no effect on the order
            // of the steps below.
            rootShop.getProducts().addResourceStateListener(new ProductsListener() {
                @Override
                public void onChildAdded(IProduct resource) {
                    System.out.println("\nAdded " + resource.getUrl());
                    for (IProduct product : rootShop.getProducts().getItems()) {
                        System.out.println("Now: " + product.getUrl());
                    }
                }

                @Override
                public void onChildRemoved(IProduct resource) {
                    System.out.println("\nDeleted " + resource.getUrl());
                    for (IProduct product : rootShop.getProducts().getItems()) {
                        System.out.println("Now: " + product.getUrl());
                    }
                }
            });
            
            // A blank creation object is obtained for the shop's products collection and filled in
            // before create is called.
            IProductCreation creation = (IProductCreation) service.createResourceData(rootShop.getProducts());
            creation.setName("Test");
            // The parent is the shop's product root, nextSibling is null and the category flag is
            // false.
            creation.setParent(rootShop.getProductRoot());
            creation.setDescription("Test product");
            creation.setNextSibling(null);
            creation.setCategory(false);
            creation.getAttributeDeclarations().addItem(AttributeUtil.createProductAttributeDeclaration(
                    "quantity", 
                    new IntegerAttributeDeclarationType("integer")));
            creation.getPropertyDefinitions().addItem("unit_price", "1.2");
            
            // The lock is taken before create so the callback's notify cannot run before wait
            // releases the monitor.
            synchronized (mutex) {
                service.create(creation, new ProductOperationListener() {
                    @Override
                    public void onCreate(IProductCreation creation, IProduct product, OperationResult operationResult) {
                        try {
                            newProduct = product;
                            System.out.println(newProduct.getUrl());
                            for (PropertyDefinition prop : newProduct.getPropertyDefinitions().getItems()) {
                                System.out.println(prop.getName() + ": " + prop.getValue());
                            }
                            for (ProductAttributeDeclaration<?> decl : newProduct.getAttributeDeclarations().getItems()) {
                                System.out.println(decl.getName() + ": " + decl.getTypeName());
                            }
                            System.out.println(newProduct.getNextSibling());
                            if (newProduct.getNextSibling() != null) {
                                System.out.println(newProduct.getNextSibling().getUrl());
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally {
                            // The notify sits in finally so the main thread is released even if
                            // printing throws, for example when product is null. In that case run
                            // then fails on newProduct at its next statement and goes to the catch
                            // block.
                            synchronized (mutex) {
                                mutex.notify();
                            }
                        }
                    }
                });
                mutex.wait();
            }
            
            System.out.println("Category after creation: " + newProduct.isCategory());
            
            // One listener serves both the update and the delete. onUpdate and onDelete notify,
            // but onRead only prints, so a read made with this listener must not be followed by
            // wait.
            ProductOperationListener listener = new ProductOperationListener() {
                @Override
                public void onRead(IProduct product, String requestIdentifier, OperationResult operationResult) {
                    System.out.println("Product is read");
                }
                
                @Override
                public void onDelete(IProduct product, OperationResult operationResult) {
                    synchronized (mutex) {
                        mutex.notify();
                    }
                }

                @Override
                public void onUpdate(IProductCreation creation, IProduct product, OperationResult operationResult) {
                    System.out.println(product.getUrl() + " is updated");
                    synchronized (mutex) {
                        mutex.notify();
                    }
                }
            };
            
            // A fresh creation is built from the stored product. Removing by name undoes the
            // "quantity" declaration and the "unit_price" property added at creation.
            creation = newProduct.getResourceCreation();
            creation.getAttributeDeclarations().removeItem("quantity");
            creation.getPropertyDefinitions().removeItem("unit_price");
            synchronized (mutex) {
                service.update(creation, listener);
                mutex.wait();
            }
            // isCategory is read again on the same object after the update callback has run.
            System.out.println("Category after updating: " + newProduct.isCategory());
            
            
            
            synchronized (mutex) {
                // The products collection is passed along with the product. onDelete notifies
                // whatever the result, and the result is not checked.
                service.delete(newProduct, rootShop.getProducts(), listener);
                mutex.wait();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        finally {
            if (service != null) {
                service.stop();
            }
        }
    }
}
