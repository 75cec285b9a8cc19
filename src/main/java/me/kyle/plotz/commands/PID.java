/*
 * Tells the player the x and z ids and the %bID% value of the plot they stand on, or dashes when
 * they are not on a plot.
 */
package me.kyle.plotz.commands;

import static me.kyle.plotz.commands.utils.Cmd.g;
import static me.kyle.plotz.commands.utils.Cmd.m;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

public class PID implements PCommand {

	public void run(Player p, String[] args) {
		// The result is null when the player is not on a plot, and the branch below handles that
		// case.
		Plot plot = Calculator.getPlot(p.getLocation());
		String message = g("plot-id-output");
		if(plot==null){
			message = message.replace("%idx%", "-").replace("%idz%", "-").replace("%bID%", "-");
		}else{
			message = message.replace("%idx%", plot.getIdX()+"").replace("%idz%",plot.getIdZ()+"").replace("%bID%", plot.getBID()+"");
		}
		m(p,message);
	}

	public String getInfo() {
		return g("plot-id-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "id" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
	
}
