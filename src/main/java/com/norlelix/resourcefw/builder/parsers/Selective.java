package com.norlelix.resourcefw.builder.parsers;

/**
 * Lets a parser be reset and report whether it recognized its input.
 */
public interface Selective {

    void reset();

    boolean recognized();

}
