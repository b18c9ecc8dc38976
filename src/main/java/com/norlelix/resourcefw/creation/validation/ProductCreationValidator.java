/*
 * Validates a product creation by checking only its unit_price property, failing with the
 * InvalidPriceFormat code when the text is not number-like; a missing property or a null value
 * passes.
 */
package com.norlelix.resourcefw.creation.validation;

import com.norlelix.model.datatypes.PropertyDefinition;
import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.ValidationResult;

public class ProductCreationValidator implements ICreationValidator<IProductCreation> {
  public static final String INVALID_PRICE_FORMAT = "InvalidPriceFormat";

  @Override
  public ValidationResult validate(IProductCreation creation) {
    if (!validatePrice(creation))
      return new ValidationResult(false, INVALID_PRICE_FORMAT);
    return new ValidationResult(true);
  }

  private boolean validatePrice(IProductCreation creation) {
    PropertyDefinition priceProperty = creation.getPropertyDefinitions().getItem("unit_price");
    if (priceProperty == null)
      return true;

    String price = priceProperty.getValue();
    if (price == null)
      return true;

    // Requires leading digits, an optional dot, optional digits, then optional word characters:
    // "12.50" and "3EUR" match, while ".5", "abc" and "1,5" fail because matches() must cover the
    // whole string.
    return price.matches("\\d+\\.?\\d*\\w*");
  }
}
