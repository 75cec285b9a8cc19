/**
 * Stand-in for Bukkit's EntityDamageByEntityEvent: one entity hits another. Like Bukkit it shares
 * EntityDamageEvent's handler list, so handlers of either type hear it.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		super(damagee);
		this.damager = damager;
	}

	public Entity getDamager() {
		return damager;
	}
}
