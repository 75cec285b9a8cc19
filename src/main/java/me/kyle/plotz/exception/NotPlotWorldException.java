/*
 * Checked exception with no message or fields; callers tell it apart by type.
 */
package me.kyle.plotz.exception;

public class NotPlotWorldException extends Exception {

	private static final long serialVersionUID = 1L;

}
