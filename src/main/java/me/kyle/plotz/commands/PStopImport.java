/*
 * Lets an operator stop a running import by clearing PImport's shared static importing flag.
 * Non-operators get no reply at all, and there is no info text.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;

import org.bukkit.entity.Player;

public class PStopImport implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if (p.isOp()) {
			if (PImport.importing) {
				// Clearing the flag is all this command does; it sends a different message when no
				// import was running.
				PImport.importing = false;
				Cmd.m(p, Cmd.g("plot-stopimport-output"));
			} else {
				Cmd.m(p, Cmd.g("plot-stopimport-none"));
			}
		}
	}

	@Override
	public String getInfo() {
		return null;
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"stopimport"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
