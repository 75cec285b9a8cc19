package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of selling, buying, auctions and refunds.
 */
public class PlotSaleTest {

	@TempDir
	File dir;

	/** J24: sell pays default-sell-price and unowns the plot, buy refuses a plot not for sale, bid buys an auctioned plot and pays its owner. */
	@Test
	public void sellBuyAndBid() throws Exception {
		// The server is configured but not started, so standin.yml and the PlotMe data can be
		// written first.
		StandIn s = new StandIn(dir).config("worlds.plotworld.econ.default-sell-price", 25);
		// The auction comes in through the PlotMe import: PlotMe plot 2;1 is plot 1;0, with bob's top bid of 40.
		Files.writeString(s.file("standin.yml").toPath(), "plugins: [PlotzWorld, Vault, WorldEdit, PlotMe]\n");
		s.file("plugins/PlotMe").mkdirs();
		Files.writeString(s.file("plugins/PlotMe/plots.yml").toPath(),
				"plotworld:\n  \"2;1\":\n    owner: steve\n    auction: {bidder: bob, bid: 40.0}\n");
		s.start();
		// Default-sell-price 25 is paid on sell. Info then shows no owner, and buy finds nothing
		// for sale.
		String out = s.run("join alice", "join bob", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot sell",
				"money alice", "alice /plot info", "alice /plot buy", "alice /plot import", "wait 1");
		assertTrue(out.contains("[alice] [Plotz] You sold your plot for 25.0.") && out.contains("alice balance 25.0"), out);
		assertTrue(out.contains("[alice] Owner: -") && out.contains("[alice] [Plotz] Plot 0;0 is not for sale."), out);
		// Bob's 100 minus the 40 bid leaves 60.0, and steve, the auction's owner, receives 40.0.
		out = s.run("money bob 100", "perm bob plotz.command.bid", "perm bob plotz.command.info", "bob move 50 63 10", "bob /plot bid",
				"money bob", "money steve", "bob /plot info", "stop");
		assertTrue(out.contains("[bob] [Plotz] You bought plot 1;0 at auction for 40.0.") && out.contains("bob balance 60.0"), out);
		assertTrue(out.contains("steve balance 40.0"), out);
		assertTrue(out.contains("[bob] Owner: bob") && out.contains("[bob] For sale: false (None)"), out);
	}

	/** J24: a plot put up at a fixed price by an API caller: sell takes it off sale, bid refuses it, buy pays the owner and ends the sale. */
	@Test
	public void fixedPriceSale() throws Exception {
		StandIn s = new StandIn(dir).start();
		s.run("join alice", "join bob", "op alice", "alice move 10 63 10", "alice /plot claim", "money bob 100", "perm bob plotz.command.buy",
				"perm bob plotz.command.bid", "perm bob plotz.command.info", "bob move 20 63 20");
		// The test reaches Plotz's classes through the plugin's own class loader and calls them
		// only by reflection.
		ClassLoader loader = Bukkit.getPluginManager().getPlugin("Plotz").getClass().getClassLoader();
		Object plot = ListenerTest.call(loader.loadClass("me.kyle.plotz.api.Plotz"), "getPlotByLocation", Bukkit.getPlayer("alice"));
		Class<?> type = loader.loadClass("me.kyle.plotz.eun.SaleType");
		plot.getClass().getMethod("setSaleType", type).invoke(plot, type.getField("FIXED").get(null));
		plot.getClass().getMethod("setSalePrice", int.class).invoke(plot, 30);
		plot.getClass().getMethod("setForSale", boolean.class).invoke(plot, true);
		// Sell on a plot already for sale takes it off sale, so bob's buy is refused.
		String out = s.run("alice /plot sell", "bob /plot buy");
		assertTrue(out.contains("[alice] [Plotz] Your plot is no longer for sale.") && !out.contains("[alice] [Plotz] Plot 0;0 is not for sale."), out);
		assertTrue(out.contains("[bob] [Plotz] Plot 0;0 is not for sale."), out);
		// Put back on sale at the fixed price 30. Bid must refuse a FIXED sale, and buy pays alice
		// 30.0.
		plot.getClass().getMethod("setForSale", boolean.class).invoke(plot, true);
		out = s.run("bob /plot bid", "bob /plot buy", "money alice", "bob /plot info", "stop");
		assertTrue(out.contains("[bob] [Plotz] Plot 0;0 is not for sale.") && out.contains("[bob] [Plotz] You bought plot 0;0 for 30.0."), out);
		assertTrue(out.contains("alice balance 30.0") && out.contains("[bob] For sale: false (None)"), out);
	}

	/** J24: a plot sold to the bank stays unowned after a restart. */
	@Test
	public void soldPlotStaysUnownedAfterRestart() {
		StandIn s = new StandIn(dir).start();
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot sell", "stop");
		s.start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot info", "stop");
		assertTrue(out.contains("[alice] Owner: -"), out);
	}

	/** J46: a paid command whose save fails (a file stands where the world's plot folder goes) refunds the price. */
	@Test
	public void failedSaveRefundsPrice() throws Exception {
		// Claim-price 10 against a balance of 50.
		StandIn s = new StandIn(dir).config("worlds.plotworld.econ.claim-price", 10).start();
		s.file("plugins/Plotz/plots").mkdirs();
		// A plain file at plots/plotworld blocks the world's plot folder, so the claim's save
		// fails.
		Files.writeString(s.file("plugins/Plotz/plots/plotworld").toPath(), "");
		String out = s.run("join alice", "perm alice plotz.command.claim", "money alice 50", "alice move 10 63 10", "alice /plot claim");
		assertTrue(out.contains("[alice] [Plotz] An error occurred, check the console."), out);
		out = s.run("money alice", "stop");
		// The full 50.0 shows the 10 was refunded.
		assertTrue(out.contains("alice balance 50.0"), out);
	}
}
