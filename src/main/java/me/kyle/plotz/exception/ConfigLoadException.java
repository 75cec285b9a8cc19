/*
 * Checked exception whose message constructor prefixes "Error loading config: " to the given text.
 */
package me.kyle.plotz.exception;

public class ConfigLoadException extends Exception {
	
	
	private static final long serialVersionUID = 1L;

	public ConfigLoadException() {
		
	}
	
	public ConfigLoadException(String message) {
		super("Error loading config: " + message);
	}

}
