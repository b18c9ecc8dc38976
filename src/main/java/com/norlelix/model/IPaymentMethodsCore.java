package com.norlelix.model;

/**
 * A list of PaymentMethod resources.
 */
public interface IPaymentMethodsCore extends IIndexResourceCore<IPaymentMethodCore> {
}
