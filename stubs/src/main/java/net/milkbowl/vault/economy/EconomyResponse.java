/** Stand-in for Vault's EconomyResponse: the outcome of a transaction. */
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public enum ResponseType {
		SUCCESS, FAILURE
	}

	public final ResponseType type;
	public final String errorMessage;

	/**
	 * Vault's EconomyResponse also carries the amount and the balance.
	 */
	public EconomyResponse(ResponseType type, String errorMessage) {
		this.type = type;
		this.errorMessage = errorMessage;
	}

	public boolean transactionSuccess() {
		return type == ResponseType.SUCCESS;
	}
}
