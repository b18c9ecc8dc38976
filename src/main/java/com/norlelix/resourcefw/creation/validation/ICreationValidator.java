/*
 * Contract for checking a resource creation and reporting the outcome as a ValidationResult.
 */
package com.norlelix.resourcefw.creation.validation;

import com.norlelix.resourcefw.creation.IResourceCreation;
import com.norlelix.resourcefw.creation.ValidationResult;

public interface ICreationValidator<T extends IResourceCreation> {
  ValidationResult validate(T creation);
}
