/*
 * Checks which orders a merge reports as added when newer order lists are merged into one parsed
 * from a file. The handler's combiner is replaced by a ResourceCombinerWrapper that records the
 * changes of the last merge. Each of two successive merges is expected to report exactly one added
 * order, with a given url.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrdersCore;
import com.norlelix.resourcefw.builder.ResourceCombiner;
import com.norlelix.resourcefw.builder.ResourceCombinerWrapper;
import com.norlelix.resourcefw.builder.ResourceCoreHandler;
import com.norlelix.resourcefw.builder.definitions.FieldName;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.util.ResourceUtil;

import java.util.Map;

/**
 * Tests for combining XML.
 *
 */
public class TestCombining extends ResourceTestBase {

	public void testEnumAttributeDeclaration() throws Throwable {
		TestingFileParser parser = new TestingFileParser();
		OrdersDefinition definition = new OrdersDefinition();
		IOrdersCore orders1 = parser.parseFile("testfiles/misc/orders1.xml", definition);
		ResourceCoreHandler handler = ResourceUtil.getHandler(orders1);
		ResourceCombinerWrapper combinerWrapper = new ResourceCombinerWrapper(handler.getCombiner());
		// The wrapper must be installed before mergeChanges is called, or it records nothing for
		// that merge.
		handler.setCombiner(combinerWrapper);
		Map<FieldName, Object> orders2 = parser.getValueMap("testfiles/misc/orders2.xml", definition);
		handler.mergeChanges(orders2);

		ResourceCombiner.ResourceChanges changes = combinerWrapper.getLastChanges();
		assertEquals(1, changes.getAdded().size());
		assertEquals("http://shop.example:3000/shops/33/orders/81", changes.getAdded().get(0).getUrl());

		// orders3 is merged into state that already includes orders2. A count of 1 asserts that
		// getLastChanges covers only the latest merge, not the earlier one.
		Map<FieldName, Object> orders3 = parser.getValueMap("testfiles/misc/orders3.xml", definition);
		handler.mergeChanges(orders3);
		changes = combinerWrapper.getLastChanges();
		assertEquals(1, changes.getAdded().size());
		assertEquals("http://shop.example:3000/shops/33/orders/82", changes.getAdded().get(0).getUrl());
	}
}
