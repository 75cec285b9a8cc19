/*
 * Stops denied players from walking or teleporting into plots. A blocked walk is pulled back to
 * the previous position. The shared counts map tracks repeated attempts per player, and enough of
 * them teleport the player to the plot's min home. A player's count is cleared when they move or
 * teleport on a plot that does not deny them, or when they quit.
 */
package me.kyle.plotz.listener;

import java.util.HashMap;
import java.util.UUID;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;
import me.kyle.plotz.util.annotation.Permissions;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

// Keeps denied players out of plots
@Permissions(permissions = "plotz.deny.bypass: Enter a plot if you are denied")
public class DenyListener implements Listener {

	/**
	 * Blocked move attempts per player UUID; static, so all instances share it.
	 */
	private static HashMap<UUID, Integer> counts = new HashMap<UUID, Integer>();

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if(PlotzPlayer.hasPermission(p, "plotz.deny.bypass")) {
			return;
		} else {
			if(PlotMap.isPlotWorld(e.getTo().getWorld())) {
				Plot plot = Calculator.getPlot(e.getTo());
				if(plot != null) {
					Location to = e.getTo();
					Location from = e.getFrom();
					// Moves within one block column, such as turning, jumping or falling, are
					// ignored.
					if(to.getBlockX() == from.getBlockX() && to.getBlockZ() == from.getBlockZ())
						return;
					else {
						if(plot.getDenied().contains(p.getUniqueId())) {
							// The first blocked move stores 1 and each later one adds 1, so with
							// count 11 the twelfth attempt escalates and clears the count.
							if(counts.containsKey(p.getUniqueId())) {
								int count = counts.get(p.getUniqueId());
								if(count > 10) {
									Location min = plot.getBottomRight();
									Location max = plot.getTopLeft();
									// Teleports only when from lies strictly inside the bounds
									// from getBottomRight and getTopLeft; on an edge, the
									// push-back below is enough.
									if(!(from.getBlockX() <= min.getBlockX() || from.getBlockX() >= max.getBlockX() ||
											from.getBlockZ() <= min.getBlockZ() || from.getBlockZ() >= max.getBlockZ())) {
										teleportOutOfPlot(p, plot);
									}
									counts.remove(p.getUniqueId());
									e.setCancelled(true);
								} else {
									counts.put(p.getUniqueId(), count + 1);
								}
							} else {
								counts.put(p.getUniqueId(), 1);
							}
							// Every blocked move is rewritten to keep from's X and Z but the
							// target's height, pitch and yaw, so the player can still fall and
							// turn.
							Location out = e.getFrom();		
							out.setPitch(e.getTo().getPitch());
							out.setYaw(e.getTo().getYaw());
							out.setY(e.getTo().getY());
							e.setTo(out);	
						} else {
							if(counts.containsKey(p.getUniqueId())) {
								counts.remove(p.getUniqueId());
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		if(PlotMap.isPlotWorld(e.getTo().getWorld())) {
			Plot plot = Calculator.getPlot(e.getTo());
			if(plot != null) {
				Location to = e.getTo();
				Location from = e.getFrom();
				if(to.getBlockX() == from.getBlockX() && to.getBlockZ() == from.getBlockZ())
					return;
				else {
					if(plot.getDenied().contains(p.getUniqueId())) {
						// A teleport into another column of a denied plot is redirected to the
						// plot's min home with a message.
						e.setTo(HomeUtils.getMinHome(plot));
						Cmd.m(p, Cmd.g("plot-deny-teleport"));
					} else {
						if(counts.containsKey(p.getUniqueId())) {
							counts.remove(p.getUniqueId());
						}
					}
				}
			}
		}
	}

	private static void teleportOutOfPlot(Player p, Plot plot) {
		p.teleport(HomeUtils.getMinHome(plot));
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(counts.containsKey(p.getUniqueId())) {
			counts.remove(p.getUniqueId());
		}
	}

}
