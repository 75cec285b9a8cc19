/*
 * Handles /plot setname <name> in worlds where name-plots is on. The sender must be a plot admin
 * or hold plotz.command.setname.other, and pays the world's name-price to rename the plot they
 * stand on. A balance pre-check comes first, then PlotUtils.checkIfNameIsTaken answers through a
 * BooleanRun callback. Only inside that callback is money withdrawn, the web schematic entry
 * re-registered under the new name, the name set, a sign update queued and the plot saved. Cmd.add
 * refunds the charge if the web update or the save fails.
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
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.plot.PlotUtils;
import me.kyle.plotz.webserver.WebJsonUpdater;
import me.kyle.plotz.webserver.WebServerInit;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@Command(modifier=Command.Modifier.OTHERPERMISSION, usage="/plot setname [name]")
public class PSetName implements PCommand{

	@Override
	public void run(final Player p, String[] args) {
		// The final locals are captured by the anonymous callback classes below.
		final PlotMap map = PlotMap.getMap(p.getWorld());
		
		if(map.getBoolean("name-plots")){
			
			if(Calculator.isOnPlot(p.getLocation())){
				
				final Plot plot = Calculator.getPlot(p.getLocation());
				
				if(plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.setname.other")){
					
					if(args.length > 1){
						
						
						final double price = map.getDouble("name-price");
						
						// Joins every argument after the label with spaces: args
						// ["setname","My","Farm"] give "My Farm".
						final String name = StringUtils.join(args, ' ', 1, args.length);
						
						// Cheap pre-check so players who cannot pay skip the name lookup; the real
						// charge happens later in the callback.
						if(Cmd.getBalance(p.getUniqueId()) >= price){
							
							Cmd.m(p, Cmd.g("plot-setname-checking").replace("%name%", name));
							
							// Everything after the lookup runs inside this callback, so no money
							// moves unless the name is free.
							PlotUtils.checkIfNameIsTaken(name, new PlotUtils.BooleanRun(){
								@Override
								public void run(boolean taken) {
									if(taken){
										Cmd.m(p, Cmd.g("plot-setname-taken"));
										return;
									}
									
									try {
										// The balance can change between the pre-check and this
										// point, so NotEnoughMoneyException is still handled here.
										Cmd.withdraw(p.getUniqueId(), price, map);
									} catch (NotEnoughMoneyException e) {
										Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
										return;
									} catch (TransactionException e) {
										Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
										Cmd.m(p, Cmd.g("error-occured"));
										return;
									}
									
									if(WebServerInit.enabled){
										try{
											// The entry is removed under the old name and added
											// under the new one. The schematic file name stays
											// id-based and does not change.
											WebJsonUpdater.removeSchematic(plot.getName());
											WebJsonUpdater.addSchematic(p.getName(), name, plot.getIdX(), plot.getIdZ(), Cmd.g("plot-schematic-url").replace("%host%", WebServerInit.host).replace("%port%", WebServerInit.getPort() + "").replace("%name%", PSchematic.getSchematicFileName(plot)));
										} catch(Exception e){
											// Refunds the withdrawal if either web update step
											// throws, before the name is touched.
											Cmd.add(p.getUniqueId(), price, map);
											Cmd.m(p, Cmd.g("error-occured"));
											e.printStackTrace();
											return;
										}
									}
									
									// The name is set before the save below; the sign is changed
									// in a scheduled main-thread task.
									plot.setName(name);
									Bukkit.getScheduler().runTask(Main.p, new Runnable(){

										@Override
										public void run() {
											plot.updateSign();
										}
										
									});
									
									// Refunds the charge when the save fails.
									if(!plot.save()){
										Cmd.add(p.getUniqueId(), price, map);
										Cmd.m(p, Cmd.g("error-occured"));
										return;
									}
									
									Cmd.m(p, Cmd.g("plot-setname-output").replace("%name%", name));
								}
							});
						} else {
							// Same message key as a failed withdrawal, filled with the price that
							// was required.
							Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", price + ""));
						}
						
						
					} else {
						Cmd.m(p, Cmd.g("plot-setname-usage"));
					}
					
				} else {
					Cmd.m(p, Cmd.g("only-plot-owner"));
				}
				
			} else {
				Cmd.m(p, Cmd.g("not-on-plot"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("plot-setname-notenabled"));
		}
		
		
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setname-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"setname"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}

}
