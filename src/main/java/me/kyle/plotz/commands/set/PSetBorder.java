/*
 * Sets the border block of the plot the player stands on, and tab-completes material names. After
 * the on-plot, admin and argument checks, each sending a configured message on failure, the
 * material parsed by PSet.getFullMat goes to Plot.setBorder as a type and data pair.
 */
package me.kyle.plotz.commands.set;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.PSet;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class PSetBorder implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			Plot plot = Calculator.getPlot(p.getLocation());
			if(plot.isAdmin(p)){
				if(args.length > 2){
					String value = args[2];
					MaterialData mat = PSet.getFullMat(value);
					plot.setBorder(mat.getItemType(), mat.getData());
					// The reply joins type name and data with a colon, e.g. STONE with data 0
					// shows as STONE:0.
					Cmd.m(p, Cmd.g("plot-set.border.output").replace("%value%", StringUtils.capitaliseAllWords(mat.getItemType().name() + ":" + mat.getData())));
				}else{
					Cmd.m(p, Cmd.g("plot-set.border.usage"));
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
		return Cmd.g("plot-set.border.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"border"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>(){
			private static final long serialVersionUID = 1L;
			{
				// Three arguments means the material is being typed, so names are kept only when
				// they start with its upper-cased text, e.g. "gra" matches GRAVEL; any other count
				// lists every material.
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
