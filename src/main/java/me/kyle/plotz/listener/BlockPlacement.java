/*
 * Guards plot worlds against players changing blocks or entities outside plots they may use, and
 * against spread, growth and pistons reaching non-plot ground. Player events go through
 * cancelEvent, which checks permissions and plot access; events with no player go through
 * blockEvent, which asks only whether a block lies on a plot. Worlds that are not plot worlds pass
 * both checks.
 */
package me.kyle.plotz.listener;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.annotation.Permissions;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;

@Permissions(permissions={
		"plotz.buildanywhere: Allows the player to build anywhere",
		"plotz.interact.other: Player can interact with blocks on another players plot",
		"plotz.interact.other.redstone: Player can interact with buttons, plates, doors, levers, and fence gates on another players plot"
})
public class BlockPlacement implements Listener {

	// Returns true to cancel. Non-plot worlds pass, then plotz.buildanywhere passes, then a plot
	// at l defers to its isAllowed, and a location on no plot is refused with the
	// no-build-message.
	public boolean cancelEvent(Player p, Location l) {
		if(PlotMap.isPlotWorld(l.getWorld())) {
			if(PlotzPlayer.hasPermission(p, "plotz.buildanywhere"))
				return false;
			Plot plot = Calculator.getPlot(l);
			if(plot != null) {
				if(Calculator.getPlot(l).isAllowed(p))
					return false;
				else
					return true;
			} else {
				Cmd.m(p, Cmd.g("no-build-message"));
				return true;
			}
		} else {
			return false;
		}
	}

	// True when b is in a plot world but on no plot; unlike cancelEvent it sends no message and
	// checks no permission.
	public boolean blockEvent(Block b) {
		if(PlotMap.isPlotWorld(b.getWorld()) && !Calculator.isOnPlot(b.getLocation())) {
			return true;
		} else {
			return false;
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		if(cancelEvent(e.getPlayer(), e.getBlock().getLocation()))
			e.setCancelled(true);
		return;
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if(PlotMap.isPlotWorld(e.getPlayer().getWorld())) {
			// Materials in the world's unplaceable-blocks setting are refused even on the player's
			// own plot unless they have plotz.buildanywhere.
			if(!PlotzPlayer.hasPermission(p, "plotz.buildanywhere")) {
				List<Material> mats = (List<Material>) PlotMap.getMap(e.getPlayer().getWorld()).get("unplaceable-blocks");
				if(mats.contains(e.getBlock().getType())) {
					e.setCancelled(true);
					return;
				}
			}
		}
		if(cancelEvent(e.getPlayer(), e.getBlock().getLocation()))
			e.setCancelled(true);
		return;
	}

	@EventHandler
	public void onPlayerBucketEmptyEvent(PlayerBucketEmptyEvent e) {
		if(cancelEvent(e.getPlayer(), e.getBlockClicked().getLocation()))
			e.setCancelled(true);
		return;
	}

	@EventHandler
	public void onPlayerBucketFillEvent(PlayerBucketFillEvent e) {
		if(cancelEvent(e.getPlayer(), e.getBlockClicked().getLocation()))
			e.setCancelled(true);
		return;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if(PlotzPlayer.hasPermission(e.getPlayer(), "plotz.interact.other"))
			return;
		// Clicks that hit no block return before the block is read.
		if(e.getClickedBlock() == null)
			return;
		if(e.getClickedBlock() != null) {
			Material m = e.getClickedBlock().getType();
			// Doors, gates, levers, buttons and pressure plates need only
			// plotz.interact.other.redstone; other blocks fall through to cancelEvent.
			if(m == Material.LEVER ||
					m == Material.STONE_BUTTON ||
					m == Material.WOOD_BUTTON ||
					m == Material.STONE_PLATE ||
					m == Material.WOOD_PLATE ||
					m == Material.WOOD_DOOR ||
					m == Material.TRAP_DOOR ||
					m == Material.FENCE_GATE) {
				if(PlotzPlayer.hasPermission(e.getPlayer(), "plotz.interact.other.redstone")) {
					return;
				}
			}
		}
		if(cancelEvent(e.getPlayer(), e.getClickedBlock().getLocation()))
			e.setCancelled(true);
		return;

	}

	@EventHandler
	public void onBlockSpread(BlockFromToEvent e) {
		// Flow is judged at the destination block, so liquid on a plot cannot run onto non-plot
		// ground.
		if(blockEvent(e.getToBlock()))
			e.setCancelled(true);
		return;
	}

	@EventHandler
	public void onBlockGrow(BlockGrowEvent e) {
		if(blockEvent(e.getBlock()))
			e.setCancelled(true);
		return;
	}

	@EventHandler
	public void onBlockPistonExtend(BlockPistonExtendEvent e) {
		for(Block b : e.getBlocks()) {
			BlockFace face = e.getDirection();
			// Each pushed block is tested where it would land, one step along the push; facing
			// east, a block at x=10 is checked at x=11. One bad landing cancels the whole push.
			if(blockEvent(b.getLocation().add(face.getModX(), face.getModY(), face.getModZ()).getBlock())) {
				e.setCancelled(true);
				return;
			}
		}
		return;
	}

	@EventHandler
	public void onBlockPistonRetract(BlockPistonRetractEvent e) {
		if(blockEvent(e.getRetractLocation().getBlock()))
			e.setCancelled(true);
		return;
	}

	// Growth starting on no plot is cancelled outright; growth on a plot is kept but trimmed to
	// that plot's bounds.
	@EventHandler
	public void onStructureGrowEvent(StructureGrowEvent e) {
		if(PlotMap.isPlotWorld(e.getWorld())) {
			ArrayList<BlockState> remove = new ArrayList<BlockState>();
			Plot p = Calculator.getPlot(e.getLocation());
			if(p == null) {
				e.setCancelled(true);
				return;
			}
			for(BlockState b : e.getBlocks()) {
				if(!p.isInsidePlot(b.getLocation())) {
					remove.add(b);
				}
			}
			e.getBlocks().removeAll(remove);
			return;
		} else
			return;
	}

	// With disable-tnt set, every ignition in a plot world is cancelled. Otherwise ignition on a
	// plot needs isAllowed for the event's player, and ignition off plots is not checked.
	@EventHandler
	public void onTNT(BlockIgniteEvent e) {
		if(PlotMap.isPlotWorld(e.getBlock().getWorld())) {
			if(PlotMap.getMap(e.getBlock().getWorld()).getBoolean("disable-tnt")) {
				e.setCancelled(true);
			} else {
				if(Calculator.isOnPlot(e.getBlock().getLocation())) {
					Plot plot = Calculator.getPlot(e.getBlock().getLocation());
					if(!plot.isAllowed(e.getPlayer()))
						e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onHangingPlaceEvent(HangingPlaceEvent e) {
		Location l = e.getBlock().getLocation();
		BlockFace bf = e.getBlockFace();
		// The checked spot moves one block along the clicked face, horizontally only; face NORTH
		// checks z-1.
		l = l.add(bf.getModX(), 0, bf.getModZ());
		if(cancelEvent(e.getPlayer(), l))
			e.setCancelled(true);
	}

	@EventHandler
	public void onHangingBreakByEntityEvent(HangingBreakByEntityEvent e) {
		if(e.getRemover() instanceof Player) {
			Player p = (Player) e.getRemover();
			if(cancelEvent(p, e.getEntity().getLocation()))
				e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		if(cancelEvent(e.getPlayer(), e.getRightClicked().getLocation()))
			e.setCancelled(true);
	}

	@EventHandler
	public void onPlayerEggThrowEvent(PlayerEggThrowEvent e) {
		// Eggs thrown where the player may not build still fly, but nothing hatches.
		if(cancelEvent(e.getPlayer(), e.getEgg().getLocation()))
			e.setHatching(false);
	}

}
