/*
 * Shows how many players like the plot the caller stands on and lists their names, read from the
 * UUID list under the likes key.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

public class PLikes implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			Plot plot = Calculator.getPlot(p.getLocation());
			List<UUID> likes = (List<UUID>) plot.get("likes");
			String players = "";
			int count = 0;
			if (likes != null) {
				StringBuilder sb = new StringBuilder();
				for (UUID u : likes) {
					PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer(u);
					// UUIDs that resolve to no player are left out of the names but still counted,
					// since count is the full list size.
					if (op == null) {
						continue;
					}
					sb.append("&c" + op.getName() + ", ");
				}
				players = sb.toString();
				count = likes.size();
			}
			// With no likes list at all, the count is 0 and the player list is empty.
			Cmd.m(p, Cmd.g("plot-likes-out").replaceAll("%likes%", count + "").replaceAll("%players%", players));
		}else{
			Cmd.m(p, Cmd.g("not-on-plot"));
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-likes-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "likes"};
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
