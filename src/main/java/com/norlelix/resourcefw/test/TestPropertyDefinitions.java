/*
 * Parses an XML fixture of products whose property definitions are written in different formats.
 * The tests index the parsed items by URL and check the typed values that
 * PropertyDefinitionSetCore returns. They also check that a wrapper, and a creation made from that
 * wrapper, show the same values as the core.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IProductCore;
import com.norlelix.model.IProductsCore;
import com.norlelix.model.datatypes.PropertyDefinitionSetCore;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.util.ModelParameters;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class TestPropertyDefinitions extends ResourceTestBase {
  @Override
  protected void setUp() throws Exception {
    // Sets the flag before each test method.
    ModelParameters.testRun = true;
  }
  
  @SuppressWarnings("unchecked")
  public void testDifferentFormats() throws Exception {
    
    IProductsCore products = new TestingFileParser().parseFile("testfiles/parser/productsPropertyDefVariants.xml", new ProductsDefinition());
    IProductCore product = null;
    
    // Indexes the parsed items by URL; if a URL repeats, the later item replaces the earlier one.
    Map<String, IProductCore> productMap = new HashMap<String, IProductCore>();
    for (IProductCore prod:products.getItems()) {
      productMap.put(prod.getUrl(), prod);
    }
    
    product = productMap.get("http://shop-server.example:3000/shops/1/products/3");
    assertNotNull(product);
    
    PropertyDefinitionSetCore properties = product.getPropertyDefinitions();
    
    // Product 3 must yield seven property definition items from the fixture.
    assertEquals(7, properties.getItems().size());

    assertEquals("http://media-host.example:3000/shops/1/binary_resources/1", properties.getPicture().getUrl());
    assertEquals("http://media-host.example:3000/shops/1/binary_resources/2", properties.getThumbnail().getUrl());
    
    assertEquals("100 EUR", properties.getPrice());
    
    assertEquals("5.5", properties.getVat());
    assertEquals("CODE_PROPERTY", properties.getCode());
    // BigDecimal.equals compares scale, so the parsed value must be exactly 1.50; 1.5 would fail.
    assertEquals(new BigDecimal("1.50"), properties.getPointsEarned());
    assertEquals(new BigDecimal("15.00"), properties.getPointsRequired());
    
    product = productMap.get("http://shop-server.example:3000/shops/1/products/1");
    // Product 1 stores its price in another format, and the getter returns the raw text 7.5EU
    // unchanged.
    assertEquals("7.5EU", product.getPropertyDefinitions().getPrice());
  }
  
  public void testCreationEmpty() throws Exception {
    IProductsCore products = new TestingFileParser().parseFile("testfiles/parser/productsPropertyDefVariants.xml", new ProductsDefinition());
    IProductCore productCore = null;
    
    Map<String, IProductCore> productMap = new HashMap<String, IProductCore>();
    for (IProductCore prod:products.getItems()) {
      productMap.put(prod.getUrl(), prod);
    }
    
    productCore = productMap.get("http://shop-server.example:3000/shops/1/products/3");
    assertNotNull(productCore);
    
    IProduct product = (IProduct) ResourceFactory.createWrapper(productCore);
    
    assertEquals("100 EUR", product.getPropertyDefinitions().getPrice());
    
    // A creation taken from the wrapper must already carry the stored price and picture before any
    // edit.
    IProductCreation creation = product.getResourceCreation();
    assertEquals("100 EUR", creation.getPropertyDefinitions().getPrice());
    assertEquals("http://media-host.example:3000/shops/1/binary_resources/1", creation.getPropertyDefinitions().getPicture().getUrl());
  }
  
}
