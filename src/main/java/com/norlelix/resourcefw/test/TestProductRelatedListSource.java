/*
 * Tests the related-resource lists that ProductRelatedListSource reports for stored products and
 * for pending product creations. Each test builds products from empty cores with a URL. Stored
 * relations are written straight into a core's value map through setParent and setSibling. Pending
 * relations go onto an IProductCreation. The test then compares the URLs in the result's read
 * list, or checks for a null result. The mapping the tests expect is that parent /products/1
 * yields the read URL /products/?parent=1.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IProductCore;
import com.norlelix.model.IProductsCore;
import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IProduct;
import com.norlelix.resourcefw.asyncresources.IProducts;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.PropertyDefinitionSet;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.builder.ResourceCreationFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.ProductDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;
import com.norlelix.resourcefw.builder.related.ProductRelatedListSource;
import com.norlelix.resourcefw.builder.related.RelatedList;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import junit.framework.TestCase;

public class TestProductRelatedListSource extends TestCase { 
  
  public void testDelete() throws Exception {
    IProduct product = createProduct("/products/2");
    IProduct parent = createProduct("/products/1");
    
    // The parent goes only into the stored core, so the product looks as if it had been loaded
    // with that parent.
    setParent(product, parent);
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    assertList(source.getRelatedResources(product), 
        "/products/?parent=1"); 
  }

  public void testDeleteNoParent() throws Exception {
    IProduct product = createProduct("/products/2");
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    // A product without a parent must give a null RelatedList, not an empty one; assertNull tells
    // the two apart.
    assertNull(source.getRelatedResources(product)); 
  }

  @SuppressWarnings("unchecked")
  public void testCreateWithSibling() throws Exception {
    IProducts parent = createProducts("/products/");
    
    // The creation is built from the collection, so it stands for a new product whose parent and
    // sibling exist only on the creation.
    IProductCreation product = (IProductCreation) ResourceCreationFactory.create(parent);
    IProduct productParent = createProduct("/products/1");
    IProduct nextSibling = createProduct("/products/2");
    
    product.setParent(productParent);
    // The expected result matches testCreateNoSibling, so setting a next sibling must add no URL
    // beyond the parent's list.
    product.setNextSibling(nextSibling);
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    assertList(source.getRelatedResources(product), 
        "/products/?parent=1"); 
  }

  @SuppressWarnings("unchecked")
  public void testCreateNoSibling() throws Exception {
    IProducts parent = createProducts("/products/");
    
    IProductCreation product = (IProductCreation) ResourceCreationFactory.create(parent);
    IProduct productParent = createProduct("/products/1");
    
    product.setParent(productParent);
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    assertList(source.getRelatedResources(product), 
        "/products/?parent=1"); 
  }

  public void testUpdateParentChanged() throws Exception {
    IProduct product = createProduct("/products/3");
    // The creation wraps an existing product, which allows a stored parent (setParent below) and a
    // pending one (creation.setParent) to differ.
    IProductCreation creation = (IProductCreation) ResourceCreationFactory.create(product);
    
    IProduct oldParent = createProduct("/products/1");
    IProduct newParent = createProduct("/products/2");
    
    setParent(product, oldParent);
    creation.setParent(newParent);
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    // Both the old parent's list and the new parent's list are expected; assertList does not check
    // their order.
    assertList(source.getRelatedResources(creation), 
        "/products/?parent=1", 
        "/products/?parent=2"); 
  }

  public void testUpdateParentStillSiblingChanged() throws Exception {
    IProduct product = createProduct("/products/4");
    IProductCreation creation = (IProductCreation) ResourceCreationFactory.create(product);
    
    IProduct parent = createProduct("/products/1");
    IProduct oldSibling = createProduct("/products/2");
    IProduct newSibling = createProduct("/products/3");
    
    setParent(product, parent);
    setSibling(product, oldSibling);
    
    creation.setParent(parent);
    creation.setNextSibling(newSibling);
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    // The parent is the same on both sides, so only one entry is expected even though the sibling
    // changed.
    assertList(source.getRelatedResources(creation), 
        "/products/?parent=1");
  }

  public void testUpdateNoRelatedChanges() throws Exception {
    IProduct product = createProduct("/products/3");
    IProductCreation creation = (IProductCreation) ResourceCreationFactory.create(product);
    
    IProduct parent = createProduct("/products/1");
    IProduct sibling = createProduct("/products/2");
    
    setParent(product, parent);
    setSibling(product, sibling);
    creation.setParent(parent);
    creation.setNextSibling(sibling);
    
    ProductRelatedListSource source = new ProductRelatedListSource();
    // With nothing changed, the result is an empty but non-null RelatedList, unlike
    // testDeleteNoParent.
    RelatedList result = source.getRelatedResources(creation);
    assertEquals(0, result.getResourcesToRead().size());
    assertEquals(0, result.getResourcesToDelete().size());
  }

  public void testUpdatePictureThatHadNoValue() throws Exception {
    IProduct product = createProduct("/products/3");
    // The picture key is present but holds null, and it is put into the core before the creation
    // is made, so the creation starts from a null picture.
    PropertyDefinitionSet definitions = new PropertyDefinitionSet();
    definitions.addItem(IProduct.PROPERTY_PICTURE, null);
    ResourceUtil.getHandler(ResourceUtil.getHandler(product).getDelegate()).getValueMap()
        .put(FieldName.propertyDefinitions, definitions);
    IProductCreation creation = (IProductCreation) ResourceCreationFactory.create(product);
    // The new picture value is set only on the creation; the stored core keeps null.
    creation.getPropertyDefinitions().addItem(IProduct.PROPERTY_PICTURE, "http://shop-server.example:3000/binary_resources/1");
    
    // The old picture had no value, so no binary resource is to be deleted.
    RelatedList result = new ProductRelatedListSource().getRelatedResources(creation);
    assertEquals(0, result.getResourcesToDelete().size());
    // A creation proxy can be looked up in a collection.
    assertTrue(java.util.Collections.singleton(creation).contains(creation));
  }

  /**
   * Round-trips a wrapper through Java serialization in memory. The name is written into the
   * core's value map and read back through the wrapper getter, so the data behind the wrapper must
   * survive the round trip.
   */
  public void testProductSurvivesSerialization() throws Exception {
    IProduct product = createProduct("/products/7");
    ResourceUtil.getHandler(ResourceUtil.getHandler(product).getDelegate()).getValueMap().put(FieldName.name, "Crepe");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(product);
    IProduct copy = (IProduct) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals("Crepe", copy.getName());
  }

  /**
   * Checks that the read list holds exactly the given URLs, in any order. With no URLs, a null
   * list passes.
   */
  private void assertList(RelatedList list, String ... urls) {
    // A call with no URLs passes an empty array, not null. A non-null list must then have an empty
    // read list, and the code goes on to the general checks with length 0.
    if (urls == null || urls.length == 0) {
      if (list == null) {
        return;
      } else {
        assertEquals(0, list.getResourcesToRead().size());
      }
    }
    assertNotNull(list);
    // The size check together with the membership loop means no extra URLs are allowed. A repeated
    // URL would match the same entry twice and pass only if the sizes agree.
    assertEquals(urls.length, list.getResourcesToRead().size());
    for (String url:urls) {
      boolean found = false;
      for(Pair<IResource,String> props:list.getResourcesToRead()) {
        // found is OR-accumulated over every entry, so one match anywhere in the list is enough.
        found |= url.equals(props.getFirst().getUrl());
      }
      if (!found) {
        fail("Url "+url+" wasn't found");
      }
    }
  }
  
  /**
   * Stores a parent the way a load would. The code unwraps the wrapper to its core, takes that
   * core's own handler to reach the value map, and stores the parent's core under
   * FieldName.parent.
   */
  private void setParent(IProduct product, IProduct parent) {
    ResourceCoreHandler productHandler = ResourceUtil.getHandler(ResourceUtil.getHandler(product).getDelegate());
    IResourceCore parentCore = ResourceUtil.getHandler(parent).getDelegate();
    productHandler.getValueMap().put(FieldName.parent, parentCore);
  }

  /**
   * Same as setParent, but stores the sibling's core under FieldName.nextSibling.
   */
  private void setSibling(IProduct product, IProduct sibling) {
    ResourceCoreHandler productHandler = ResourceUtil.getHandler(ResourceUtil.getHandler(product).getDelegate());
    IResourceCore parentCore = ResourceUtil.getHandler(sibling).getDelegate();
    productHandler.getValueMap().put(FieldName.nextSibling, parentCore);
  }

  /**
   * Builds an empty product core at the given URL from a fresh ProductDefinition and wraps it.
   * createProducts does the same for a collection.
   */
  private IProduct createProduct(String url) {
    IProductCore core = ResourceCoreFactory.createEmpty(new ProductDefinition(), url);
    return (IProduct) ResourceFactory.createWrapper(core);
  }

  private IProducts createProducts(String url) {
    IProductsCore core = ResourceCoreFactory.createEmpty(new ProductsDefinition(), url);
    return (IProducts) ResourceFactory.createWrapper(core);
  }
  
}
