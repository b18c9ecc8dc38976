/*
 * Temporarily takes over an orders resource's state listeners to keep related cache entries fresh
 * while the resource changes. registerResource sets the existing listeners aside and installs its
 * own. Each added or removed order is recorded and triggers re-reads of the cached month, week and
 * day order lists, the root shop's buyers and the order itself. releaseResource ends the session:
 * it restores the set-aside listeners and, on success, replays the recorded changes to them.
 */
package com.norlelix.resourcefw.builder;

import com.norlelix.model.IResourceCore;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IResource;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.SimpleResourceStateListener;
import com.norlelix.resourcefw.interaction.ReadResourceRunner;
import com.norlelix.resourcefw.service.NotifyListenersRunner;
import com.norlelix.resourcefw.util.ResourceUtil;
import com.norlelix.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 
 * Separate class for cache updating encapsulation.
 * 
 */
public class OrdersCacheUpdater extends CacheUpdater {

    private Set<SimpleResourceStateListener> oldListeners = new HashSet<SimpleResourceStateListener>();
    private IOrders orders;
    private ResourceHandler handler;
    private OrdersListener listener;
    private List<IOrder> added = new ArrayList<IOrder>();
    private List<IOrder> deleted = new ArrayList<IOrder>();

    public OrdersCacheUpdater(IShop shop, ResourceCoreService coreService) {
        super(shop, coreService);
        this.listener = new TargetOrdersListeners();
    }

    public void registerResource(IResource resource) {
        this.orders = (IOrders) resource;
        this.handler = ResourceUtil.getHandler(resource);
        // The swap is done under the handler's lock, so code locking the same handler never sees
        // the listener set half replaced.
        synchronized (handler) {
            this.oldListeners.clear();
            this.oldListeners.addAll(handler.getListeners());
            // With the original listeners removed, only this updater hears changes until release.
            this.handler.getListeners().clear();
            this.added.clear();
            this.deleted.clear();
            this.orders.addResourceStateListener(listener);
        }
    }

    /**
     * Refreshes cached date filtered orders, the buyers and the order itself.
     */
    private void updateCache(IOrder order) {
        updateDateFilteredOrders();
        updateBuyerOrders(order);
        // Three top-level includes: the order's items, its logs and its buyer.
        ReadResourceRunner<IOrder> orderBacker = new ReadResourceRunner<IOrder>(order, "order_items.order_item+order_logs.order_log+buyer", null, coreService);
        orderBacker.run();
    }

    /**
     * Re-reads the cached date filtered order lists of the current month, week and day.
     */
    private void updateDateFilteredOrders() {
        // period field, field to be dropped, value to be dropped
        final int[][] periods = {
                {  Calendar.MONTH, Calendar.DATE, 1 }, 
                {  Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_WEEK, 2 },
                {  Calendar.DAY_OF_YEAR, -1, 0 },
        };
        
        // Each row gives the period field to advance, the field to reset and its value. Example:
        // the month row sets the date to 1, so the range runs from midnight on the first of this
        // month to the first of next month. The week row sets the day of week to Monday. The day
        // row resets nothing and spans today.
        for (int i = 0; i < periods.length; i++) {
            String url = getUrlForPeriod(periods[i][0], periods[i][1], periods[i][2]);
            IResourceCore dateFilteredOrdersCore = coreService.getCacheManager().getFromCache(url);
            if (dateFilteredOrdersCore != null) {
                // Only periods already in the cache are re-read, and the others stay uncached.
                coreService.read(dateFilteredOrdersCore, "", true);
            }
        }
    }

    /**
     * reading of buyer orders
     */
    
    private void updateBuyerOrders(IOrder order) {
        new ReadResourceRunner<>(rootShop.getBuyers(), "", null, coreService, true).run();
    }

    private String getUrlForPeriod(int period, int dropItem, int dropTo) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        if (dropTo > 0) {
            calendar.set(dropItem, dropTo);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        String startStr = DateUtil.formatDateInGMT(calendar.getTime());
        // Calendar is lenient by default, so December plus one month rolls to January of the next
        // year.
        calendar.set(period, calendar.get(period) + 1);
        String endStr = DateUtil.formatDateInGMT(calendar.getTime());
        return orders.getUrl().replaceAll("\\?.*", "") + "?after=" + startStr + "&before=" + endStr;
    }

    public void releaseResource(boolean success) {
        // Old listeners are appended to whatever is registered now, so listeners added during the
        // session remain.
        this.orders.removeResourceStateListener(listener);
        handler.getListeners().addAll(oldListeners);
        // On failure the recorded additions and deletions are dropped without notifying anyone.
        if(success){
            for (final IOrder order : added) {
                new NotifyListenersRunner() {
                    @Override
                    public void doRun () {
                        orders.notifyResourceAdded(order);
                    }
                }.execute();
            }
            for (final IOrder order : deleted) {
                new NotifyListenersRunner() {
                    @Override
                    public void doRun() {
                        orders.notifyResourceDeleted(order);
                    }
                }.execute();
            }
        }
    }

    private class TargetOrdersListeners extends OrdersListener {
        @Override
        public void onChildAdded(IOrder order) {
            // Recorded before the refresh, so the change stays recorded for release even if the
            // refresh throws.
            added.add(order);
            updateCache(order);
        }
        
        @Override
        public void onChildRemoved(IOrder order) {
            deleted.add(order);
            updateCache(order);
        }
    }
}
