package com.norlelix.resourcefw.interaction;

/**
 * Declares an empty public class with no fields or methods.
 */
public class GenericEventManager {

}
