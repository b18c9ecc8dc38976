/*
 * Index resource of employees, with getItems narrowed to return IEmployee resources.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IEmployeesCore;

import java.util.Collection;

public interface IEmployees extends IEmployeesCore, IIndexResource<IEmployee,IEmployees> {

    public Collection<IEmployee> getItems();
    
}
