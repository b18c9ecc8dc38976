/*
 * Parses arguments against a list of option definitions. An argument starting with "-" is matched
 * to a switch, and any other argument goes to the next positional definition; results are stored
 * by option name. validate runs parse, then checks the required options, and turns a parse error
 * into its message.
 */
package com.norlelix.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a command line against its option definitions. Options not given are absent from the
 * parsed map.
 */
public class CommandLineOptions {
	private final String[] args;
	private final List<CommandLineOptionDef> defs;

	public CommandLineOptions(String[] args, List<CommandLineOptionDef> defs) {
		this.args = args;
		this.defs = defs;
	}

	/**
	 * @return null when the command line is well formed, else what is wrong with it
	 */
	public String validate() {
		try {
			Map<String, String> values = parse();
			for (CommandLineOptionDef def : defs) {
				if (def.isRequired() && !values.containsKey(def.getName())) {
					return "Missing: " + def.getDescription();
				}
			}
			return null;
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	public Map<String, String> parse() {
		Map<String, String> values = new HashMap<String, String>();
		int position = 0;
		for (int i = 0; i < args.length; i++) {
			// The position counter advances only for arguments that are not switches, so in "-v
			// file", with -v a switch without a value, the file is position 0.
			CommandLineOptionDef def = args[i].startsWith("-") ? findSwitch(args[i]) : findPosition(position++);
			if (def == null) {
				throw new IllegalArgumentException("Unknown argument: " + args[i]);
			}
			if (def.getPosition() >= 0) {
				values.put(def.getName(), args[i]);
			} else if (!def.hasValue()) {
				values.put(def.getName(), "true");
			} else if (i + 1 < args.length) {
				values.put(def.getName(), args[++i]);
			} else {
				throw new IllegalArgumentException("No value for: " + def.getDescription());
			}
		}
		return values;
	}

	private CommandLineOptionDef findSwitch(String argument) {
		for (CommandLineOptionDef def : defs) {
			if (def.getPosition() < 0 && def.matches(argument)) {
				return def;
			}
		}
		return null;
	}

	private CommandLineOptionDef findPosition(int position) {
		for (CommandLineOptionDef def : defs) {
			if (def.getPosition() == position) {
				return def;
			}
		}
		return null;
	}
}
