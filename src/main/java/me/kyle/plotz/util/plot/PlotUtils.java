/*
 * Helpers that shape and manage plots in the world: the border ring, walkway regeneration, the
 * info sign, lookup by name, and moving a plot's blocks to another plot. The name lookups and
 * movePlot's copy step scan on a Bukkit async task. movePlot then hands block placement back to
 * the main thread, while the name lookups call their callback from the async task. Settings come
 * from the plot's PlotMap, and the sign layout comes from Main.y.
 */
package me.kyle.plotz.util.plot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.TimeBuilder;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.ran.WorldUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class PlotUtils {

	
	
	
	
	/**
	 * Each corner is shifted by one block on x and z, and the ring is built from four edge runs
	 * between consecutive corners. Corner blocks fall in two runs and are set twice, with physics
	 * on.
	 */
	public static void setBorder(Plot plot, Material material, byte data) {
		Location br = plot.getBottomRight().subtract(1,0,1);
		Location bl = plot.getBottomLeft().add(1,0,-1);
		Location tl = plot.getTopLeft().add(1,0,1);
		Location tr = plot.getTopRight().add(-1,0,1);
		List<Block> blocks = new ArrayList<Block>();
		blocks.addAll(WorldUtils.getBlocksBetween(br, bl));
		blocks.addAll(WorldUtils.getBlocksBetween(bl, tl));
		blocks.addAll(WorldUtils.getBlocksBetween(tl, tr));
		blocks.addAll(WorldUtils.getBlocksBetween(tr, br));
		for(Block b : blocks) {
			b.setTypeIdAndData(material.getId(), data, true);
		}
	}
	
	/**
	 * path is path-size plus two and small is path-size minus one, so path-size 5 gives 7 and 4.
	 * The outer and inner corners come from these, and each regen pair's y values are pushed apart
	 * by the world's max height in both directions.
	 */
	public static void addWalkWays(Plot p) {
		int path = p.getMap().getInt("path-size") + 2;
		
		int small = p.getMap().getInt("path-size") - 1;
		
		int max = p.getMap().getWorld().getMaxHeight();
		
		Location bottomRight = p.getBottomRight().subtract(path, -1,path);
		Location topRight = p.getTopRight().subtract(path,-1,-path);
		Location topLeft = p.getTopLeft().add(path,1,path);
		Location bottomLeft = p.getBottomLeft().add(path,1,-path);
		
		Location inBottomRight = p.getBottomRight().add(small,-1,small);
		Location inTopRight = p.getTopRight().subtract(-small,1,small);
		Location inTopLeft = p.getTopLeft().add(-small,-1,-small);
		Location inBottomLeft = p.getBottomLeft().add(-small,-1,small);

		GenHook.regen(bottomLeft.add(0,max,0), inBottomRight.subtract(0,max,0));
		GenHook.regen(topLeft.add(0,max,0), inBottomLeft.subtract(0,max,0));
		GenHook.regen(inTopLeft.add(0,max,0),topRight.subtract(0,max,0));
		GenHook.regen(inTopRight.add(0,max,0),bottomRight.subtract(0,max,0));
	}
	
	/**
	 * With link-plots on, one plot of the connected group keeps the sign and every other member
	 * loses it. The pick is replaced only by a plot whose idX is no greater and whose idZ is
	 * strictly smaller. With (0,1) then (1,0), (0,1) is taken first and (1,0) fails the x test.
	 */
	public static void updateSign(Plot p) {
		int smallx = Integer.MAX_VALUE;
		int smallz = Integer.MAX_VALUE;
		if(p.getMap().getBoolean("link-plots")) {
			List<Plot> plots = p.getConnectedPlots();
			
			for(Plot plot : plots) {
				if(plot.getIdX() <= smallx) {
					if(plot.getIdZ() < smallz) {
						smallx = plot.getIdX();
						smallz = plot.getIdZ();
					}
				}
			}
			for(Plot plot : plots) {
				if(plot.getIdX() != smallx || plot.getIdZ() != smallz) {
					removeSign(plot);
				}
			}
			p = p.getMap().getPlot(smallx, smallz);
		}
		Location l = Calculator.getPlotSign(p.getIdX(), p.getIdZ(), p.getWorld().getName());
		Block b = l.getWorld().getBlockAt(l);
		b.setTypeIdAndData(Material.WALL_SIGN.getId(), (byte)2, false);
		Sign s = (Sign) b.getState();
		int run = 0;
		// Placeholders are filled and '&' colour codes translated. Only the first four layout
		// lines are used, one per sign row, and update() writes them to the block.
		for(String string : Main.y.getStringList("sign-layout")) {
			string = string
					.replace("%minloc%", p.getMin().getBlockX() + "," + p.getMin().getBlockY()+ "," + p.getMin().getBlockZ())
					.replace("%maxloc%", p.getMax().getBlockX() + "," + p.getMax().getBlockY()+ "," + p.getMax().getBlockZ())
					.replace("%owner%", Bukkit.getOfflinePlayer(p.getOwner()).getName())
					.replace("%biome%", p.getBiome())
					.replace("%world%", p.getWorld().getName())
					.replace("%saletype%", p.getSaleType().getType())
					.replace("%forsale%", Boolean.toString(p.isForSale()))
					.replace("%done%",Boolean.toString(p.isDone()))
					.replace("%idx%", Integer.toString(p.getIdX()))
					.replace("%idz%", Integer.toString(p.getIdZ()))
					.replace("%name%", p.getName() == null ? "" : p.getName());
			string = ChatColor.translateAlternateColorCodes('&',string);
			s.setLine(run, string);
			if(++run > 3) {
				break;
			}
		}
		s.update();
	}
	
	public static void removeSign(Plot plot) {
		Block block = plot.getSignLocation().getBlock();
		if(block.getType() == Material.WALL_SIGN) {
			// Only a block that is already a wall sign is replaced, with the id the world's
			// generator gives for that spot.
			block.setTypeId(GenHook.getGenerator(plot.getWorld().getName()).getBlockAt(block.getLocation()));
		}
	}
	
	
	
	
	
	
	public static interface BooleanRun {
		public void run(boolean bol);
	}
	
	
	/**
	 * The callback gets true when any plot in any map has a non-null name equal to this one,
	 * ignoring case. It runs on the async worker thread.
	 */
	public static void checkIfNameIsTaken(final String name, final BooleanRun br) {
		Bukkit.getScheduler().runTaskAsynchronously(Main.p, new Runnable() {
			public void run() {
				boolean taken = false;
				for(PlotMap pm : PlotMap.maps.values()) {
					for(Plot p : pm.getPlots().values()) {
						
						if(p.getName() != null) {
							if(p.getName().equalsIgnoreCase(name)) {
								taken = true;
								break;
							}
						}
					}
				}
				br.run(taken);
			}
		});
	}
	
	
	public static interface PlotNameRun {
		public void run(Plot plot, long time);
	}
	
	/**
	 * The labelled break stops the whole scan at the first match. The callback gets null if
	 * nothing matches, plus the scan's elapsed milliseconds.
	 */
	public static void getPlotByName(final String name, final PlotNameRun pnr) {
		Bukkit.getScheduler().runTaskAsynchronously(Main.p, new Runnable() {
			public void run() {
				Plot plot = null;
				long start = System.currentTimeMillis();
				search:
				for(PlotMap pm : PlotMap.maps.values()) {
					for(Plot p : pm.getPlots().values()) {
						if(p.getName() != null) {
							if(p.getName().equalsIgnoreCase(name)) {
								plot = p;
								break search;
							}
						}
					}
				}
				pnr.run(plot, (System.currentTimeMillis() - start));
			}
		});
	}
	
	
	
	public static void movePlot(final Plot from, final Plot to, final Player player) {
		final PlotMap map = from.getMap();
		final List<Block> blocks = from.getAllBlocks();
		final int xOff = to.getIdX() - from.getIdX();
		final int zOff = to.getIdZ() - from.getIdZ();
		final int path = map.getInt("path-size") + 2;
		final int xs = map.getInt("plot-x-size"), xz = map.getInt("plot-z-size");
		final World world = to.getWorld();
		final Map<Location,MaterialData> data = new HashMap<Location,MaterialData>();
		Cmd.m(player, Cmd.g("plot-move-output-calculating"));
		final long start = System.currentTimeMillis();
		Bukkit.getScheduler().runTaskAsynchronously(Main.p, new Runnable() {
			public void run() {
				for(Block b : blocks) {
					// Each id step shifts by the plot size plus path-size plus two. With
					// plot-x-size 32 and path-size 5, moving one id east adds 32 + 7 = 39 to x.
					int x = b.getX() + (xs * xOff);
					int z = b.getZ() + (xz * zOff);
					x += (path * xOff);
					z += (path * zOff);
					Location to = world.getBlockAt(x, b.getY(), z).getLocation();
					// Type and data are copied into the target plot's world; the target locations
					// are computed async, but the blocks are set back on the main thread.
					data.put(to, new MaterialData(b.getType(), b.getData()));
				}
				Bukkit.getScheduler().runTask(Main.p,new Runnable() {
					public void run() {
						Cmd.m(player, Cmd.g("plot-move-output-placing"));
						int placed = 0;
						for(Map.Entry<Location, MaterialData> e : data.entrySet()) {
							// Blocks already of the right type and data are skipped, so the placed
							// count covers only changed blocks.
							Block b = e.getKey().getBlock();
							if(b.getTypeId() != e.getValue().getItemTypeId() || b.getData() != e.getValue().getData()) {
								b.setTypeIdAndData(e.getValue().getItemTypeId(), e.getValue().getData(), false);
								placed++;
							}
						}
						// The old plot is cleared once its blocks are copied.
						from.clear();
						// start was taken before the async scan, so the time covers both
						// calculating and placing. A blank formatted time is shown as 0ms.
						long end = System.currentTimeMillis() - start;
						String m = Cmd.g("plot-move-output-done");
						String time = TimeBuilder.getStringValue(end);
						m = m.replace("%idbefore%", from.toString())
								.replace("%idafter%", to.toString())
								.replace("%placedblocks%", placed+"")
								.replace("%time%", (time.trim().isEmpty()) ? "0ms" : time);
						Cmd.m(player, m);
					}
				});
			}
		});
	}
	
}
