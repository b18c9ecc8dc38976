/*
 * Index resource of order logs, with getItems returning IOrderLog members.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IOrderLogsCore;

import java.util.Collection;

public interface IOrderLogs extends IOrderLogsCore,  IIndexResource<IOrderLog,IOrderLogs> {

    public Collection<IOrderLog> getItems();
}
