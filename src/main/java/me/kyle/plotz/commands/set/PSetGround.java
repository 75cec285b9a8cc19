/*
 * Replaces the layer just below plot-height in the plot the player stands on with one chosen
 * block, and tab-completes material names. After the on-plot, admin and argument checks, each
 * answering with a configured message on failure, PSet.getFullMat parses args[2] and the result is
 * written to each block PlotBlockMapper yields.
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

public class PSetGround implements PCommand{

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
					// The range spans plot-height - 2 to plot-height - 1, as PlotBlockMapper
					// bounds it; with plot-height 64 that is 62 to 63, between the range PSetUnder
					// fills and the one PSetAir fills.
					for(Block b : new PlotBlockMapper(plot, height - 2, height - 1).getBlocks()){
						// Physics is off, so blocks are placed without updating neighbours.
						b.setTypeIdAndData(mat.getItemTypeId(), mat.getData(), false);
					}
					Cmd.m(p, Cmd.g("plot-set.ground.output").replace("%value%", StringUtils.capitaliseAllWords(mat.getItemType().name() + ":" + mat.getData())));
				}else{
					Cmd.m(p, Cmd.g("plot-set.ground.usage"));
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
		return Cmd.g("plot-set.ground.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"ground"};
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
