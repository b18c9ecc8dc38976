package com.norlelix.model;

/**
 * A list of DeliveryMethod resources.
 */
public interface IDeliveryMethodsCore extends IIndexResourceCore<IDeliveryMethodCore> {
}
