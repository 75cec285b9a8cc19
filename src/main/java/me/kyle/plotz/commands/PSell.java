/*
 * Handles /plot sell for the owner of the plot they stand on, in worlds where use-econ is on. When
 * the world's bank flag is on, the plot is given up at once: its owner is set to null, plot.delete
 * is called and default-sell-price is credited. Otherwise the command toggles a player sale: a
 * plot not for sale is marked for sale and saved. A plot already on sale is taken off only if its
 * sale type is FIXED. A sender who is not the owner gets no message.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.eun.SaleType;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

@Command(usage = "/plot sell <amount>")
public class PSell implements PCommand{

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		
		if(map.getBoolean("use-econ")){
			
			if(Calculator.isOnPlot(p.getLocation())){
				
				Plot plot = Calculator.getPlot(p.getLocation());
				
				if(plot.isOwner(p)){
					
					if(!plot.isForSale()){
						
						// Bank mode pays a fixed price from the world config and does not offer
						// the plot to other players.
						if(map.getBoolean("bank")){
							
							// This branch has no save step; the credit follows setOwner(null) and
							// delete.
							plot.setOwner(null);
							plot.delete();
							
							double price = map.getDouble("default-sell-price");
							Cmd.add(p.getUniqueId(), price, map);
							
							Cmd.m(p, Cmd.g("plot-sell-output-fixed").replaceAll("%amount%", price + ""));
							
						} else {
							
							// The flag is set in memory before saving; on a failed save the error
							// is logged with plot.toString and the player is told.
							plot.setForSale(true);
							
							if(!plot.save()){
								Main.l.severe("An error occured while saving plot: (" + plot.toString());
								Cmd.m(p, Cmd.g("error-occured"));
								return;
							}
							
							Cmd.m(p, Cmd.g("plot-sell-true"));
							
						}
						
					} else {
						// A FIXED sale is taken off sale; any other sale gets the not-for-sale
						// message.
						if(plot.getSaleType() == SaleType.FIXED){
							plot.setForSale(false);
							if(!plot.save()){
								Main.l.severe("An error occured while saving plot: (" + plot.toString());
								Cmd.m(p, Cmd.g("error-occured"));
								return;
							}
							Cmd.m(p, Cmd.g("plot-sell-false"));
						} else {
							Cmd.m(p, Cmd.g("plot-sell-not").replaceAll("%x%", plot.getIdX() + "").replaceAll("%z%", plot.getIdZ() + ""));
						}
					}
					
					
				}
				
				
				
			} else {
				Cmd.m(p, Cmd.g("not-on-plot"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("econ-disabled"));
		}
		
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-sell-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"sell"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
