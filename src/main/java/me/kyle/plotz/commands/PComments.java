/*
 * Lists the comments on the plot the player stands on, one page at a time, naming each commenter
 * through PlotzOfflinePlayer. The page size comes from the plugin configuration. The key order of
 * the comment map, copied into a list, decides which entries fall on each page.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotzOfflinePlayer;
import me.kyle.plotz.util.Calculator;

import org.bukkit.entity.Player;

public class PComments implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			final Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.getComments().size() != 0) {
				int page = 1;
				// Only a second argument that parses as an int picks the page; anything else keeps
				// page 1.
				if (args.length == 2)
					if (Calculator.isInt(args[1]))
						page = Calculator.parseInt(args[1]);
				final int per = Main.y.getInt("plot-comment-entry-per-page");
				// Ceiling division: 7 comments at 3 per page gives 7 / 3 = 2, plus 1 for the
				// remainder, so 3 pages.
				final int pages = plot.getComments().size() / per + (plot.getComments().size() % per == 0 ? 0 : 1);
				// Zero, negative and too-large page numbers fall back to the first page instead of
				// failing.
				if ((page <= 0) || (page > pages))
					page = 1;
				Cmd.m(p, Cmd.g("plot-comment-output-headder").replaceAll("%page%", "" + page).replaceAll("%pages%", "" + pages).replaceAll("%idx%", plot.getIdX() + "").replaceAll("%idz%", plot.getIdZ() + ""));
				// With page 3 and 3 per page, end is 9 and start is 6. With 7 comments, end is cut
				// to 7, so only the last entry is shown.
				int end = page * per;
				final int start = end - per;
				if (end > plot.getComments().size())
					end = plot.getComments().size();
				final ArrayList<UUID> keys = new ArrayList<UUID>(plot.getComments().keySet());
				for (final UUID u : keys.subList(start, end)) {
					final PlotzOfflinePlayer op = PlotzOfflinePlayer.getOfflinePlayer(u);
					Cmd.m(p, Cmd.g("plot-comment-output-entry").replaceAll("%name%", op.getName()).replace("%comment%", plot.getComments().get(u)));
				}
			} else
				Cmd.m(p, Cmd.g("plot-comment-no-messages"));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-comments-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "comments" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		return new ArrayList<String>();
	}

}
