/*
 * Exercises point-of-sale orders against a backend and a separate POS endpoint. It starts an
 * asynchronous read of orders in a fixed date range and builds an order collection from a
 * definition and URL, which it reads synchronously. It prints every field of the first order and
 * its buyer, reads the orders within one day either side of that order's creation time, and
 * finally flips the order's workflow state through an update. The last two asynchronous steps each
 * block on mutex until their listener notifies it, so they run one after the other. The first
 * range read is never waited on, so its output may appear at any point.
 */
package com.norlelix.resourcefw.test.demo;

import com.norlelix.model.IPOSOrdersCore;
import com.norlelix.model.datatypes.POSWorkflowLog;
import com.norlelix.resourcefw.asyncresources.IOrderItem;
import com.norlelix.resourcefw.asyncresources.IPOSOrder;
import com.norlelix.resourcefw.asyncresources.IPOSOrders;
import com.norlelix.resourcefw.asyncresources.listeners.operation.POSOrderOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.operation.POSOrdersOperationListener;
import com.norlelix.resourcefw.builder.ResourceCoreFactory;
import com.norlelix.resourcefw.builder.ResourceFactory;
import com.norlelix.resourcefw.builder.definitions.POSOrdersDefinition;
import com.norlelix.resourcefw.creation.IPOSOrderCreation;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.interaction.DefaultTransportAccess;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ModelParameters;
import com.norlelix.util.SyncUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PosOrderDemo extends BaseDemo {

    public static void main(String[] args) {
        new PosOrderDemo().run();
    }
    
    /**
     * The period-read and update listeners notify this monitor to release the main thread blocked
     * in SyncUtil.waitRead.
     */
    private Object mutex = new Object();

    @Override
    public void run() {
        
        ModelParameters.testRun = true;
        
        try {
            // The transport gets two base addresses: one for the backend and one for the POS
            // service, whose collection URL is built below. The two remaining arguments are null.
            service = ResourceService.create(
                    new DefaultTransportAccess("http://backend.example:3000", "https://pos-service.example"),
                    null,
                    null);
            
            // Only the call's effect on the service is needed; the returned shop is discarded.
            getRootShop(service, "shop-two", "<password>");
            
            // yyyy-MM-dd parses each date to midnight in the default time zone. A malformed string
            // throws ParseException, which the outer catch handles.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            
            // Nothing waits for this listener, so its output can interleave with the synchronous
            // reads below. On failure it prints the server call's error stack trace instead of the
            // item count.
            service.readPOSOrdersForPeriod(dateFormat.parse("2011-10-01"), dateFormat.parse("2011-11-01"), new POSOrdersOperationListener() {
                @Override
                public void onRead(final IPOSOrders posOrders, String requestIdentifier, OperationResult operationResult) {
                    System.out.println("Operation result: " + operationResult.isSuccess());
                    if (operationResult.isSuccess()) {
                        System.out.println("Items found: " +  posOrders.getItems().size());
                    }
                    else {
                        operationResult.getServerCallResult().getError().printStackTrace();
                    }
                }
            });
            
            // The collection is created empty from its definition and URL and wrapped as
            // IPOSOrders; only readSync fills it.
            IPOSOrdersCore ordersCore = ResourceCoreFactory.createEmpty(
                    new POSOrdersDefinition(),
                    "https://pos-service.example/shop-two/orders");
            IPOSOrders posOrders = (IPOSOrders)ResourceFactory.createWrapper(ordersCore);
            
            // The collection has to be read before its items are taken on the next line.
            this.<IPOSOrders>readSync(posOrders, "", null);
            
            // Takes the first order; with an empty collection next() throws NoSuchElementException
            // and the demo ends in the catch block. The order itself is read separately on the
            // following line.
            IPOSOrder posOrder = posOrders.getItems().iterator().next();
            this.<IPOSOrder>readSync(posOrder, "", null);
            for (IOrderItem item : posOrder.getOrderItems()) {
                System.out.println(item.getName() + " at " + item.getUrl());
            }
            System.out.println("Url: " + posOrder.getUrl());
            System.out.println("Ref: " + posOrder.getOrderRef());
            System.out.println("Seen: " + posOrder.isSeen());
            System.out.println("Created at: " + posOrder.getCreatedAt());
            System.out.println("Expected delivery time: " + posOrder.getExpectedDeliveryTime());
            System.out.println("Confirmed delivery time: " + posOrder.getConfirmedDeliveryTime());
            System.out.println("Seller comment: " + posOrder.getSellerComment());
            System.out.println("Total points earned: " + posOrder.getTotalPointsEarned());
            System.out.println("Total points spent: " + posOrder.getTotalPointsSpent());
            System.out.println("Total: " + posOrder.getTotal());
            System.out.println("Workflow state: " + posOrder.getWorkflowState());
            System.out.print("Workflow transitions: ");
            for (String transition : posOrder.getWorkflowTransitions()) {
                System.out.print(transition + "; ");
            }
            System.out.println();
            System.out.print("Workflow logs: ");
            // Log entries are printed back to back with no separator between them.
            for (POSWorkflowLog log : posOrder.getWorkflowLogs()) {
                System.out.print(log.getTime() + ": " + log.getState());
            }
            System.out.println();
            System.out.println("Buyer: " + posOrder.getBuyer().getUrl());
            // The buyer's URL is printed before this read, and its first and last names after it.
            readSync(posOrder.getBuyer(), "", null);
            System.out.println("Buyer's name: " + posOrder.getBuyer().getFirstName() + " " + posOrder.getBuyer().getLastName());
            
            // The window runs from one day before to one day after the creation time. For an order
            // created at noon on some day, it covers noon the day before to noon the day after, 48
            // hours in all. Adding to DAY_OF_YEAR rolls over month and year boundaries.
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(posOrder.getCreatedAt());
            startDate.add(Calendar.DAY_OF_YEAR, -1);
            
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(posOrder.getCreatedAt());
            endDate.add(Calendar.DAY_OF_YEAR, +1);
            
            service.readPOSOrdersForPeriod(startDate.getTime(), endDate.getTime(), new POSOrdersOperationListener() {
                @Override
                public void onRead(final IPOSOrders posOrders, String requestIdentifier, OperationResult operationResult) {
                    try {
                        // The callback thread pauses one second before printing; if interrupted,
                        // the interrupt flag is set again so the interruption isn't lost.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    System.out.println("Filtering returned: " + posOrders.getItems().size());
                    System.out.println("URL: " + posOrders.getItems().iterator().next().getUrl());
                    // This notify releases SyncUtil.waitRead below, and only then does the update
                    // step start.
                    synchronized (mutex) {
                        mutex.notify();
                    }
                }
            });
            SyncUtil.waitRead(mutex);
            
            IPOSOrderCreation orderCreation = posOrder.getResourceCreation();
            // Toggles the state: "accepted" becomes "rejected" and any other value becomes
            // "accepted". A null state would throw NullPointerException here.
            orderCreation.setWorkflowState(posOrder.getWorkflowState().equals("accepted") ? "rejected" : "accepted");
            // The update is built from a creation object taken from the existing order. onUpdate
            // receives that creation, the resulting order and the outcome.
            service.update(orderCreation, new POSOrderOperationListener() {
                @Override
                public void onUpdate(IPOSOrderCreation posOrderCreation, IPOSOrder posOrder, OperationResult operationResult) {
                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    System.out.println("AFter update - seen: " + posOrder.isSeen());
                    System.out.println("AFter update - workflow state: " + posOrder.getWorkflowState());
                    System.out.println("Success: " + operationResult.isSuccess());
                    // The server call's error message is printed in both cases; the exception's
                    // stack trace is printed only on failure.
                    System.out.println("Server call result: " + operationResult.getServerCallResult().getErrorMessage());
                    if (!operationResult.isSuccess()) {
                        operationResult.getServerCallResult().getError().printStackTrace();
                    }
                    synchronized (mutex) {
                        mutex.notify();
                    }
                }
            });
            // Returns once the update listener notifies, after which finally stops the service.
            SyncUtil.waitRead(mutex);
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
