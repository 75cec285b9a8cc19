/** Stand-in for WorldEdit's WorldEdit singleton: hands out the edit session factory. */
package com.sk89q.worldedit;

public class WorldEdit {
	private static final WorldEdit instance = new WorldEdit();
	private final EditSessionFactory factory = new EditSessionFactory();

	public static WorldEdit getInstance() {
		return instance;
	}

	public EditSessionFactory getEditSessionFactory() {
		return factory;
	}
}
