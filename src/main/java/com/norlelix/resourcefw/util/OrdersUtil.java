/*
 * Caches one helper per shop URL and uses it to read that shop's orders over a fixed period
 * through the resource service. It can block until the read arrives, or attach and detach state
 * listeners on the orders. The period is static state shared by every instance.
 * getOrdersSinceToday stores the read result in ordersSinceNow. The listener methods use that
 * stored result when it exists and otherwise start a new read.
 */
package com.norlelix.resourcefw.util;

import com.norlelix.model.datatypes.EnumAttributeDeclarationType;
import com.norlelix.model.datatypes.EnumItem;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.resourcefw.asyncresources.IOrders;
import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.asyncresources.listeners.operation.OrdersOperationListener;
import com.norlelix.resourcefw.asyncresources.listeners.state.OrdersListener;
import com.norlelix.resourcefw.creation.OperationResult;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.SyncUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrdersUtil {
	
	/**
	 * Keyed by shop URL, so two shops with equal URLs share the instance built for the first one.
	 */
	private static Map<String, OrdersUtil> instanceMap = new HashMap<String, OrdersUtil>();
	
	/**
	 * Static, so each instance uses the period fixed when the first instance was built; later
	 * instances do not move it, even on a later day.
	 */
	private static Date startDate;
	private static Date endDate;
	
	private IShop shop;
	private IOrders ordersSinceNow;

	public static OrdersUtil getInstance(IShop shop) {
		
		OrdersUtil result = instanceMap.get(shop.getUrl());
		if (result == null) {
			result = new OrdersUtil(shop);
			instanceMap.put(shop.getUrl(), result);
		}
		return result;
	}
	
	public static OrderAttributeDeclaration createOrderAttributeDeclaration(String name, String humanName, String values, boolean isInitial, Map<String, EnumItem> items) {
		
		EnumAttributeDeclarationType orderAttrType = new EnumAttributeDeclarationType(values, items);
		return new OrderAttributeDeclaration(name, orderAttrType, humanName, isInitial);
	}
	
	private OrdersUtil(IShop shop) {
		super();
		
		this.shop = shop;
		
		if (startDate == null) {
			startDate = trimDate(new Date());
		}
		
		// End of the period: the current date moved to year 2050, then trimmed like the start.
		if (endDate == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, 2050);			
			endDate = trimDate(cal.getTime());
		}
	}

	public void readOrdersSinceToday(OrdersOperationListener listener) {
		
		ResourceService.getInstance().readOrdersForPeriod(shop, startDate, endDate, listener);
	}
	
	/**
	 * Moves the date back one day and zeroes hour, minute and second; milliseconds are left as
	 * they were.
	 */
	public Date trimDate(Date argDate) {

		Calendar date = Calendar.getInstance();
		date.setTime(argDate);
		// On January 1 this sets DAY_OF_YEAR to 0, which the lenient Calendar rolls back to
		// December 31 of the previous year.
		date.set(Calendar.DAY_OF_YEAR, date.get(Calendar.DAY_OF_YEAR) - 1);
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		return date.getTime();
	}
	
	/**
	 * Only the first call reads and blocks; later calls return the stored resource without
	 * contacting the service.
	 */
	public IOrders getOrdersSinceToday() {

		if (this.ordersSinceNow == null) {

			final Object mutex = new Object();

			// Held from before the read into the wait, so the listener's notify can't come first.
			synchronized (mutex) {
				readOrdersSinceToday(new OrdersOperationListener() {

					@Override
					public void onRead(IOrders resource, String id, OperationResult operationResult) {
						// Assigned before notify, so the waiting caller finds the field set once
						// it wakes.
						ordersSinceNow = resource;
						synchronized (mutex) {
							mutex.notify();
						}
					}
				});

				SyncUtil.waitRead(mutex);
			}
		}
		return this.ordersSinceNow;
	}

	public void addListenersSinceNow(final OrdersListener listener) {
	
		// With nothing stored yet, each call starts its own read and attaches the listener to the
		// resource that read delivers; the result is not saved in ordersSinceNow.
		if (this.ordersSinceNow == null) {
			readOrdersSinceToday(new OrdersOperationListener() {

				@Override
				public void onRead(IOrders resource, String id, OperationResult operationResult) {
					resource.addResourceStateListener(listener);
				}
			});			
		} else {
			this.ordersSinceNow.addResourceStateListener(listener);
		}
		
	}

	public void removeListenersSinceNow(final OrdersListener listener) {
	
		// Like addListenersSinceNow, removal applies to the resource delivered by a new read when
		// nothing is stored.
		if (this.ordersSinceNow == null) {
			readOrdersSinceToday(new OrdersOperationListener() {

				@Override
				public void onRead(IOrders resource, String id, OperationResult operationResult) {
					resource.removeResourceStateListener(listener);
				}
			});			
		} else {
			this.ordersSinceNow.removeResourceStateListener(listener);
		}
		
	}
	
}
