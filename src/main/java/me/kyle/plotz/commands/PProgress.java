/*
 * Reports the state of a plot import to operators, reading the static importing flag and counters
 * on PImport.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OPONLY)
public class PProgress implements PCommand{
	@Override
	public void run(Player p, String[] args) {
		// Non-operators receive no reply at all; for operators, %x% takes PImport.loaded and %y%
		// takes PImport.plots.
		if(p.isOp()){
			if(PImport.importing){
				Cmd.m(p, Cmd.g("plot-progress-out").replaceAll("%x%",PImport.loaded.get()+"").replaceAll("%y%",PImport.plots.get()+""));
			}else{
				Cmd.m(p, Cmd.g("plot-progress-none"));
			}
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-progress-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"progress"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
