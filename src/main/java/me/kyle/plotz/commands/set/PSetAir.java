/*
 * Fills the air space of the plot the player stands on with one chosen block, and tab-completes
 * material names. run checks in turn that the player is on a plot, administers it and gave a
 * material, sending a configured message when a check fails. PSet.getFullMat then parses args[2],
 * and every block PlotBlockMapper yields is overwritten.
 */
package me.kyle.plotz.commands.set;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.PSet;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.plot.PlotBlockMapper;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class PSetAir implements PCommand{

	@SuppressWarnings("deprecation")
	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			Plot plot = Calculator.getPlot(p.getLocation());
			if(plot.isAdmin(p)){
				if(args.length > 2){
					String value = args[2];
					MaterialData mat = PSet.getFullMat(value);
					int height = plot.getMap().getInt("plot-height");
					// The range starts one below plot-height and ends at the world's max height,
					// as PlotBlockMapper bounds it; with plot-height 64 it starts at layer 63.
					for(Block b : new PlotBlockMapper(plot, height - 1, plot.getWorld().getMaxHeight()).getBlocks()){
						// The false argument turns physics off, so placed blocks do not update
						// their neighbours.
						b.setTypeIdAndData(mat.getItemTypeId(), mat.getData(), false);
					}
					Cmd.m(p, Cmd.g("plot-set.air.output").replace("%value%", StringUtils.capitaliseAllWords(mat.getItemType().name() + ":" + mat.getData())));
				}else{
					Cmd.m(p, Cmd.g("plot-set.air.usage"));
				}
			}else{
				Cmd.m(p, Cmd.g("only-plot-admin"));
			}
		}else{
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-set.air.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"air"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>(){
			private static final long serialVersionUID = 1L;
			{
				if(args.length == 3){
					String mat = args[2];
					for(Material m : Material.values()){
						if(m.name().startsWith(mat.toUpperCase())){
							add(m.name());
						}
					}
				}else{
					for(Material m : Material.values()){
						add(m.name());
					}
				}
			}
		};
	}

}
