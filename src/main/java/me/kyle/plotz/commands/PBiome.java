/*
 * Changes the biome of the plot the player stands on, for the plot's admins or holders of the
 * other-plot biome permission. run joins the arguments after the label into one name and matches
 * it against every Biome constant, ignoring case. It then charges the biome price from the plot's
 * map through Cmd, recolours each block, stores the biome name on the plot and saves, refunding on
 * a failed save. Tab completion offers the biome names that start with the typed prefix, shown in
 * capitalised lower case.
 */
package me.kyle.plotz.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.kyle.plotz.Main;
import me.kyle.plotz.commands.utils.Cmd;
import me.kyle.plotz.commands.utils.PCommand;
import me.kyle.plotz.commands.utils.annotations.Command;
import me.kyle.plotz.exception.NotEnoughMoneyException;
import me.kyle.plotz.exception.TransactionException;
import me.kyle.plotz.obj.Plot;
import me.kyle.plotz.obj.PlotMap;
import me.kyle.plotz.obj.PlotzPlayer;
import me.kyle.plotz.util.Calculator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

@Command(modifier = Command.Modifier.OTHERPERMISSION, usage = "/plot biome <biome>")
public class PBiome implements PCommand {

	@Override
	public void run(final Player p, final String[] args) {
		if (Calculator.isOnPlot(p.getLocation())) {
			final Plot plot = Calculator.getPlot(p.getLocation());
			if (plot.isAdmin(p) || PlotzPlayer.hasPermission(p, "plotz.command.biome.other"))
				if (args.length > 1) {
					// Arguments after the label are joined with single spaces and trimmed. Enum
					// constant names cannot contain spaces, so a multiword biome only matches when
					// typed with underscores.
					String in = "";
					for (final String s : Arrays.asList(args).subList(1, args.length))
						in += " " + s;
					in = in.trim();
					// If no constant matches, biome stays null and the check below sends the none
					// message with the text as typed.
					Biome biome = null;
					for (final Biome b : Biome.values())
						if (b.name().equalsIgnoreCase(in))
							biome = b;
					if (biome == null) {
						Cmd.m(p, StringUtils.replace(Cmd.g("plot-biome-none"), "%name%", in));
						return;
					}
					final PlotMap map = plot.getMap();
					// The price is read from the plot's own map settings and is charged before any
					// block is touched.
					final double price = map.getDouble("biome-price");
					try {
						Cmd.withdraw(p.getUniqueId(), price, map);
					} catch (final NotEnoughMoneyException e) {
						Cmd.m(p, Cmd.g("not-enough-money").replaceAll("%x%", "" + price));
						return;
					} catch (final TransactionException e) {
						Main.l.severe("An error occured while withdrawing " + price + " from " + p.getName());
						Cmd.m(p, Cmd.g("error-occured"));
						return;
					}
					// Every block of the plot is recoloured before the biome name is saved, so a
					// failed save still leaves the world changed; only the price is refunded.
					for (final Block b : plot.getAllBlocks())
						b.setBiome(biome);
					plot.set("biome", biome.name());
					if (!plot.save()) {
						Cmd.add(p.getUniqueId(), price, map);
						Cmd.m(p, Cmd.g("error-occured"));
						return;
					}
					// The reply echoes the text the player typed, not the constant's name.
					Cmd.m(p, StringUtils.replace(Cmd.g("plot-biome-out"), "%biome%", in));
				} else
					Cmd.m(p, Cmd.g("plot-biome-usage"));
			else
				Cmd.m(p, Cmd.g("only-plot-owner"));
		} else
			Cmd.m(p, Cmd.g("not-on-plot"));
	}

	@Override
	public String getInfo() {
		return Cmd.g("plot-biome-info");
	}

	@Override
	public String[] getCommandLabels() {
		return new String[] { "biome" };
	}

	@Override
	public List<String> getTabCompletions(final String[] args) {
		// args[1] is the partial name; upper-casing it lets it match constant names. For example,
		// "des" matches DESERT and is offered as "Desert", while EXTREME_HILLS would be offered as
		// "Extreme_hills".
		final String s = args[1];
		final List<String> strings = new ArrayList<String>();
		for (final Biome b : Biome.values())
			if (b.name().startsWith(s.toUpperCase()))
				strings.add(WordUtils.capitalize(b.name().toLowerCase()));
		return strings;
	}

}
