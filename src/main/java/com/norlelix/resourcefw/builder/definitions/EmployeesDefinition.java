package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IEmployeesCore;
import com.norlelix.resourcefw.builder.parsers.IndexResourceParser;

/**
 * This class describes the structure and contents of a Employees response document.
 */
public class EmployeesDefinition extends BaseResourceDefinition<IEmployeesCore> {

    @Override
    protected void initialize() {
        // Each employee element becomes one entry of items, parsed with EmployeeDefinition.
        this.putDescription(FieldName.items, NodeName.employee, new IndexResourceParser(new EmployeeDefinition()));
    }


    @Override
    public String getRootNode() {
        return "employees";
    }

    @Override
    public String getDefaultInclude() {
        // Names the same node as the items entry above.
        return "employee";
    }

} // ends class definition EmployeesDefinition
