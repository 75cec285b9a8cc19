package me.kyle.plotz.eun;

/**
 * How a plot is for sale. The stored text reads back through valueOf(text.toUpperCase()).
 */
public enum SaleType {

	/**
	 * Each text must equal its constant name in upper case, or reading it back through valueOf
	 * fails.
	 */
	NONE("None"), FIXED("Fixed"), AUCTION("Auction");

	private final String type;

	private SaleType(String type) {
		this.type = type;
	}

	/**
	 * The text kept in storage and shown in messages, e.g. "Auction"
	 *
	 * @return The stored text
	 */
	public String getType() {
		return type;
	}

}
