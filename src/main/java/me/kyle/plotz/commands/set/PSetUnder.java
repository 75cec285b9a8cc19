/*
 * Replaces everything from the bottom of the world up to two below plot-height in the plot the
 * player stands on with one block, and tab-completes material names. After the on-plot, admin and
 * argument checks, each answering with a configured message on failure, the MaterialData from
 * PSet.getFullMat is written to every block PlotBlockMapper yields.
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

public class PSetUnder implements PCommand{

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
					// Bounds run from layer 0 to plot-height - 2, as PlotBlockMapper treats them;
					// with plot-height 64 the upper bound is 62, where PSetGround's range begins.
					for(Block b : new PlotBlockMapper(plot, 0, height - 2).getBlocks()){
						b.setTypeIdAndData(mat.getItemTypeId(), mat.getData(), false);
					}
					Cmd.m(p, Cmd.g("plot-set.under.output").replace("%value%", StringUtils.capitaliseAllWords(mat.getItemType().name() + ":" + mat.getData())));
				}else{
					Cmd.m(p, Cmd.g("plot-set.under.usage"));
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
		return Cmd.g("plot-set.under.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"under"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>(){
			private static final long serialVersionUID = 1L;
			{
				// Only the third argument is completed, by prefix against the upper-cased input;
				// any other count returns every material name.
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
