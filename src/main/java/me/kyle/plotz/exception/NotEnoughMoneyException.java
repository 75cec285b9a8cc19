/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package me.kyle.plotz.exception;

public class NotEnoughMoneyException extends Exception {

	private static final long serialVersionUID = 1L;

}
