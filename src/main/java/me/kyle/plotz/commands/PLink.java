/*
 * Sets the plot's link flag for the plot owner or holders of plotz.command.link.other, either from
 * an explicit true or false argument or by toggling it when no argument is given. The new flag
 * then picks the follow-up work. Walkways are added when linking is off, linked plots are updated
 * when it is on, and the plot is saved afterwards.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION,usage="/plot link <true/false>")
public class PLink implements PCommand {
	@Override
	public void run(Player p, String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			if(!plot.isOwner(p)&&!PlotzPlayer.hasPermission(p, "plotz.command.link.other")){
				Cmd.m(p, Cmd.g("only-plot-owner"));
				return;
			}
			boolean link = plot.isToLink();
			if (args.length > 1) {
				String b = args[1];
				// Values are matched case-insensitively, and anything else is rejected before the
				// plot changes.
				if (b.equalsIgnoreCase("true")) {
					link = true;
				}else if(b.equalsIgnoreCase("false")){
					link = false;
				}else{
					Cmd.m(p, Cmd.g("plot-link-unknown").replace("%value%", b));
					return;
				}
			}else{
				link = !link;
			}
			plot.setLink(link);
			if(!plot.isToLink()){
				plot.addWalkWays();
			}else{
				plot.updateLinkedPlots();
			}
			plot.save();
			
			
			Cmd.m(p, Cmd.g("plot-link-output").replace("%value%", link+""));
		}else{
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
		
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-link-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "link" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		List<String> strings = new ArrayList<String>();
		String arg = args[1];

		// Completion needs args[1]; an empty argument offers both values, while "f" offers only
		// FALSE.
		for (String s : new String[] { "TRUE", "FALSE" }) {
			if (s.toLowerCase().startsWith(arg.toLowerCase())) {
				strings.add(s);
			}
		}
		return strings;
	}
}
