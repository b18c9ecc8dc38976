/*
 * Empty class with no members and no interfaces implemented.
 */
package com.norlelix.resourcefw.service;

public class DefaultLoginListener 
{
}
