/*
 * Named include-string constants for the include parameter of the service's read calls, grouped by
 * the resource they are read with.
 */
package com.norlelix.resourcefw.service;

public class IncludeStrings 
{
	public static final String ORDERS_WITH_DETAILS = "order.(order_items.order_item+order_logs.order_log+buyer)";
	public static final String ORDERS_WITH_ITEMS_AND_LOGS = "order.(order_items.order_item+order_logs.order_log)";
	public static final String ORDERS_WITH_LOGS = "order.order_logs.order_log";
	/**
	 * Same three paths as ORDERS_WITH_DETAILS, minus the leading order prefix and the parentheses
	 * around them.
	 */
	public static final String ORDER_WITH_DETAILS = "order_items.order_item+order_logs.order_log+buyer";
	public static final String ACCOUNT_WITH_SPONSORSHIP = "sponsorships.sponsorship";
	public static final String SOFTWARE_SERVICES_WITH_ITEMS = "software_service";
	public static final String SERVICES_WITH_ITEMS = "service.domain_name";
	public static final String PAYMENT_METHODS_WITH_ITEMS = "payment_method";
	public static final String BUYER_WITH_ORDERS = "orders";

}
