/*
 * Checks the attribute declarations and typed attribute values built when product and order XML
 * files are parsed by TestingFileParser. The definition object passed with the file
 * (ProductsDefinition, ProductDefinition or OrdersDefinition) picks the root type that is
 * returned. Product tests look up a declaration by name, assert its AttributeType, and cast
 * getType() to the matching enum, class or set declaration type. They then call parse with a value
 * name to get the item holding that value's price deltas, codes and flags. Order tests find one
 * order item by URL across all orders and read its attribute values as a ClassItem or a list of
 * SetItem. Each test parses its own file afresh, so no state is shared between tests.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrderCore;
import com.norlelix.model.IOrderItemCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.IProductCore;
import com.norlelix.model.IProductsCore;
import com.norlelix.model.datatypes.Attribute;
import com.norlelix.model.datatypes.AttributeType;
import com.norlelix.model.datatypes.ClassAttributeDeclarationType;
import com.norlelix.model.datatypes.ClassItem;
import com.norlelix.model.datatypes.EnumAttributeDeclarationType;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.SetAttributeDeclarationType;
import com.norlelix.model.datatypes.SetItem;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductDefinition;
import com.norlelix.resourcefw.builder.definitions.ProductsDefinition;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class TestAttributeDeclarations extends ResourceTestBase {

	public void testEnumAttributeDeclaration() throws Exception {

		// The definition decides the returned type: ProductsDefinition gives the product
		// collection searched below.
		IProductsCore rdr = new TestingFileParser().parseFile("testfiles/misc/products.xml", new ProductsDefinition());
		IProductCore prod = null;

		// Linear search with no break keeps the last product whose URL matches, and leaves prod
		// null if none does.
		for (IProductCore p : rdr.getItems()) {
			if ("http://shop-host.example:3000/shops/1/products/1".equals(p.getUrl())) {
				prod = p;
			}
		}

		assertNotNull(prod);
		assertEquals(3, prod.getAttributeDeclarations().getItems().size());

		ProductAttributeDeclaration a = prod.getAttributeDeclarations().getItem("Quality");
		assertNotNull(a);
		assertEquals(AttributeType.CHOICE, a.getAttributeType());
		// The assertion above guards this cast, so a CHOICE declaration with the wrong type object
		// fails on the assert and not with a ClassCastException.
		EnumAttributeDeclarationType t = (EnumAttributeDeclarationType) a.getType();
		assertEquals(2, t.getValueNames().size());
		assertEquals("Value1", t.parse("Value1").getValue());
		assertEquals("val2", t.parse("val2").getValue());

		// One enum value carries a list of price deltas; for val2 it holds three entries, checked
		// position by position.
		List<String> priceDeltas = t.parse("val2").getPriceDelta();
		assertEquals(3, priceDeltas.size());
		assertEquals("1.5", priceDeltas.get(0));
		assertEquals("2.5", priceDeltas.get(1));
		assertEquals("3.5", priceDeltas.get(2));

		// Codes are read by the same indexes 0 to 2 as the price deltas.
		List<String> codes = t.parse("val2").getCodes();
		assertEquals("code1", codes.get(0));
		assertEquals("code2", codes.get(1));
		assertEquals("code3", codes.get(2));

		a = prod.getAttributeDeclarations().getItem("Couleur");
		assertNotNull(a);
		assertEquals(AttributeType.CHOICE, a.getAttributeType());
		t = (EnumAttributeDeclarationType) a.getType();
		assertEquals(3, t.getValueNames().size());
		// Only the first price delta of each colour value is checked.
		assertEquals("", t.parse("Rouge").getPriceDelta().get(0));
		assertEquals("", t.parse("Vert").getPriceDelta().get(0));
		assertEquals("", t.parse("Bleu").getPriceDelta().get(0));
	}

	public void testEnumAttributeDeclarationOrder() throws Exception {
		// With ProductDefinition, parseFile returns one IProductCore instead of a collection.
		IProductCore prod = new TestingFileParser().parseFile("testfiles/misc/productAttOrder.xml", new ProductDefinition());

		assertEquals(1, prod.getAttributeDeclarations().getItems().size());

		ProductAttributeDeclaration a = prod.getAttributeDeclarations().getItem("toto");
		assertNotNull(a);
		assertEquals(AttributeType.CHOICE, a.getAttributeType());
		EnumAttributeDeclarationType t = (EnumAttributeDeclarationType) a.getType();
		assertEquals(3, t.getValueNames().size());

		// Names are compared position by position, so the test fails if getValueNames yields a
		// different iteration order, not only a different name.
		String[] expected = new String[] {"", "", ""};
		int i = 0;
		// The raw Iterator makes the explicit String cast on each element necessary.
		for (Iterator iter = t.getValueNames().iterator(); iter.hasNext();) {
		    assertEquals(expected[i++], (String)iter.next());

		}
	}

	public void testClassAttributeDeclaration() throws Exception {
		IProductsCore rdr = new TestingFileParser().parseFile("testfiles/parser/products.xml", new ProductsDefinition());
		IProductCore prod = null;

		for (IProductCore p : rdr.getItems()) {
			if ("http://shop-host.example:3000/shops/1/products/8".equals(p.getUrl())) {
				prod = p;
			}
		}

		assertNotNull(prod);

		ProductAttributeDeclaration a = prod.getAttributeDeclarations().getItem("Size");
		assertNotNull(a);
		assertEquals(AttributeType.CLASS, a.getAttributeType());
		// A CLASS declaration parses a name into a single item with one price and one code, unlike
		// enum and set items, which carry lists.
		ClassAttributeDeclarationType t = (ClassAttributeDeclarationType) a.getType();
		assertEquals(3, t.getValueNames().size());
		assertEquals("Small", t.parse("Small").getValue());
		assertEquals("", t.parse("Small").getPrice());
		assertEquals("CODE1", t.parse("Small").getCode());
		// BigDecimal equals also compares scale, so a parsed value of 1.50 would not match the
		// expected 1.5.
		assertEquals(new BigDecimal("1.5"), t.parse("Small").getPointsEarned());
		assertEquals(new BigDecimal("15"), t.parse("Small").getPointsRequired());
		// Of the three sizes, only Medium is expected to be flagged as the default.
		assertFalse(t.parse("Small").isDefaultItem());

		assertEquals("Medium", t.parse("Medium").getValue());
		assertEquals("", t.parse("Medium").getPrice());
		assertEquals("CODE2", t.parse("Medium").getCode());
		assertTrue(t.parse("Medium").isDefaultItem());

		assertEquals("Large", t.parse("Large").getValue());
		assertEquals("", t.parse("Large").getPrice());
		assertEquals("CODE3", t.parse("Large").getCode());
		assertFalse(t.parse("Large").isDefaultItem());

	}

	public void testSetAttributeDeclaration() throws Exception {
		IProductsCore rdr = new TestingFileParser().parseFile("testfiles/parser/products.xml", new ProductsDefinition());
		IProductCore prod = null;

		for (IProductCore p : rdr.getItems()) {
			if ("http://shop-host.example:3000/shops/1/products/8".equals(p.getUrl())) {
				prod = p;
			}
		}

		assertNotNull(prod);

		// Same file and product as the class test, now read for its set-typed declaration.
		ProductAttributeDeclaration a = prod.getAttributeDeclarations().getItem("Toppings");
		assertNotNull(a);
		assertEquals(AttributeType.SET, a.getAttributeType());
		SetAttributeDeclarationType t = (SetAttributeDeclarationType) a.getType();
		assertEquals(3, t.getValueNames().size());
		assertEquals("Salt", t.parse("Salt").getValue());
		// Set items, like enum items, carry a list of price deltas and a list of codes; Salt is
		// expected to have three of each.
		List<String> priceDelta = t.parse("Salt").getPriceDelta();
		assertEquals(3, priceDelta.size());
        assertEquals("", priceDelta.get(0));
        assertEquals("", priceDelta.get(1));
        assertEquals("", priceDelta.get(2));
        List<String> codes = t.parse("Salt").getCodes();
        assertEquals(3, codes.size());
        assertEquals("CODE1", codes.get(0));
        assertEquals("CODE2", codes.get(1));
        assertEquals("CODE3", codes.get(2));
        // Salt is the only topping expected to be flagged as the default in the declaration.
        assertTrue(t.parse("Salt").isDefaultItem());

        assertEquals("Pepper", t.parse("Pepper").getValue());
        priceDelta = t.parse("Pepper").getPriceDelta();
        assertEquals(3, priceDelta.size());
        assertEquals("", priceDelta.get(0));
        assertEquals("", priceDelta.get(1));
        assertEquals("", priceDelta.get(2));
        assertFalse(t.parse("Pepper").isDefaultItem());

        assertEquals("Mustard", t.parse("Mustard").getValue());
        priceDelta = t.parse("Mustard").getPriceDelta();
        assertEquals(3, priceDelta.size());
        assertEquals("", priceDelta.get(0));
        assertEquals("", priceDelta.get(1));
        assertEquals("", priceDelta.get(2));
        assertFalse(t.parse("Mustard").isDefaultItem());
	}

	public void testClassOrderAttribute() throws Exception {
		// OrdersDefinition makes the parse return the orders collection; the target item is found
		// by URL with a last-match search, as in the other order test.
		IOrdersCore rdr = new TestingFileParser().parseFile("testfiles/parser/orders.xml", new OrdersDefinition());
		IOrderItemCore oi = null;

		for (IOrderCore o : rdr.getItems()) {
	        for (IOrderItemCore i : o.getOrderItems().getItems()) {
	        	if ("http://shop-host.example:3000/shops/1/orders/1/order_items/2".equals(i.getUrl())) {
	        		oi = i;
				}
			}
		}

		assertNotNull(oi);

		Attribute size = oi.getAttributes().getItem("Size");
		assertNotNull(size);

		// A class attribute's value is a single ClassItem, while a set attribute's value, in the
		// next test, is a List of SetItem.
		ClassItem c = (ClassItem) size.getValue();
		assertEquals("Large", c.getValue());
		assertEquals("", c.getPrice());
	}

	public void testSetOrderAttribute() throws Exception {
		IOrdersCore rdr = new TestingFileParser().parseFile("testfiles/parser/orders.xml", new OrdersDefinition());
		IOrderItemCore oi = null;

		for (IOrderCore o : rdr.getItems()) {
	        for (IOrderItemCore i : o.getOrderItems().getItems()) {
	        	if ("http://shop-host.example:3000/shops/1/orders/1/order_items/2".equals(i.getUrl())) {
	        		oi = i;
				}
			}
		}

		assertNotNull(oi);

		Attribute toppings = oi.getAttributes().getItem("Toppings");
		assertNotNull(toppings);

		// Unchecked cast; the two chosen toppings are checked in the order the parser returns
		// them.
		List<SetItem> s = (List<SetItem>) toppings.getValue();
		assertEquals(2, s.size());
	    assertEquals("Pepper", s.get(0).getValue());
	    assertEquals("", s.get(0).getPriceDelta().get(0));
	    assertFalse(s.get(0).isDefaultItem());
	    assertEquals("Mustard", s.get(1).getValue());
	    assertEquals("", s.get(1).getPriceDelta().get(0));
	    // The default flag here is read from the order item itself: Mustard is expected to be
	    // flagged, Pepper not.
	    assertTrue(s.get(1).isDefaultItem());
	}

	/**
	 * Checks that a declaration whose codes list has empty entries keeps every position. The first
	 * and last codes are expected to be empty strings, and the list must still have four entries,
	 * the same count as the price deltas.
	 */
	public void testEnumAttributeDeclarationWithEmptyCode() throws Exception {

		IProductsCore rdr = new TestingFileParser().parseFile("testfiles/misc/products.xml", new ProductsDefinition());
		IProductCore prod = null;

		for (IProductCore p : rdr.getItems()) {
			if ("http://shop-host.example:3000/shops/1/products/3".equals(p.getUrl())) {
				prod = p;
			}
		}

		assertNotNull(prod);
		assertEquals(1, prod.getAttributeDeclarations().getItems().size());

		ProductAttributeDeclaration a = prod.getAttributeDeclarations().getItem("Something");
		assertNotNull(a);
		assertEquals(AttributeType.CHOICE, a.getAttributeType());
		EnumAttributeDeclarationType t = (EnumAttributeDeclarationType) a.getType();
		assertEquals(1, t.getValueNames().size());
		assertEquals("A value", t.parse("A value").getValue());

		List<String> priceDeltas = t.parse("A value").getPriceDelta();
		// Four price deltas, all present, against which the codes below line up by index.
		assertEquals(4, priceDeltas.size());
		assertEquals("1.5", priceDeltas.get(0));
		assertEquals("2.5", priceDeltas.get(1));
		assertEquals("3.5", priceDeltas.get(2));
		assertEquals("4.5", priceDeltas.get(3));

		List<String> codes = t.parse("A value").getCodes();
		assertEquals(4, codes.size());
		assertEquals("", codes.get(0));
		assertEquals("code2", codes.get(1));
		assertEquals("code3", codes.get(2));
		// The last code is expected to be an empty string and still counted, so the list size
		// stays four.
		assertEquals("", codes.get(3));
	}

}
