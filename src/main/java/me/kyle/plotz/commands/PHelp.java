/*
 * Shows the plot help list one page at a time, either for every command or only for the commands
 * matching a filter word. run turns the arguments into an optional filter and a page number. With
 * no filter it hands off to showPage, which pages over every command the player can use. Both
 * paths take the page size from the plot-help-commands-per-page setting, keep the page within
 * range, and print two templated lines per command.
 */
package me.kyle.plotz.commands;

import static me.kyle.plotz.commands.utils.Cmd.g;
import static me.kyle.plotz.commands.utils.Cmd.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.PlotzCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;

@Command(usage = "/plot help <page>")
public class PHelp implements PCommand {

	public void run(Player p, String[] args) {
		// The instance entry point always uses "plot" as the label put into each entry.
		run(p, args, "plot");
	}

	/**
	 * Examples of parsing: no args or "help" gives page 1 of all commands. "3" gives page 3. "help
	 * 2" gives page 2 of all commands. "claim" or "help claim" filters on claim, page 1. "help
	 * claim 2" or "claim 2" filters on claim, page 2.
	 */
	public static void run(Player p, String[] args, String label) {
		String subcommand = null;
		int page = 1;
		if (args.length == 0) {
			showPage(p, 1, label);
			return;
		}
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("help")) {
				showPage(p, 1, label);
				return;
			} else {
				if (Calculator.isInt(args[0])) {
					showPage(p, Calculator.parseInt(args[0]), label);
					return;
				}
				subcommand = args[0];
			}
		} else if (args.length > 1) {
			// "help <n>" shows page n of the full list; otherwise the first argument (the one
			// after "help", if given) filters and the next picks a page.
			if (Calculator.isInt(args[1]) && args[0].equalsIgnoreCase("help")) {
				showPage(p, Calculator.parseInt(args[1]), label);
				return;
			}
			// Skips a leading "help" so the filter is the first real word.
			int i = args[0].equalsIgnoreCase("help") ? 1 : 0;
			subcommand = args[i];
			if (args.length > i + 1 && Calculator.isInt(args[i + 1]))
				page = Integer.parseInt(args[i + 1]);
		}
		if (subcommand == null) {
			showPage(p, 1, label);
			return;
		}
		// Copying into a TreeMap sorts the matching commands by name, so filtered pages come out
		// in alphabetical order.
		TreeMap<String, PCommand> commands = new TreeMap<>(PlotzCommand.getMatchingCommands(subcommand, p));
		int per = Main.y.getInt("plot-help-commands-per-page");
		// This is a ceiling division. For example, 7 matches at 5 per page gives 1 + 1 = 2 pages.
		int pages = (commands.size() / per) + (commands.size() % per == 0 ? 0 : 1);
		// With no matches, pages is 0, so page drops to 0 and is then raised back to 1.
		if (page > pages)
			page = pages;
		if (page < 1)
			page = 1;
		// For page 2 at 5 per page: end = 10 and start = 5. With 7 matches, end is clipped to 7,
		// so entries 5 and 6 are shown.
		int end = page * per;
		int start = end - per;
		if (start < 0)
			start = 0;
		if (end > commands.size())
			end = commands.size();
		// The sublist is built before the empty check. With zero matches, start and end are both
		// 0, so the sublist is just empty.
		List<String> keys = new ArrayList<>(commands.keySet()).subList(start, end);
		// A filter that matches nothing falls back to the first page of the full list.
		if (commands.size() == 0) {
			showPage(p, 1, label);
			return;
		}
		m(p, g("plot-help-headder").replaceAll("%page%", "" + page).replaceAll("%pages%", "" + pages));
		String keyMessage = g("plot-help-entry-key");
		String valueMessage = g("plot-help-entry-label");
		for (String s : keys) {
			String info = commands.get(s).getInfo();
			// Each command prints two lines: the key template and then the label template, both
			// filled with the same values.
			m(p, replace(keyMessage, label, s, info));
			m(p, replace(valueMessage, label, s, info));
		}
	}

	/**
	 * Pages over getAllCommands, which maps a command name to its info text. This is a HashMap, so
	 * entries appear in hash order, not sorted order.
	 */
	private static void showPage(Player p, int page, String label) {
		HashMap<String, String> help = PlotzCommand.getAllCommands(p);
		int per = Main.y.getInt("plot-help-commands-per-page");
		// A page size of zero or less is rejected by throwing, instead of dividing by it below.
		if (per <= 0)
			throw new NullPointerException("Error while getting value plot-help-commands-per-page from lang.yml, Reason: Value must be larger then 0");
		if (help.size() == 0) {
			m(p, g("plot-help-no-commands"));
			return;
		}
		// Same ceiling division as in run. Since help is non-empty here, this yields at least one
		// page.
		int pages = (help.size() / per) + (help.size() % per == 0 ? 0 : 1);
		if (pages == 0)
			pages = 1;
		if (page > (pages))
			page = pages;
		if (page <= 0)
			page = 1;
		m(p, g("plot-help-headder").replaceAll("%page%", "" + page).replaceAll("%pages%", "" + pages));
		// For page 3 at 4 per page: max = 12 and min = 8. The sublist end is clipped to the map
		// size.
		int max = page * per;
		int min = max - per;
		List<String> keys = new ArrayList<>(help.keySet());
		String keyMessg = g("plot-help-entry-key");
		String valueMessg = g("plot-help-entry-label");
		for (String s : keys.subList(min, max > help.size() ? help.size() : max)) {
			String value = help.get(s);
			m(p, replace(keyMessg, label, s, value));
			m(p, replace(valueMessg, label, s, value));
		}
	}

	// Replaces message
	private static String replace(String s, String label, String command, String info) {
		s = StringUtils.replace(s, "%label%", label);
		s = StringUtils.replace(s, "%command%", command);
		s = StringUtils.replace(s, "%info%", info);
		return s;
	}

	public String getInfo() {
		return g("plot-help-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "help", "h" };
	}

	@Override
	public List<String> getTabCompletions(String[] args) {
		return new ArrayList<>();
	}
}
