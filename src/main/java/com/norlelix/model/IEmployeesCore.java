package com.norlelix.model;

/**
 * A list of Employee resources.
 */
public interface IEmployeesCore extends IIndexResourceCore<IEmployeeCore> {
}
