/*
 * Lists the plots a player owns in the caller's current world, five per page. run maps the
 * argument forms to an owner and a page number. listPlots pages the sorted result from HomeUtils,
 * printing a header and one entry per plot.
 */
package me.kyle.plotz.commands;

import java.util.List;
import java.util.UUID;

import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;
import me.kyle.plotz.util.HomeUtils;

import org.bukkit.entity.Player;

@Command(usage = "/plot list (<page>|<player>) (<page>)")
public class PList implements PCommand {

	@Override
	public void run(Player p, String[] args) {
		// With no extra argument the caller's own first page is shown; otherwise a numeric args[1]
		// is a page of the caller's own plots and anything else names another player.
		if (args.length == 1) {
			listPlots(p.getUniqueId(), 1, p);
		} else if (args.length == 2) {
			if (Calculator.isInt(args[1])) {
				listPlots(p.getUniqueId(), Calculator.parseInt(args[1]), p);
			} else{
				listPlots(PlotzOfflinePlayer.getOfflinePlayer(args[1]).getUniqueId(), 1, p);
			}
		} else{
			// A numeric args[1] is taken as the page even here, leaving args[2] unused.
			if(Calculator.isInt(args[1])){
				listPlots(p.getUniqueId(), Calculator.parseInt(args[1]), p);
			}else{
				listPlots(PlotzOfflinePlayer.getOfflinePlayer(args[1]).getUniqueId(), Calculator.parseInt(args[2]), p);
			}
		}
	}

	private static void listPlots(UUID u, int page, Player p) {
		if (page < 1) {
			page = 1;
		}
		List<Plot> plots = HomeUtils.getSortedPlotHomes(u, p.getWorld().getName());
		// Page count rounds up: 12 plots give 2 + 1 = 3 pages, and page 3 covers indices 10 to 12.
		int pages = (plots.size() / 5) + (plots.size() % 5 == 0 ? 0 : 1);
		if (page > pages) {
			page = pages;
		}
		int i = 1;

		int start = (5 * page) - 5;

		int end = start + 5 > plots.size() ? plots.size() : start + 5;

		// No plots give 0 pages, so page is clamped to 0 and start becomes -5, which is how the
		// empty case is caught.
		if (start < 0) {
			Cmd.m(p, Cmd.g("plot-list-none"));
			return;
		}
		// The plot limit shown is the caller's, even when another player's plots are listed.
		Cmd.m(p, Cmd.g("plot-list-output").replace("%page%", Integer.toString(page)).replace("%pages%", Integer.toString(pages))
				.replace("%name%", PlotzOfflinePlayer.getOfflinePlayer(u).getName()).replace("%totalplots%", plots.size() + "")
				.replace("%maxplots%", PlotzPlayer.getPlayer(p).getPlotLimit() + ""));
		for (Plot plot : plots.subList(start, end)) {
			String owner = PlotzOfflinePlayer.getOfflinePlayer(plot.getOwner()).getName();
			if (owner.equals(p.getName())) {
				owner = Cmd.g("plot-list-owner-you");
			}
			// Entries are numbered across pages, so page 2 starts at 6.
			Cmd.m(p, Cmd.g("plot-list-entry").replaceAll("%entry%", i + start + "").replaceAll("%owner%", owner)
					.replaceAll("%idx%", Integer.toString(plot.getIdX())).replaceAll("%idz%", Integer.toString(plot.getIdZ())));
			i++;
		}
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-list-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "list" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return null;
	}

}
