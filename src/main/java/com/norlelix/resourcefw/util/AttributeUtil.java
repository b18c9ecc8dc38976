/*
 * Builds product and order attribute declarations from a typed attribute declaration, and resolves
 * an order attribute's declaration and display name through the shop the order belongs to. Both
 * factory methods use the same dispatch: they read the declaration's AttributeType, cast it to the
 * matching concrete declaration class and pass it to a raw constructor. getAttributeDisplayName
 * relies on findAttributeDeclaration and falls back to a humanized form of the raw name when the
 * shop declares no such attribute.
 */
package com.norlelix.resourcefw.util;

import com.norlelix.model.datatypes.AbstractAttributeDeclarationType;
import com.norlelix.model.datatypes.AttributeType;
import com.norlelix.model.datatypes.BooleanAttributeDeclarationType;
import com.norlelix.model.datatypes.ClassAttributeDeclarationType;
import com.norlelix.model.datatypes.EnumAttributeDeclarationType;
import com.norlelix.model.datatypes.IntegerAttributeDeclarationType;
import com.norlelix.model.datatypes.OrderAttributeDeclaration;
import com.norlelix.model.datatypes.OrderAttributeDeclarationSet;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.SetAttributeDeclarationType;
import com.norlelix.model.datatypes.StringAttributeDeclarationType;
import com.norlelix.resourcefw.asyncresources.IOrder;
import com.norlelix.util.ObjectUtils;

public class AttributeUtil {

	/**
	 * Each cast follows what getType() reports, so an object reporting NUMERIC that is not an
	 * IntegerAttributeDeclarationType fails with ClassCastException. The raw constructor call is
	 * why the rawtypes warning is suppressed.
	 */
	@SuppressWarnings("rawtypes")
	public static ProductAttributeDeclaration<?> createProductAttributeDeclaration(
			String name, AbstractAttributeDeclarationType<?> attrType) {
				
		if (attrType.getType() == AttributeType.NUMERIC) {
			IntegerAttributeDeclarationType specificAttrType = (IntegerAttributeDeclarationType) attrType;
			return new ProductAttributeDeclaration(name, specificAttrType);
		} else if (attrType.getType() == AttributeType.CHOICE) {
			EnumAttributeDeclarationType specificAttrType = (EnumAttributeDeclarationType) attrType;
			return new ProductAttributeDeclaration(name, specificAttrType);
		} else if (attrType.getType() == AttributeType.STRING) {
			StringAttributeDeclarationType specificAttrType = (StringAttributeDeclarationType) attrType;
			return new ProductAttributeDeclaration(name, specificAttrType);
		} else if (attrType.getType() == AttributeType.BOOLEAN) {
			BooleanAttributeDeclarationType specificAttrType = (BooleanAttributeDeclarationType) attrType;
			return new ProductAttributeDeclaration(name, specificAttrType);
		} else if (attrType.getType() == AttributeType.CLASS) {
			ClassAttributeDeclarationType specificAttrType = (ClassAttributeDeclarationType) attrType;
			return new ProductAttributeDeclaration(name, specificAttrType);
		} else if (attrType.getType() == AttributeType.SET) {
			SetAttributeDeclarationType specificAttrType = (SetAttributeDeclarationType) attrType;
			return new ProductAttributeDeclaration(name, specificAttrType);
		}
		// Reached for any AttributeType outside the six checked above, and also when getType()
		// returns null, since every == comparison is then false.
		return null;
	}

	/**
	 * Same dispatch as createProductAttributeDeclaration, with humanName and isInitial also handed
	 * to each constructor.
	 */
	@SuppressWarnings("rawtypes")
	public static OrderAttributeDeclaration<?> createOrderAttributeDeclaration(
			String name, AbstractAttributeDeclarationType<?> attrType, String humanName, boolean isInitial) {
				
		if (attrType.getType() == AttributeType.NUMERIC) {
			IntegerAttributeDeclarationType specificAttrType = (IntegerAttributeDeclarationType) attrType;
			return new OrderAttributeDeclaration(name, specificAttrType, humanName, isInitial);
		} else if (attrType.getType() == AttributeType.CHOICE) {
			EnumAttributeDeclarationType specificAttrType = (EnumAttributeDeclarationType) attrType;
			return new OrderAttributeDeclaration(name, specificAttrType, humanName, isInitial);
		} else if (attrType.getType() == AttributeType.STRING) {
			StringAttributeDeclarationType specificAttrType = (StringAttributeDeclarationType) attrType;
			return new OrderAttributeDeclaration(name, specificAttrType, humanName, isInitial);
		} else if (attrType.getType() == AttributeType.BOOLEAN) {
			BooleanAttributeDeclarationType specificAttrType = (BooleanAttributeDeclarationType) attrType;
			return new OrderAttributeDeclaration(name, specificAttrType, humanName, isInitial);
		} else if (attrType.getType() == AttributeType.CLASS) {
			ClassAttributeDeclarationType specificAttrType = (ClassAttributeDeclarationType) attrType;
			return new OrderAttributeDeclaration(name, specificAttrType, humanName, isInitial);
		} else if (attrType.getType() == AttributeType.SET) {
			SetAttributeDeclarationType specificAttrType = (SetAttributeDeclarationType) attrType;
			return new OrderAttributeDeclaration(name, specificAttrType, humanName, isInitial);
		}
		return null;
	}
	
	public static String getAttributeDisplayName(IOrder order, String name) {
		
		OrderAttributeDeclaration orderAttrDecl = findAttributeDeclaration(order, name);
		// With no declaration found, the raw attribute name is humanized instead of using the
		// declared human name.
		return orderAttrDecl == null ? ObjectUtils.humanize(name) : orderAttrDecl.getHumanName();
	}

	public static OrderAttributeDeclaration findAttributeDeclaration(IOrder order, String name) {
		
		OrderAttributeDeclaration orderAttrDecl = null;
		// The order must have a shop, or this throws NullPointerException. The shop's declaration
		// set may be null, in which case null is returned without a lookup.
		OrderAttributeDeclarationSet orderAttrDeclSet = order.getShop().getOrderAttributeDeclarations(); 
		if (orderAttrDeclSet != null) {
			orderAttrDecl = orderAttrDeclSet.getItem(name);
		}
		return orderAttrDecl;
	}
}
