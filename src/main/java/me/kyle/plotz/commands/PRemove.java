/*
 * Handles /plot remove <player>, which takes a player off the allowed list of the plot the sender
 * stands on. The sender must be a plot admin or hold plotz.command.remove.other. The world's
 * remove-price is withdrawn first, and the list is changed only if that succeeds. If the plot then
 * fails to save, the charge is refunded through Cmd.add. Every failed check ends with a message
 * looked up by key through Cmd.g.
 */
package me.kyle.plotz.commands;

import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION, usage="/plot remove <player name>")
public class PRemove implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		
		if(Calculator.isOnPlot(p.getLocation())){
			Plot plot = Calculator.getPlot(p.getLocation());
			
			if(plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.remove.other")){
				
				if(args.length > 1){
					// args[0] is the "remove" label, so the target name is args[1].
					PlotzOfflinePlayer target = PlotzOfflinePlayer.getOfflinePlayer(args[1]);
					
					// A target who is not on the allowed list gets a message and costs the sender
					// nothing.
					if(plot.getAllowed().contains(target.getUniqueId())){
						double price = map.getDouble("remove-price");
						try {
							Cmd.withdraw(p.getUniqueId(), price, map);
						} catch (NotEnoughMoneyException e) {
							Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
							return;
						} catch (TransactionException e) {
							Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
							Cmd.m(p, Cmd.g("error-occured"));
							return;
						}
						// The list change comes only after a successful withdrawal, and
						// updateRegion runs before save.
						plot.getAllowed().remove(target.getUniqueId());
						
						plot.updateRegion();
	
						if(!plot.save()){
							// Refunds the exact price withdrawn above when the save reports
							// failure.
							Cmd.add(p.getUniqueId(), price, map);
							Cmd.m(p, Cmd.g("error-occured"));
							return;
						}
						Cmd.m(p, Cmd.g("plot-remove-output").replaceAll("%name%", target.getName()));
					} else {
						Cmd.m(p, Cmd.g("plot-remove-not-allowed").replaceAll("%name%", target.getName()));
					}
					
					
				} else {
					Cmd.m(p, Cmd.g("plot-remove-usage"));
				}
				
			} else {
				Cmd.m(p, Cmd.g("only-plot-owner"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
		
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-remove-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"remove"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}

}
