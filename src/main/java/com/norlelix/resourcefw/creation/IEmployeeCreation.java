/*
 * Creation contract for employees, tying the employee fields to the IEmployees index and the
 * IEmployee resource.
 */
package com.norlelix.resourcefw.creation;

import com.norlelix.model.IEmployeeCore;
import com.norlelix.resourcefw.asyncresources.IEmployee;
import com.norlelix.resourcefw.asyncresources.IEmployees;

public interface IEmployeeCreation
					extends
					IEmployeeCore,
					IResourceCreation<IEmployeeCreation, IEmployees, IEmployee> {
	
	
}
