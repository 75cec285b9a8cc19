/*
 * Handles /plot setexpire for the owner of the plot the player stands on, or a holder of
 * plotz.command.setexpire.other. The argument "true" or "false" (any case) sets the plot's expire
 * flag, and no argument flips the current value. Any other word is rejected without saving. The
 * result is saved and reported, and tab completion offers TRUE and FALSE.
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

@Command(modifier=Command.Modifier.OTHERPERMISSION, usage="/plot setexpire <true/false>")
public class PSetExpire implements PCommand{

	@Override
	public void run(Player p, String[] args) {
		
		if(Calculator.isOnPlot(p.getLocation())){
			Plot plot = Calculator.getPlot(p.getLocation());
			
			if(plot.isOwner(p) || PlotzPlayer.hasPermission(p, "plotz.command.setexpire.other")){
				
				// Starts from the plot's current flag so the no-argument path can invert it.
				boolean expire = plot.isExpire();
				
				if(args.length > 1){
					String b = args[1];
					
					if(b.equalsIgnoreCase("true")){
						expire = true;
					} else if(b.equalsIgnoreCase("false")){
						expire = false;
					} else {
						Cmd.m(p, Cmd.g("plot-setexpire-unknown").replace("%value%", b));
						return;
					}
				} else {
					// Toggle case: a plot with expire true becomes false and vice versa.
					expire = !expire;
				}
				
				// Applied in memory before save; if save fails the player sees the error and no
				// confirmation.
				plot.setExpire(expire);
				if(!plot.save()){
					Cmd.m(p, Cmd.g("error-occured"));
					return;
				}
				
				Cmd.m(p, Cmd.g("plot-setexpire-output").replace("%value%", expire + ""));
				
				
			} else {
				Cmd.m(p, Cmd.g("only-plot-owner"));
			}
			
		} else {
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setexpire-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] {"setexpire"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		List<String> strings = new ArrayList<String>();
		
		
		// args[1] is the partial value being typed.
		String arg = args[1];
		for (String s : new String[]{"TRUE", "FALSE"}) {
			
			// Case-insensitive prefix match: "f" yields FALSE, an empty string yields both.
			if(s.toLowerCase().startsWith(arg.toLowerCase())){
				strings.add(s);
			}
			
		}
		
		return strings;
	}

}
