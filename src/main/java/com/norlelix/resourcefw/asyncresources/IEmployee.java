/*
 * Employee resource created through IEmployeeCreation, giving access to its shop as an IShop.
 */
package com.norlelix.resourcefw.asyncresources;

import com.norlelix.model.IEmployeeCore;
import com.norlelix.resourcefw.creation.IEmployeeCreation;

public interface IEmployee extends IEmployeeCore, ISimpleResource<IEmployee,IEmployeeCreation> {

    public IShop getShop();
}
