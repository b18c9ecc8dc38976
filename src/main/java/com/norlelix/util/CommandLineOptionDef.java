package com.norlelix.util;

/**
 * One option of a command line: a positional argument (position 0 and up) or a switch
 * (position -1) written as "-" and the name's first letter, or "-" and the whole name.
 */
public class CommandLineOptionDef {
	private final String description;
	private final String name;
	private final String switchText;
	private final boolean hasValue;
	private final int position;
	private final boolean required;

	/**
	 * @param switchText the switch's own text when it is not the name's first letter; null or ""
	 *                   for the default
	 */
	public CommandLineOptionDef(String description, String name, String switchText, boolean hasValue, int position,
			boolean required) {
		this.description = description;
		this.name = name;
		this.switchText = switchText;
		this.hasValue = hasValue;
		this.position = position;
		this.required = required;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public boolean hasValue() {
		return hasValue;
	}

	public int getPosition() {
		return position;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean matches(String argument) {
		String given = switchText == null || switchText.length() == 0 ? name.substring(0, 1) : switchText;
		return argument.equals("-" + given) || argument.equals("-" + name);
	}
}
