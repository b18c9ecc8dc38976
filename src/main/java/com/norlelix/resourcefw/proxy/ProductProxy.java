/*
 * Overrides two product methods by name and passes any other method's base value through
 * unchanged. The merged declarations come from a fresh set built by walking the parent chain,
 * while the own declarations are the product's set as stored.
 */
package com.norlelix.resourcefw.proxy;

import com.norlelix.model.IProductCore;
import com.norlelix.model.datatypes.ProductAttributeDeclaration;
import com.norlelix.model.datatypes.ProductAttributeDeclarationSet;

public class ProductProxy implements IResourceProxy<IProductCore> 
{
	@SuppressWarnings("unchecked")
	@Override
	public <K> K getValue(IProductCore context, K baseValue, String methodName) 
	{
		if ("getAttributeDeclarations".equals(methodName) ) {
			return (K) getAttributeDeclarations(context);
		} else if ("getOwnAttributeDeclarations".equals(methodName) ) {
			return (K) getOwnAttributeDeclarations(context);
		}
		return baseValue;
	}
	
	// Collects declarations up the parent chain; a name already taken by a nearer product is kept.
	private ProductAttributeDeclarationSet getAttributeDeclarations(IProductCore product)
	{
		ProductAttributeDeclarationSet result = new ProductAttributeDeclarationSet();
		IProductCore currentProduct = product;
		while (currentProduct != null) {
			addAllMissing(result, currentProduct.getAttributeDeclarations());
			currentProduct = currentProduct.getParent();
		}
		return result;
	}

	/**
	 * Copies only names absent from target, so with product {color} and parent {color, size} the
	 * result keeps the product's color and adds the parent's size; a null source, as for a product
	 * without declarations, adds nothing.
	 */
	private void addAllMissing(ProductAttributeDeclarationSet target, ProductAttributeDeclarationSet source) 
	{
		if (source != null) {
			for (ProductAttributeDeclaration attribute : source.getItems()) {
				if (target.getItem(attribute.getName()) == null) {
					target.addItem(attribute);
				}
			}
		}
	}

	private ProductAttributeDeclarationSet getOwnAttributeDeclarations(IProductCore product) 
	{
		return product.getAttributeDeclarations();
	}

}
