/*
 * Checked exception with no message, fields or constructors beyond the default.
 */
package me.kyle.plotz.exception;

public class NoPermissionException extends Exception {

	private static final long serialVersionUID = 1L;

}
