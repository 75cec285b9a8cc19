/*
 * Toggles whether SetupListener tracks the calling player under the "show" label. A player who is
 * already tracked is removed, and one who isn't is added. The reply fills the lang entry's
 * %boolean% placeholder with the new state.
 */
package me.kyle.plotz.commands.setup;

import java.util.ArrayList;
import java.util.List;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.listener.SetupListener;

import org.bukkit.entity.Player;

public class PSetupShow implements PCommand {

	@Override
	public void run(Player player, String[] args) {
		if (SetupListener.isTracking(player)){
			SetupListener.removePlayer(player);
			// replaceAll reads %boolean% as a regex, but it has no special characters, so it
			// matches literally.
			Cmd.m(player, Cmd.g("plot-setup.show.output").replaceAll("%boolean%", "false"));
		}
		else{
			SetupListener.addPlayer(player);
			Cmd.m(player, Cmd.g("plot-setup.show.output").replaceAll("%boolean%", "true"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-setup.show.info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[]{"show"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<String>();
	}

}
