/*
 * Finds one product of a signed-in shop by its exact URL and prints its number of attribute
 * declarations, with each declaration's name and type name. It then builds a standalone string
 * attribute and prints its value. No explicit read is made here; the product list is used as
 * getRootShop leaves it.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.datatypes.Attribute;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.service.ResourceService;

public class ProductAttributesDemo extends BaseDemo {

    public static void main(String[] args) {
        new ProductAttributesDemo().run();
    }
    
    private ResourceService service = null;

    @Override
    public void run() {
        try {
            service = ResourceService.create("http://shop-api.example:3000", "peers", "");
            
            final IShop rootShop = getRootShop(service, "shop-three", "<password>");
            IProduct product = null;
            // The loop does not stop at a match, so if several products shared the URL the last
            // one would be kept.
            for (IProduct p :  rootShop.getProducts().getItems()) {
                if ("http://shop-api.example:3000/shops/3/products/432".equals(p.getUrl())) {
                    product = p;
                }
            }
            if (product != null) {
                System.out.println("Attribute count: " + product.getAttributeDeclarations().getItems().size());
                for (ProductAttributeDeclaration<?> declaration : product.getAttributeDeclarations().getItems()) {
                    System.out.println(declaration.getName() + ": " + declaration.getTypeName());
                }
                // The attribute is only built and printed; it is never attached to the product.
                Attribute attr = new Attribute("attr3", "string", "to_be_humanized");
                System.out.println("Attribute value: " + attr.getValue());
                
            }
            else {
                System.out.println("Product isn't found");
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
