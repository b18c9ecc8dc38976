/*
 * Holds one parsed test case: its description, XML file name, resource type and expected root
 * resource pattern.
 */
package com.norlelix.resourcefw.test;

public class ParseTest
{
	public String description;
	public String xmlFileName;
	public String resourceType;
	public ResourcePattern rootResource;
}
