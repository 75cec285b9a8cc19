/** Stand-in for WorldGuard's ProtectedRegion: an id, owners, members and an optional parent. */
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.domains.DefaultDomain;

public abstract class ProtectedRegion {
	private final String id;
	private ProtectedRegion parent;
	private DefaultDomain owners = new DefaultDomain(), members = new DefaultDomain();

	protected ProtectedRegion(String id) {
		this.id = id.toLowerCase();
	}

	public String getId() {
		return id;
	}

	public ProtectedRegion getParent() {
		return parent;
	}

	public void setParent(ProtectedRegion parent) {
		// WorldGuard throws CircularInheritanceException on a parent loop, but this stub accepts
		// any parent.
		this.parent = parent;
	}

	public DefaultDomain getOwners() {
		return owners;
	}

	public void setOwners(DefaultDomain owners) {
		this.owners = owners;
	}

	public DefaultDomain getMembers() {
		return members;
	}

	public abstract BlockVector getMinimumPoint();

	public abstract BlockVector getMaximumPoint();

	public abstract boolean contains(Vector v);
}
