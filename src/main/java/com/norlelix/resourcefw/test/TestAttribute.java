/*
 * Checks that Attribute turns a raw text value into a typed value chosen by a type name ("string",
 * "integer", "boolean", "enum"). It then checks the typed attribute set of one order item parsed
 * from an orders XML file. The constructor tests build Attribute directly from a name, a type name
 * and a text. The parsing test walks every order and each of its items, keeps the attribute set of
 * the item whose URL matches, then asserts the set's size and each attribute's value or type by
 * name.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrderCore;
import com.norlelix.model.IOrderItemCore;
import com.norlelix.model.IOrdersCore;
import com.norlelix.model.datatypes.Attribute;
import com.norlelix.model.datatypes.AttributeSet;
import com.norlelix.model.datatypes.AttributeValueType;
import com.norlelix.model.datatypes.EnumItem;

import java.util.List;

public class TestAttribute extends ResourceTestBase {

    /**
     * Directory prefix joined to the file name in testParsingAttribute before the path is handed
     * to resourceFromFile from the base class.
     */
    private final static String FILE_PATH  = "testfiles/parser/";

    public void testStringAttribute() throws Exception {
        Attribute<String> a = new Attribute<String>("Attribute", "string", "");
        assertEquals("", a.getValue());
    }

    public void testIntegerAttribute() throws Exception {
        Attribute<Integer> a = new Attribute<Integer>("Attribute", "integer", "10");
        assertEquals(new Integer(10), a.getValue());
    }

    public void testBooleanAttributeTrue() throws Exception {
        Attribute<Boolean> a = new Attribute<Boolean>("Attribute", "boolean", "true");
        assertEquals(Boolean.TRUE, a.getValue());
    }

    public void testBooleanAttributeFalse() throws Exception {
        // Text other than "true" is expected to read as FALSE rather than raise an error.
        Attribute<Boolean> a = new Attribute<Boolean>("Attribute", "boolean", "not true");
        assertEquals(Boolean.FALSE, a.getValue());
    }

    public void testEnumAttribute() throws Exception {
        Attribute<List<EnumItem>> a = new Attribute<List<EnumItem>>("Attribute", "enum", "");
        List<EnumItem> e = a.getValue();
        assertEquals(2, e.size());
        assertEquals("", e.get(0).getValue());
        assertEquals("", e.get(0).getPriceDelta());
        assertEquals("", e.get(1).getValue());
        assertEquals("", e.get(1).getPriceDelta());
    }

    public void testParsingAttribute() throws Throwable {
        IOrdersCore rdr = resourceFromFile(IOrdersCore.class, FILE_PATH + "orders.xml");
        AttributeSet set = null;

        // The search never breaks, so if several items shared the URL the last one would win. If
        // none matches, set stays null and the assertNotNull below fails the test.
        for(IOrderCore o : rdr.getItems()) {
            for(IOrderItemCore i : o.getOrderItems().getItems()) {
                if("http://shop-host.example:3000/shops/1/orders/1/order_items/1".equals(i.getUrl())) {
                    set = i.getAttributes();
                }
            }
        }

        assertNotNull(set);
        assertEquals(6, set.getItems().size());
        // Declared raw, so getValue returns Object and each check compares against an object of
        // the expected class (Integer, String, List).
        Attribute a;

        a = set.getItem("quantity");
        assertNotNull(a);
        assertEquals(new Integer(1),a.getValue());

        a = set.getItem("size");
        assertNotNull(a);
        assertEquals("small", a.getValue());

        a = set.getItem("quality");
        assertNotNull(a);
        assertEquals("high enough", a.getValue());

        a = set.getItem("Couleur");
        assertNotNull(a);
        assertEquals("Rouge", a.getValue());

        a = set.getItem("Couleur2");
        assertNotNull(a);
        assertEquals(AttributeValueType.ENUM,a.getType());
        // This unchecked cast holds only because the type was asserted as ENUM just before it.
        List<EnumItem> e = (List<EnumItem>)a.getValue();

        assertEquals(2, e.size());
        assertEquals("Rouge", e.get(0).getValue());
        assertEquals("", e.get(0).getPriceDelta());
        assertEquals("Bleu", e.get(1).getValue());
        assertEquals("", e.get(1).getPriceDelta());
    }

}
