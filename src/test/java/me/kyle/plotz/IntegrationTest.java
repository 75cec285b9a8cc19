/*
 * Drives a scripted server through StandIn and checks Plotz against the plugins and API around it:
 * the WorldGuard region written for a claim, the VoxelSniperRegions mask, Vault balances and
 * permissions, the claim, command, reset, update and config events with cancelling, the public API
 * calls, and data.txt. Plugin objects and Plotz classes are held untyped and reached through
 * ListenerTest.call, with Plotz classes loaded from the plugin's own class loader. Each test
 * starts its own StandIn in a fresh temporary folder.
 */
package me.kyle.plotz;

import static me.kyle.plotz.ListenerTest.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class IntegrationTest {

	@TempDir
	File dir;

	/** J44: with use-worldguard and add-worldguard a claim writes the plot's region with its owner, an add its member. */
	@Test
	public void claimAndAddWriteWorldGuardRegion() throws Exception {
		StandIn s = new StandIn(dir).config("use-worldguard", true, "add-worldguard", true).start();
		s.run("join alice", "join bob", "perm alice plotz.command.claim", "perm alice plotz.command.add", "alice move 10 63 10",
				"alice /plot claim", "alice /plot add bob", "stop");
		// Read after stop; plot 0;0 has region id 0-0, with owners and members listed by player
		// name.
		YamlConfiguration regions = YamlConfiguration.loadConfiguration(s.file("plugins/WorldGuard/plotworld.yml"));
		assertEquals(List.of("alice"), regions.getStringList("regions.0-0.owners"));
		assertEquals(List.of("bob"), regions.getStringList("regions.0-0.members"));
	}

	/** J45: the mask handed to VoxelSniperRegions covers the plot for its owner, and nothing for others or on roads. */
	@Test
	public void sniperMaskCoversPlotForAllowedPlayers() throws Exception {
		StandIn s = new StandIn(dir).config("use-voxel-sniper-regions", true).start();
		s.run("join alice", "join bob", "perm alice plotz.command.claim", "alice move 10 63 10", "alice /plot claim");
		Object vsr = Bukkit.getPluginManager().getPlugin("VoxelSniperRegions");
		World w = Bukkit.getWorld("plotworld");
		Object mask = call(vsr, "getMask", Bukkit.getPlayer("alice"), new Location(w, 10, 63, 10));
		Location low = (Location) call(mask, "getLowerBound"), high = (Location) call(mask, "getUpperBound");
		// Plot 0;0 covers x and z 1 to 32; plot 1;0 starts at x 40, so the x 35 used below is
		// road.
		assertEquals("1 1 32 32", low.getBlockX() + " " + low.getBlockZ() + " " + high.getBlockX() + " " + high.getBlockZ());
		// Only the reach is checked: the mask goes down to 0 or lower and up to 255 or higher.
		assertTrue(low.getBlockY() <= 0 && high.getBlockY() >= 255);
		// bob has no rights on alice's plot and the road has no plot, so both masks are null.
		assertNull(call(vsr, "getMask", Bukkit.getPlayer("bob"), new Location(w, 10, 63, 10)));
		assertNull(call(vsr, "getMask", Bukkit.getPlayer("alice"), new Location(w, 35, 63, 10)));
		s.stop();
	}

	/** J46: prices are taken from and paid back into the Vault economy; Vault's permission provider answers the checks. */
	@Test
	public void vaultEconomyAndPermissions() throws Exception {
		// Claiming costs 100 in plotworld and selling pays 30.
		StandIn s = new StandIn(dir).config("worlds.plotworld.econ.claim-price", 100, "worlds.plotworld.econ.default-sell-price", 30).start();
		String out = s.run("join alice", "join bob", "join carol", "perm alice plotz.command.claim", "perm alice plotz.command.sell",
				"perm bob plotz.command.claim", "money alice 150", "alice move 10 63 10", "alice /plot claim", "money alice",
				"alice /plot sell", "money alice", "bob move 50 63 10", "bob /plot claim", "op carol", "perm carol -plotz.command.claim",
				"carol move 50 63 50", "carol /plot claim", "stop");
		// The newline ties the balance line to right after the message: 150 minus the 100 price
		// leaves 50, and selling then adds 30 for 80.
		assertTrue(out.contains("[alice] [Plotz] You claimed this plot for 100.0.\nalice balance 50.0"), out);
		assertTrue(out.contains("[alice] [Plotz] You sold your plot for 30.0.\nalice balance 80.0"), out);
		// bob was given no money, so he cannot pay the 100 price.
		assertTrue(out.contains("[bob] [Plotz] You need 100.0 to do that."), out);
		// carol is op but her claim permission is negated, and the negation decides.
		assertTrue(out.contains("[carol] [Plotz] You do not have permission to do that."), out);
	}

	/** J47: a cancelled claim (refunded) or command leaves the plot unowned, a cancelled cleaner or command reset leaves it as it was; update and config events fire. */
	@Test
	public void plotEventsAndCancelling() throws Exception {
		StandIn s = new StandIn(dir).config("worlds.plotworld.cleaner.enable", true, "worlds.plotworld.cleaner.default-expire-time", "1s",
				"worlds.plotworld.cleaner.run-check-every", "1s", "worlds.plotworld.econ.claim-price", 10).start();
		List<String> seen = new CopyOnWriteArrayList<>();
		// Switches the listeners read on each event: index 0 cancels claims, index 1 cancels
		// commands before they run; the test flips them between runs.
		boolean[] cancel = { true, false };
		s.listen("api.events.PlotClaimEvent", e -> ((Cancellable) e).setCancelled(cancel[0]));
		s.listen("api.events.PlotCommandPreprocessEvent", e -> ((Cancellable) e).setCancelled(cancel[1]));
		// Every reset is cancelled, whether it comes from the cleaner or from the reset command.
		s.listen("api.events.PlotResetEvent", e -> {
			seen.add("reset");
			((Cancellable) e).setCancelled(true);
		});
		s.listen("api.events.PlotUpdateEvent", e -> seen.add("update"));
		s.listen("api.events.PlotConfigurationUpdateEvent", e -> seen.add("config"));
		String out = s.run("join alice", "op alice", "money alice 10", "alice move 10 63 10", "alice /plot claim", "alice /plot info", "money alice");
		// The cancelled claim leaves no owner and refunds the price of 10, so the balance is back
		// at 10.
		assertTrue(out.contains("[alice] Owner: ") && !out.contains("[alice] Owner: alice") && out.contains("alice balance 10.0"), out);
		cancel[0] = false;
		cancel[1] = true;
		// A command cancelled before it runs sends alice nothing at all.
		assertFalse(s.run("alice /plot claim").contains("[alice]"));
		cancel[1] = false;
		// wait 3 spans several 1s cleaner checks past the 1s expire time before the reset command
		// is tried.
		out = s.run("alice /plot claim", "alice place 10 63 10", "wait 3", "alice /plot reset", "block 10 63 10", "alice /plot info",
				"alice /plot setup setvalue link-plots true", "stop");
		// The stone survives, alice still owns the plot and no reset message appears, so neither
		// reset took effect.
		assertTrue(out.contains("STONE:0") && out.contains("[alice] Owner: alice") && !out.contains("has been reset"), out);
		// containsAll only asks that each kind fired at least once, whatever their order or count.
		assertTrue(seen.containsAll(List.of("update", "reset", "config")), seen.toString());
	}

	/** J47: the Plotz and older PlotzAPI calls: plot lookups, versions, lang, added and removed commands, a permissions handler. */
	@Test
	public void apiCalls() throws Exception {
		StandIn s = new StandIn(dir).start();
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim");
		ClassLoader loader = Bukkit.getPluginManager().getPlugin("Plotz").getClass().getClassLoader();
		Class<?> plotz = loader.loadClass("me.kyle.plotz.api.Plotz"), old = loader.loadClass("me.kyle.plotz.api.PlotzAPI");
		Player alice = Bukkit.getPlayer("alice");
		Location road = new Location(alice.getWorld(), 35, 63, 10);
		// A Class target makes call invoke the static method; the plot found at alice's spot is
		// owned by her.
		assertEquals(alice.getUniqueId(), call(call(plotz, "getPlotByLocation", alice), "getOwner"));
		assertEquals("0:0", call(old, "getPlotByLocation", alice.getLocation()).toString());
		assertEquals(false, call(plotz, "isOnPlot", road));
		assertEquals(true, call(old, "isOnPlot", alice));
		assertEquals(1, ((List<?>) call(plotz, "getAllPlots", alice.getUniqueId(), "plotworld")).size());
		assertEquals(3.4, call(old, "getPluginVersion"));
		assertEquals(call(plotz, "getPrefix") + " You cannot build here.", call(plotz, "getLangString", "no-build-message"));
		Class<?> pc = loader.loadClass("me.kyle.plotz.commands.utils.PCommand");
		// The handler also receives hashCode, equals and toString, so each gets an answer here,
		// and any other method returns the text hello.
		Object hello = Proxy.newProxyInstance(loader, new Class<?>[] { pc }, (p, m, a) -> switch (m.getName()) {
			case "run" -> { ((Player) a[0]).sendMessage("hello ran"); yield null; }
			case "getCommandLabels" -> new String[] { "hello" };
			case "getTabCompletions" -> List.of();
			case "hashCode" -> 1;
			case "equals" -> p == a[0];
			default -> "hello";
		});
		// Added through Plotz and removed through PlotzAPI, so the second /plot hello must not run
		// it.
		call(plotz, "addCommand", new String[] { "hello" }, hello);
		String out = s.run("alice /plot hello");
		call(old, "removeCommand", "hello");
		out += s.run("alice /plot hello");
		Class<?> ph = loader.loadClass("me.kyle.plotz.api.eum.PermissionsHandler");
		// A handler that answers false to every call, so even op alice is refused info.
		call(plotz, "setPermissionsHandler", Proxy.newProxyInstance(loader, new Class<?>[] { ph }, (p, m, a) -> false));
		out += s.run("alice /plot info", "stop");
		assertTrue(out.contains("[alice] hello ran"), out);
		// The limit -1 keeps trailing empty pieces, so pieces minus one counts matches: text
		// ending with one hello ran splits into 2.
		assertEquals(1, out.split("hello ran", -1).length - 1, out);
		assertTrue(out.contains("[alice] [Plotz] You do not have permission to do that."), out);
	}

	/** J48: data.txt lists Java, plug-in and server versions, worlds, plug-ins and each plot world's settings. */
	@Test
	public void dataTxtListsVersionsWorldsPluginsAndSettings() throws Exception {
		StandIn s = new StandIn(dir).start();
		String server = Bukkit.getBukkitVersion();
		s.run("stop");
		String data = Files.readString(s.file("plugins/Plotz/data.txt").toPath());
		// Each piece must appear somewhere in data.txt; a plot world's settings show as key=value,
		// e.g. plot-x-size=32.
		for (String line : new String[] { "Java version: " + System.getProperty("java.version") + "\n", "Plugin version: 3.4\n",
				"Bukkit version: " + server + "\n", "Loaded worlds: plotworld, world", "Vault (1.5), ", "Plotz (3.4), ",
				"Plotz worlds: \n    plotworld: [", "plot-x-size=32", "disable-tnt=true" })
			assertTrue(data.contains(line), line + "\n" + data);
	}
}
