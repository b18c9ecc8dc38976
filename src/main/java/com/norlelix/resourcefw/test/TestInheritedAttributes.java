/*
 * Parses a products XML file into core objects, picks one product by URL, wraps it, and compares
 * its full attribute declarations with its own. SaxBuilder turns the XML into a FieldName-to-value
 * map. ResourceCoreFactory.create builds the IProductsCore from that map and the definition, and
 * ResourceFactory.createWrapper turns the chosen core into an IProduct.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IProductCore;
import com.norlelix.model.IProductsCore;
import com.norlelix.model.datatypes.ProductAttributeDeclarationSet;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.SaxBuilder;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.cache.CacheManager;
import com.norlelix.resourcefw.cache.MapResourceCache;
import com.norlelix.util.FileSystem;

import java.util.Map;

public class TestInheritedAttributes extends ResourceTestBase {

    private static final String TEST_FILE_PATH = "testfiles/misc/products.xml";

    public void testInheritance() throws Throwable {
        // The cache manager is installed on the static factory before any core is created below.
        ResourceCoreFactory.setCacheManager(CacheManager.getInstance(MapResourceCache.class));
        ProductsDefinition definition = new ProductsDefinition();
        SaxBuilder<IProductsCore> builder = new SaxBuilder<IProductsCore>(definition);
        String xml = FileSystem.fileToString(TEST_FILE_PATH);
        Map<FieldName, Object> valueMap = builder.run(xml);
        IProductsCore products = ResourceCoreFactory.create(definition, valueMap);
        IProductCore targetProduct = null;
        // There is no break, so if several items shared the URL the last one would be kept; if no
        // item matches, targetProduct stays null and the next assertion fails.
        for (IProductCore product : products.getItems()) {
            if ("http://shop-server.example:3000/shops/1/products/57".equals(product.getUrl())) {
                targetProduct = product;
            }
        }
        assertNotNull(targetProduct);
        IProduct wrappedProduct = (IProduct) ResourceFactory.createWrapper(targetProduct);
        ProductAttributeDeclarationSet result;
        result = wrappedProduct.getAttributeDeclarations();
        // Four declarations in total against two own ones below: Color and Couleur appear only in
        // the full set, while Quantity and Quality appear in both.
        assertEquals(4, result.getItems().size());
        assertEquals("integer", result.getItem("Color").getTypeName());
        assertEquals("enum", result.getItem("Couleur").getTypeName());
        assertEquals("integer", result.getItem("Quantity").getTypeName());
        assertEquals("boolean", result.getItem("Quality").getTypeName());
        result = wrappedProduct.getOwnAttributeDeclarations();
        assertEquals(2, result.getItems().size());
        assertEquals("integer", result.getItem("Quantity").getTypeName());
        assertEquals("boolean", result.getItem("Quality").getTypeName());
    }
}
