/*
 * Picks a validator by the creation's runtime type: product creations get a fresh
 * ProductCreationValidator, and every other creation is accepted without checks.
 */
package com.norlelix.resourcefw.creation.validation;

import com.norlelix.resourcefw.creation.IProductCreation;
import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.ValidationResult;

public class ResourceCreationValidator {
  static public ValidationResult validate(IResourceCreation creation) {
    if (creation instanceof IProductCreation)
      return new ProductCreationValidator().validate((IProductCreation) creation);

    return new ValidationResult(true);
  }
}
