/*
 * Handles /plot sethome for the owner of the plot the player stands on, or a holder of
 * plotz.command.sethome.other. With the argument "none" (any case) it removes the plot's home key.
 * Otherwise it stores the player's current position as a PlotLocation under that key, saves, and
 * reports the coordinates.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotLocation;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION)
public class PSetHome implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			
			Plot plot = Calculator.getPlot(p.getLocation());
			
			if(plot.isOwner(p) || PlotzPlayer.hasPermission(p, "plotz.command.sethome.other")){
				
				// Only "none" is special; any other argument is ignored and the current location
				// is stored.
				if(args.length > 1 && args[1].equalsIgnoreCase("none")){
					plot.remove("home");
					plot.save();
					Cmd.m(p, Cmd.g("plot-sethome-reset"));
					return;
				}
				
				// Wraps the player's current position, so the home is wherever they stand when
				// running the command.
				PlotLocation location = new PlotLocation(p.getLocation());
				
				plot.set("home", location);
				
				plot.save();
				
				// The reported x/y/z come from the stored PlotLocation, not straight from the
				// player.
				Cmd.m(p, Cmd.g("plot-sethome-out").replaceAll("%x%", location.getX() + "").replaceAll("%y%", location.getY() + "").replaceAll("%z%", location.getZ() + ""));
				
			} else {
				Cmd.m(p, Cmd.g("only-plot-owner"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-sethome-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"sethome"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
