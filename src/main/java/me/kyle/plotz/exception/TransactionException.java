/*
 * Checked exception with no fields or message, thrown and caught by type alone.
 */
package me.kyle.plotz.exception;

public class TransactionException extends Exception {

	private static final long serialVersionUID = 1L;

}
