/*
 * Collects the plots reachable from one plot through edge neighbours that are linkable and share a
 * non-null owner. It does this with a recursive depth-first walk over plot ids.
 */
package me.kyle.plotz.util.plot;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;

public class SimplePlotConnector {

	
	
	private Plot p;
	private PlotMap map;
	private List<Plot> connections = new ArrayList<Plot>();
	
	public SimplePlotConnector(Plot plot) {
		this.p = plot;
		if(p == null) throw new NullPointerException("Plot cannot be null");
	}
	
	
	
	/**
	 * The start plot is added before the walk. The list returned is this instance's own
	 * connections field, which later calls add to.
	 */
	public List<Plot> getConnectedPlots() {
		this.map = PlotMap.getMap(p.getWorld());
		connections.add(p);
		search(p);
		return connections;
	}
	
	private void search(Plot plot) {
		int x = plot.getIdX();
		int z = plot.getIdZ();
		
		Plot east = map.getPlot(x + 1, z);
		if(canLink(plot, east)) {
			// The contains check keeps a plot from being visited twice, which stops the recursion
			// from bouncing between neighbours.
			if(!connections.contains(east)) {
				connections.add(east);
				search(east);
			}
		}
		
		Plot west = map.getPlot(x - 1, z);
		if(canLink(plot, west)) {
			if(!connections.contains(west)) {
				connections.add(west);
				search(west);
			}
		}
		Plot south = map.getPlot(x, z + 1);
		if(canLink(plot, south)) {
			if(!connections.contains(south)) {
				connections.add(south);
				search(south);
			}
		}
		
		Plot north = map.getPlot(x, z - 1);
		if(canLink(plot, north)) {
			if(!connections.contains(north)) {
				connections.add(north);
				search(north);
			}
		}
	}
	
	
	private boolean canLink(Plot plot1, Plot plot2) {
		if(plot1 == null || plot2 == null) return false;
		if(!plot1.isToLink() || !plot2.isToLink()) {
			return false;
		}
		if(plot1.getOwner() != null && plot2.getOwner() != null) {
			if(plot1.getOwner().equals(plot2.getOwner())) return true;
		} else return false;
		return false;
	}
	
}
