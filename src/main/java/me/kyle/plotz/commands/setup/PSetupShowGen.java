/*
 * Toggles a per-player ShowGenTask under the "showgen" label, kept in a static map keyed by UUID.
 * The first run creates and stores a new task for the player. The next run stops the stored task
 * through setRunning(false) and drops its entry. The reply reports the resulting state through the
 * %boolean% placeholder.
 */
package me.kyle.plotz.commands.setup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.tasks.ShowGenTask;

import org.bukkit.entity.Player;

public class PSetupShowGen implements PCommand {
	
	/**
	 * Static, so the toggle state outlives any single command instance; a player has an entry only
	 * between a start and the matching stop.
	 */
	private static Map<UUID, ShowGenTask> genTasks = new HashMap<UUID, ShowGenTask>();

	@Override
	public void run(Player player, String[] args) {
		boolean running;
		if (genTasks.containsKey(player.getUniqueId())){
			// The task is told to stop before its entry is removed, because the map holds the only
			// reference kept here.
			genTasks.get(player.getUniqueId()).setRunning(false);
			genTasks.remove(player.getUniqueId());
			running = false;
		}
		else{
			genTasks.put(player.getUniqueId(), new ShowGenTask(player));
			running = true;
		}
		
		Cmd.m(player, Cmd.g("plot-setup.showgen.output").replaceAll("%boolean%", running+""));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup.showgen.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"showgen"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
