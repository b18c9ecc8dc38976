/*
 * Checks that an OrdersListener receives onChildAdded only for orders that appear on a reload. A
 * stub transport answers successive GETs with prepared orders documents. The first read runs
 * before the listener exists. The second read, through ReadResourceRunner, adds order2 and order3
 * around the already known order1.
 */
package com.norlelix.resourcefw.test;

import com.norlelix.model.IOrdersCore;
import com.norlelix.model.datatypes.TransportException;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceCoreService;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.OrdersDefinition;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class TestStateListener extends ResourcefwTest {
  
  public void testResourceAdded() throws Throwable {
    ResourceCoreService service = new ResourceCoreService(new TestingAccess(new TestingTransport()), "", "");
    IOrdersCore orders = ResourceCoreFactory.createEmpty(new OrdersDefinition(), "orders1");
    
    // Preload the orders with one order
    service.read(orders);
    
    IOrders wrapper = (IOrders) ResourceFactory.createWrapper(orders);
    final List<String> addedChilds = new ArrayList<String>();
    // The listener is registered after the preload, so order1 from the first response is never
    // reported.
    wrapper.addResourceStateListener(new OrdersListener() {
      @Override
      public void onChildAdded(IOrder resource) {
        addedChilds.add(resource.getUrl());
      }
    });
    
    // Reload the wrapper; the second response adds two more orders
    new ReadResourceRunner<>(wrapper, "", null, service, true).run();
    
    // order2 and order3 are expected in the order they appear in the document; order1, already
    // present, must not be reported again.
    assertEquals(2, addedChilds.size());
    assertEquals("order2", addedChilds.get(0));
    assertEquals("order3", addedChilds.get(1));
  }
  
  /**
   * Stub transport that returns its prepared responses in sequence, one per GET, whatever the URL.
   */
  private class TestingTransport extends TransportAdapter {
    private Iterator<String> iterator;
    
    public TestingTransport() {
      List<String> list = new ArrayList<String>();
      
      list.add("<orders url=\"orders1\" included=\"yes\">"+
             "<order url=\"order1\"/>"+
           "</orders>");
      list.add("<orders url=\"orders1\" included=\"yes\">"+
          "<order url=\"order2\"/>"+
          "<order url=\"order1\"/>"+
          "<order url=\"order3\"/>"+
        "</orders>");
      
      // Each syncGetXML call advances the iterator, so a third GET would throw
      // NoSuchElementException.
      iterator = list.iterator();
    }

    @Override
    public String syncGetXML(String url) throws TransportException, IOException {
      return iterator.next();
    }
    
    @Override
    public String syncGetXML(String url, Properties properties)
        throws TransportException, IOException {
      // Delegates so that both overloads consume from the same sequence.
      return syncGetXML(url);
    }
  }
  
}
