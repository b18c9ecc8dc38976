package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IEmployeeCore;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;

/**
 * This class describes the structure and contents of a Employee response document.
 */
public class EmployeeDefinition extends BaseResourceDefinition<IEmployeeCore> {

    /**
     * Fill the employeeDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {
        this.putDescription(NodeName.login, new StringParser());
        this.putDescription(NodeName.password, new StringParser());
        this.putDescription(NodeName.locale, new StringParser());
        // Same ShopDefinition type as in DeliveryMethodDefinition, so both use one cached set of
        // maps. Login and password are read as plain strings.
        this.putDescription(NodeName.shop, new ReferenceParser(new ShopDefinition()));
    }


    @Override
    public String getRootNode() {
        return "employee";
    }

} // ends class definition EmployeeDefinition
