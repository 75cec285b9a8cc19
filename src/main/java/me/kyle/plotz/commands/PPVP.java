/*
 * Lets a plot admin toggle the pvp flag of the plot they stand on, stored under the pvp key.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;

public class PPVP implements PCommand{
	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			Plot plot = Calculator.getPlot(p.getLocation());
			if(plot.isAdmin(p)){
				// The new value is always the opposite of the current one; there is no argument to
				// set it directly.
				boolean pvp = !plot.isPvp();
				plot.set("pvp", pvp);
				// When save reports failure only the error text is sent, though the flipped value
				// has already been set on the plot object.
				if(!plot.save()){
					Cmd.m(p, Cmd.g("error-occured"));
					return;
				}
				Cmd.m(p, StringUtils.replace(Cmd.g("plot-pvp-out"), "%boolean%", pvp+""));
				
			}else{
				Cmd.m(p, Cmd.g("only-plot-owner"));
			}
		}else{
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-pvp-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"pvp"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
