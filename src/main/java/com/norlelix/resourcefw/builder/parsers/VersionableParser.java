/*
 * Adds a recognized flag to a parser; reset sets it true, and subclasses may clear it.
 */
package com.norlelix.resourcefw.builder.parsers;

public abstract class VersionableParser<T> implements ValueParser<T>, Selective {

    protected boolean isRecognized;

    @Override
    public void reset() {
        isRecognized = true;
    }

    @Override
    public boolean recognized() {
        return isRecognized;
    }

}
