/*
 * Parses a shop fixture without franchise data and expects the parsed shop's franchise to be null.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IShopCore;
import com.norlelix.resourcefw.builder.definitions.ShopDefinition;

public class TestShopFranchise extends ResourceTestBase {

  public void testDifferentFormats() throws Exception {
    IShopCore shop = new TestingFileParser().parseFile("testfiles/misc/shop_no_franchise.xml", new ShopDefinition());
    assertEquals(null, shop.getFranchise());
  }
  
}
