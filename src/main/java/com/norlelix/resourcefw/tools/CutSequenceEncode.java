/*
 * Entry point whose only action is one println call.
 */
package com.norlelix.resourcefw.tools;

public class CutSequenceEncode
{
	public static void main(String[] args)
	{
		System.out.println("");
	}
}
