/*
 * Saves the player's WorldEdit selection as a schematic file named after args[2] in the plugin's
 * schematics folder, telling the player to define a region when none is selected. Tab completion
 * lists every loaded world name, whatever has been typed.
 */
package me.kyle.plotz.commands.setup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.worldplugins.we.WorldEdit;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class PSetupSetSchematic implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if(args.length > 2){
			String world = args[2];
			boolean defined = false;
			try {
				// An exception here is printed and leaves defined false, so it is treated as no
				// selection.
				defined = WorldEdit.isSelectionDefined(p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(defined){
				File f = new File(Main.p.getDataFolder() + File.separator + "schematics", world + ".schematic");
				WorldEdit.saveSchematic(p, f);
				String path = f.getAbsolutePath();
				// quoteReplacement keeps backslashes and dollar signs in the path, as in Windows
				// paths, from being read as replaceAll group syntax.
				Cmd.m(p, Cmd.g("plot-setup.setschematic.output").replaceAll("%path%", Matcher.quoteReplacement(path)));
			}else{
				Cmd.m(p, Cmd.g("plot-setup.setschematic.define-region"));
			}
		}else{
			Cmd.m(p, Cmd.g("plot-setup.setschematic.usage"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup.setschematic.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"setschematic"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		List<String> worlds = new ArrayList<>();
		for(World w : Bukkit.getWorlds()){
			worlds.add(w.getName());
		}
		return worlds;
	}

}
