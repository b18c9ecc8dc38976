/*
 * Exercises validation of a product's unit_price property during creation, once with a value the
 * test expects to be rejected and once with one it expects to be accepted. Each test builds an
 * anonymous InteractionBase: testCore fills an IProductCreation and calls getService().create, the
 * listener's onCreate hands its three arguments to processEventFramework, and processEvent then
 * asserts on them. run is given a different scenario file per test, so each case plays against its
 * own scenario.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.listeners.operation.ProductOperationListener;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.OperationResult;

public class TestCreationValidation extends ResourcefwTest {

    public void testProductCreationValidationInvalid() throws Throwable {

        new InteractionBase() {
            // Kept as a field so testCore can fill it before the create call; the result of that
            // call comes back through the listener, which receives its own creation argument.
            private IProductCreation creation;

            @Override
            protected void testCore() {
                creation = getService().createResourceData(getRootShop().getProducts());

                creation.setCategory(false);
                creation.setDescription("Testing product");
                creation.setName("createTest");
                creation.setParent(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/2"));
                creation.setNextSibling(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/5"));

                // The comma used as decimal separator is what this test expects to be rejected,
                // with the message InvalidPriceFormat.
                creation.getPropertyDefinitions().addItem("unit_price", "2,01");

                getService().create(creation, new ProductOperationListener() {
                    @Override
                    public void onCreate(IProductCreation creation, IProduct resource, OperationResult result) {
                        processEventFramework(creation, resource, result);
                    }
                });
            }

            @Override
            protected void processEvent(Object... parameters) {
                // The indices follow the order in which onCreate passes its arguments to
                // processEventFramework: 0 is the creation, 1 the resource, 2 the result.
                IProduct resource = (IProduct) parameters[1];
                OperationResult result = (OperationResult) parameters[2];

                // A failed validation is expected to produce no resource, so the listener gets
                // null here.
                assertNull(resource);
                assertFalse(result.isSuccess());
                assertEquals("InvalidPriceFormat", result.getValidationResult().getMessage());
            }
        }.run("testfiles/scenarios/CreateProduct.tsc");
    }

    public void testProductCreationValidationValid() throws Throwable {

        new InteractionBase() {
            private IProductCreation creation;

            @Override
            protected void testCore() {
                creation = getService().createResourceData(getRootShop().getProducts());

                creation.setCategory(false);
                creation.setDescription("Testing product");
                creation.setName("createTest");
                creation.setParent(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/2"));
                creation.setNextSibling(getProductByUrl(getRootShop().getProducts(), "http://shop-server.example:3000/shops/1/products/5"));

                // Same request as in the invalid case except for this value, which uses a dot and
                // a suffix and is expected to pass validation.
                creation.getPropertyDefinitions().addItem("unit_price", "2.01EU");

                getService().create(creation, new ProductOperationListener() {
                    @Override
                    public void onCreate(IProductCreation creation, IProduct resource, OperationResult result) {
                        processEventFramework(creation, resource, result);
                    }
                });
            }

            @Override
            protected void processEvent(Object... parameters) {
                IProduct resource = (IProduct) parameters[1];
                OperationResult result = (OperationResult) parameters[2];

                // Only success is checked in this case; the validation message is not inspected.
                assertNotNull(resource);
                assertTrue(result.isSuccess());
            }
        }.run("testfiles/scenarios/CreateProductWithPrice.tsc");
    }

}
