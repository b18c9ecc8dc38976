/*
 * Reads one POS order. Unlike IOrderCore, its workflow state and transitions are plain strings,
 * its log is a list of POSWorkflowLog entries, its total is text, and its items come as a plain
 * collection rather than a list resource.
 */
package com.norlelix.model;

import com.norlelix.model.datatypes.POSWorkflowLog;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The order of the POS service.
 */
public interface IPOSOrderCore extends ISimpleResourceCore {
	String getOrderRef();

	String getSellerComment();

	boolean isSeen();

	Date getCreatedAt();

	Date getExpectedDeliveryTime();

	Date getConfirmedDeliveryTime();

	BigDecimal getTotalPointsEarned();

	BigDecimal getTotalPointsSpent();

	String getTotal();

	List<String> getWorkflowTransitions();

	List<POSWorkflowLog> getWorkflowLogs();

	String getWorkflowState();

	IBuyerCore getBuyer();

	Collection<? extends IOrderItemCore> getOrderItems();
}
