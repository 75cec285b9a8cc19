/*
 * Shows one setup value of the player's world. args[2] is the key; an optional "-c" in args[3]
 * reads it from the plugin config under worlds.<world name>, falling back to that section's econ
 * subsection. Without it, plot-world-offset comes from the world's generator and other keys from
 * the world's PlotMap data.
 */
package me.kyle.plotz.commands.setup;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.generator.GenHook;
import me.kyle.plotz.obj.PlotMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class PSetupGetValue implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		PlotMap map = PlotMap.getMap(p.getWorld());
		if(args.length > 2){
			boolean config = false;
			if(args.length > 3){
				if(args[3].equalsIgnoreCase("-c")){
					config = true;
				}
			}
			String key = args[2];
			String value = null;
			if(!config){
				if(key.equalsIgnoreCase("plot-world-offset")){
					value = GenHook.getGenerator(p.getWorld().getName()).getOff() + "";
				}else{
					// The typed key is lower-cased before lookup, so PLOT-HEIGHT and plot-height
					// read the same entry.
					Object v = map.getData().get(key.toLowerCase());
					if(v == null){
						value = "null";
					}else{
						value = v.toString();
					}
				}
			}else{
				ConfigurationSection world = Main.c.getConfigurationSection("worlds").getConfigurationSection(p.getWorld().getName());
				if(world.contains(key)){
					value = world.getString(key);
				}else{
					ConfigurationSection econ = world.getConfigurationSection("econ");
					if(econ.contains(key)){
						value = econ.getString(key);
					}
				}
			}
			// A key found in neither config section leaves value null, which String.valueOf prints
			// as "null".
			Cmd.m(p, Cmd.g("plot-setup.getvalue.output").replaceAll("%key%", key).replaceAll("%value%", String.valueOf(value)));
		}else{
			Cmd.m(p, Cmd.g("plot-setup.getvalue.usage"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup.getvalue.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"getvalue"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		List<String> temp = new ArrayList<String>();
		if(args.length == 3){
			// Completion offers keys of the first non-null map only, matched by case-sensitive
			// prefix.
			for(PlotMap map : PlotMap.getMaps()){
				if(map != null){
					for(String s : map.getData().keySet()){
						if(s.startsWith(args[2])){
							temp.add(s);
						}
					}
					break;
				}
			}
			return temp;
		}
		return temp;
	}

}
