/** Stand-in for PlotMe's PlotMapInfo: one world's plots by "x;z". */
package com.worldcretornica.plotme;

import java.util.HashMap;
import java.util.Map;

public class PlotMapInfo {
	public Map<String, Plot> plots = new HashMap<>();
}
