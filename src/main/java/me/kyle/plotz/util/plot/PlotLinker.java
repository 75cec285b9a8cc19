/*
 * Opens up the ground between neighbouring plots that are marked for linking and share an owner.
 * linkPlots finds the eight plots around a plot by "x:z" id in its world's PlotMap. It carves each
 * straight gap with link and fills each qualifying corner square with removeMiddle. Both carving
 * methods make two passes over a rectangle: they first lay the configured plot material one block
 * below the target layer, then clear that layer to air.
 */
package me.kyle.plotz.util.plot;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class PlotLinker {
	
	
	
	/**
	 * North is z-1 and east is x+1 in id space. A missing neighbour comes back null from the map
	 * and canLink rejects it, so the outer edges of the group are left alone.
	 */
	public static void linkPlots(Plot p) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		Plot north = map.getPlots().get(p.getIdX() + ":" + (p.getIdZ() - 1));
		Plot east = map.getPlots().get((p.getIdX() + 1) + ":" + p.getIdZ());
		Plot south = map.getPlots().get((p.getIdX()) + ":" + (p.getIdZ() + 1));
		Plot west = map.getPlots().get((p.getIdX() - 1) + ":" + p.getIdZ());
		
		Plot northEast = map.getPlots().get((p.getIdX() + 1) + ":" + (p.getIdZ() - 1));
		Plot southEast = map.getPlots().get((p.getIdX() + 1) + ":" + (p.getIdZ() + 1));
		Plot southWest = map.getPlots().get((p.getIdX() - 1) + ":" + (p.getIdZ() + 1));
		Plot northWest = map.getPlots().get((p.getIdX() - 1) + ":" + (p.getIdZ() - 1));
		
		// path-size only moves the north-east corner rectangle inward along x; the other three
		// corners use plot corners directly.
		int path = map.getInt("path-size");
		if(canLink(p, north)) {
			Location min = p.getBottomRight().subtract(1, 0, 1);
			Location max = north.getTopLeft().add(1,0,1);
			link(min, max);
		}
		if(canLink(p, east)) {
			Location min = p.getBottomLeft().subtract(-1,0,1);
			Location max = east.getTopRight().subtract(1,0,-1);
			link(min, max);
		}
		if(canLink(p, south)) {
			Location max = p.getTopRight().add(-1,0,1);
			Location min = south.getBottomLeft().subtract(-1,0,1);
			link(min, max);
		}
		if(canLink(p, west)) {
			Location min = p.getTopRight().subtract(1,0,-1);
			Location max = west.getBottomLeft().add(1,0,-1);
			link(min, max);
		}
		
		// A corner is filled only when p, both side neighbours and the diagonal all pass canLink,
		// which checks them together in one varargs call.
		if(canLink(p, north,northEast,east)) {		
			Location min = p.getBottomLeft().add(path+5,0,0);
			Location max = northEast.getTopRight().subtract(path+5,0,0);	
			removeMiddle(max,min);
		}
		
		if(canLink(p, south,southWest,west)) {
			removeMiddle(west.getTopLeft(), south.getBottomRight());
		}
		if(canLink(p, north,northWest,west)) {
			removeMiddle(northWest.getTopLeft(), p.getBottomRight());
		}
		if(canLink(p, south,southEast,east)) {
			removeMiddle(p.getTopLeft(),southEast.getBottomRight());
		}
	}
	
	
	
	/**
	 * The corners may come in any order because the bounds are normalised, and only min's y is
	 * used. The longer axis picks which ends keep border: for x 10..17 and z 5..8, dif1=7 beats
	 * dif2=3, so x=10 and x=17 get border material while x 11..16 are floored and cleared. Equal
	 * extents take the z branch.
	 */
	public static void link(Location min, Location max) {
		MaterialData pm = PlotMap.getMap(min.getWorld()).getMaterial("plot-material");
		MaterialData bm = PlotMap.getMap(min.getWorld()).getMaterial("plot-border-material");
		int minx = Math.min(min.getBlockX(), max.getBlockX());
		int minz = Math.min(min.getBlockZ(), max.getBlockZ());
		int maxx = Math.max(min.getBlockX(), max.getBlockX());
		int maxz = Math.max(min.getBlockZ(), max.getBlockZ());
		int dif1 = Math.abs(min.getBlockX() - max.getBlockX());
		int dif2 = Math.abs(min.getBlockZ() - max.getBlockZ());
		boolean alongX = (dif1 > dif2);
		// In pass 0 the border ends are skipped, so the floor under them keeps its block; pass 1
		// then sets those ends to border.
		for(int i = 0;i<2;i++) {
			for(int x = minx;x<=maxx;x++) {
				for(int z = minz;z<=maxz;z++) {
					if(i == 1) {
						if(alongX) {
							if(x == minx || x == maxx) {
								min.getWorld().getBlockAt(x, min.getBlockY(), z).setTypeId(bm.getItemTypeId());
								min.getWorld().getBlockAt(x, min.getBlockY(), z).setData(bm.getData());
								continue;
							}
						} else {
							if(z == minz || z == maxz) {
								min.getWorld().getBlockAt(x, min.getBlockY(), z).setType(bm.getItemType());
								min.getWorld().getBlockAt(x, min.getBlockY(), z).setData(bm.getData());
								continue;
							}
						}
						min.getWorld().getBlockAt(x, min.getBlockY(), z).setType(Material.AIR);
					} else {
						if(alongX) {
							if(x == minx || x == maxx) {
								continue;
							}
						} else {
							if(z == minz || z == maxz) {
								continue;
							}
						}
						min.getWorld().getBlockAt(x, min.getBlockY() - 1, z).setTypeIdAndData(pm.getItemTypeId(), pm.getData(), false);
						
					}
				}
			}
		}
	}
	
	/**
	 * Unlike link, the upper bounds are exclusive and not normalised. The area runs from min up to
	 * max minus one and is empty when max is not greater than min on an axis.
	 */
	public static void removeMiddle(Location min, Location max) {
		MaterialData pm = PlotMap.getMap(min.getWorld()).getMaterial("plot-material");
		for(int i = 0;i<2;i++) {
			for(int x = min.getBlockX();x<max.getBlockX();x++) {
				for(int z = min.getBlockZ();z<max.getBlockZ();z++) {
					if(i == 1)
						min.getWorld().getBlockAt(x, min.getBlockY(), z).setType(Material.AIR);
					else { 
						min.getWorld().getBlockAt(x, min.getBlockY() - 1, z).setTypeIdAndData(pm.getItemTypeId(), pm.getData(), false);	
					}
				}
			}	
		}
	}
	
	// All plots must be linkable and share the base plot's (non-null) owner
	private static boolean canLink(Plot base, Plot... others) {
		// With no other plots given, the loop never runs and the answer rests on base alone.
		if(base == null || others == null) return false;
		if(!base.isToLink()) return false;
		for(Plot other : others) {
			if(other == null || !other.isToLink()) {
				return false;
			}
			if(base.getOwner() != null && other.getOwner() != null) {
				if(!base.getOwner().equals(other.getOwner())) return false;
			} else 
				return false;
		}
		return true;
	}
	
}
