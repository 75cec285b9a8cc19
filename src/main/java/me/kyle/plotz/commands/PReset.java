/*
 * Handles /plot reset for the plot the player stands on, used by its owner or a holder of
 * plotz.command.reset.other. A PlotResetEvent with reason USER_COMMAND is fired first. Unless a
 * listener cancels it, the plot is cleared and its sign block set to air. Walkways are re-added
 * when the world's link-plots flag is on, and finally plot.delete is called.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.api.events.PlotResetEvent;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION)
public class PReset implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if(Calculator.isOnPlot(p.getLocation())){
			
			Plot plot = Calculator.getPlot(p.getLocation());
			
			if(plot.isOwner(p) || PlotzPlayer.hasPermission(p, "plotz.command.reset.other")){
				
				// Listeners may cancel the reset before anything is cleared.
				PlotResetEvent event = new PlotResetEvent(plot, PlotResetEvent.ResetReason.USER_COMMAND);
				event.call();
				if(event.isCancelled()){
					return;
				}
				
				plot.clear();
				
				// The sign is located from the plot's x/z ids and world name rather than from the
				// player's position.
				Calculator.getPlotSign(plot.getIdX(), plot.getIdZ(), plot.getWorld().getName()).getBlock().setType(Material.AIR);
				
				// Walkways go back only after clear, so the clear does not wipe them again.
				if(plot.getMap().getBoolean("link-plots")){
					plot.addWalkWays();
				}
				
				plot.delete();
				
				// The ids are still read from the plot object after delete to fill %x% and %z%.
				Cmd.m(p, Cmd.g("plot-reset-output").replaceAll("%x%", plot.getIdX() + "").replaceAll("%z%", plot.getIdZ() + ""));
				
				
			} else {
				Cmd.m(p, Cmd.g("plot-reset-nothere"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-reset-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"reset"};
	}
	
	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}
	
}
