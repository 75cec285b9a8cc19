/*
 * Checks that Plotz's listeners keep building and world changes to plots a player may build on,
 * and that they handle TNT, moving between plots, WorldEdit and join notices. Scripted runs report
 * each action as its name and arguments followed by done or cancelled, while other checks build
 * Bukkit events by hand, fire them through the plugin manager and read back whether a listener
 * cancelled or changed them. The reflective call helper is shared with other tests to reach plugin
 * objects untyped.
 */
package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

public class ListenerTest {

	@TempDir
	File dir;

	/** Calls the public method of that name taking these (non-null) arguments on target (a Class for static methods). */
	static Object call(Object target, String name, Object... args) throws Exception {
		// A Class target searches that class's public methods for a static call; any other target
		// searches its runtime class.
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		search: for (Method m : c.getMethods()) {
			// The first public method whose name, count and argument types fit is used; isInstance
			// is false for null and for primitive parameter types, so neither ever matches.
			if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
			for (int i = 0; i < args.length; i++)
				if (!m.getParameterTypes()[i].isInstance(args[i])) continue search;
			// setAccessible lets a public method declared in a non-public class, such as a private
			// nested class, be invoked.
			m.setAccessible(true);
			// A null receiver invokes the static method.
			return m.invoke(target instanceof Class ? null : target, args);
		}
		throw new NoSuchMethodException(name);
	}

	private static boolean cancelled(Event e) {
		// callEvent runs the listeners before returning, so the flag read next is their verdict;
		// the event must be Cancellable.
		Bukkit.getPluginManager().callEvent(e);
		return ((Cancellable) e).isCancelled();
	}

	/** J34: break, place, buckets and interact on a plot for its owner, helpers, ops and buildanywhere only; never on roads. */
	@Test
	public void buildingOnlyWhereAllowed() {
		StandIn s = new StandIn(dir).start();
		// alice owns the plot and adds carol as helper, dave is op, and bob has no rights until
		// given plotz.buildanywhere; x 35 to 37 are road.
		String out = s.run("join alice", "join bob", "join carol", "join dave", "op dave", "perm alice plotz.command.claim",
				"perm alice plotz.command.add", "alice move 10 63 10", "alice /plot claim", "alice /plot add carol",
				"alice break 10 62 10", "bob break 12 62 12", "carol place 13 63 13", "alice place 14 63 14 BEDROCK",
				"bob bucket 15 62 15", "alice bucket 16 62 16", "bob interact 17 62 17", "alice interact 18 62 18",
				"alice break 35 62 10", "dave break 36 62 10", "perm bob plotz.buildanywhere", "bob place 37 63 10", "stop");
		// alice's bedrock is cancelled though she owns the plot, and the newline ties the no-build
		// message to right before her road break.
		for (String line : new String[] { "alice break 10 62 10: done", "bob break 12 62 12: cancelled", "carol place 13 63 13: done",
				"alice place 14 63 14: cancelled", "bob bucket 15 62 15: emptied cancelled", "alice bucket 16 62 16: emptied done",
				"bob interact 17 62 17: cancelled", "alice interact 18 62 18: done",
				"[alice] [Plotz] You cannot build here.\nalice break 35 62 10: cancelled", "dave break 36 62 10: done", "bob place 37 63 10: done" })
			assertTrue(out.contains(line), line + "\n" + out);
	}

	/** J34: pistons, growth, flow, hanging, entity clicks and eggs stay on plots the player may build on. */
	@Test
	public void worldEventsKeptToPlots() throws Exception {
		StandIn s = new StandIn(dir).start();
		s.run("join alice", "join bob", "perm alice plotz.command.claim", "alice move 10 63 10", "alice /plot claim");
		World w = Bukkit.getWorld("plotworld");
		Player alice = Bukkit.getPlayer("alice"), bob = Bukkit.getPlayer("bob");
		Location on = new Location(w, 10, 63, 10);
		// Plot 0;0 ends at x 32: flow from 32 onto 33 leaves the plot and is cancelled, while flow
		// from 31 to 32 stays inside.
		assertTrue(cancelled(new BlockFromToEvent(w.getBlockAt(32, 63, 10), w.getBlockAt(33, 63, 10))));
		assertFalse(cancelled(new BlockFromToEvent(w.getBlockAt(31, 63, 10), w.getBlockAt(32, 63, 10))));
		assertTrue(cancelled(new BlockGrowEvent(w.getBlockAt(35, 63, 10), w.getBlockAt(35, 63, 10).getState())));
		// A piston at 31 pushes the block at 32 east to 33, off the plot, and is cancelled; from
		// 30 the block moves from 31 to 32 and stays on it.
		assertTrue(cancelled(new BlockPistonExtendEvent(w.getBlockAt(31, 63, 10), List.of(w.getBlockAt(32, 63, 10)), BlockFace.EAST)));
		assertFalse(cancelled(new BlockPistonExtendEvent(w.getBlockAt(30, 63, 10), List.of(w.getBlockAt(31, 63, 10)), BlockFace.EAST)));
		assertTrue(cancelled(new BlockPistonRetractEvent(w.getBlockAt(31, 63, 10), BlockFace.EAST)));
		// A mutable list, since the listener removes states from it.
		List<BlockState> tree = new ArrayList<>(List.of(w.getBlockAt(32, 64, 10).getState(), w.getBlockAt(33, 64, 10).getState()));
		// The growth goes ahead, but the listener drops the state at x 33, on the road, leaving
		// one.
		assertFalse(cancelled(new StructureGrowEvent(new Location(w, 31, 63, 10), false, null, tree)));
		assertEquals(1, tree.size());
		// Growth rooted on the road is cancelled outright.
		assertTrue(cancelled(new StructureGrowEvent(new Location(w, 35, 63, 10), false, null, new ArrayList<>())));
		// bob has no rights on alice's plot, so a hanging he places there is cancelled, while hers
		// is allowed.
		assertTrue(cancelled(new HangingPlaceEvent(new Hanging(on), bob, w.getBlockAt(10, 63, 10), BlockFace.EAST)));
		assertFalse(cancelled(new HangingPlaceEvent(new Hanging(on), alice, w.getBlockAt(10, 63, 10), BlockFace.EAST)));
		assertTrue(cancelled(new HangingBreakByEntityEvent(new Hanging(on), bob)));
		assertTrue(cancelled(new PlayerInteractEntityEvent(bob, new Egg(on))));
		// A hatching egg thrown by bob; the listener turns hatching off rather than cancelling.
		PlayerEggThrowEvent egg = new PlayerEggThrowEvent(bob, new Egg(on), true, (byte) 1);
		Bukkit.getPluginManager().callEvent(egg);
		assertFalse(egg.isHatching());
		s.stop();
	}

	/** J34, J35: fire and explosions are cancelled in a world with disable-tnt; elsewhere TNT still breaks blocks. */
	@Test
	public void tntDisabledInPlotWorld() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "op alice", "alice ignite 10 63 10", "explode 20 63 20", "explode 5 3 5 world", "stop");
		assertTrue(out.contains("alice ignite 10 63 10: cancelled"), out);
		assertTrue(out.contains("explode 20 63 20 plotworld: cancelled"), out);
		assertTrue(out.contains("explode 5 3 5 world: ") && out.contains(" blocks destroyed"), out);
	}

	/** J36: walking between plots fires PlotFromToEvent, and setup show redraws the border on the new plot. */
	@Test
	public void crossingPlotsFiresEventAndRedrawsBorder() throws Exception {
		StandIn s = new StandIn(dir).start();
		List<String> seen = new ArrayList<>();
		s.listen("api.events.PlotFromToEvent", e -> {
			try {
				// Plots print as x:z and a road as null.
				seen.add(call(e, "getPlotFrom") + ">" + call(e, "getPlotTo"));
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
		});
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice move 20 63 20", "alice /plot setup show",
				"alice move 45 63 10", "alice move 36 63 10", "stop");
		// Moving from 10,10 to 20,20 stays on plot 0:0 and fires nothing; x 45 is on plot 1:0 and
		// x 36 is road.
		assertEquals(List.of("null>0:0", "0:0>1:0", "1:0>null"), seen);
		assertTrue(out.contains("alice sees 248 block changes"), out);
	}

	/** J37: a // command masks WorldEdit to the plots the player may build on; //gmask and /up elsewhere are cancelled. */
	@Test
	public void worldEditMaskedToAllowedPlots() throws Exception {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "perm alice plotz.command.claim", "alice move 10 63 10", "alice /plot claim",
				"alice //set stone", "alice //gmask stone", "alice /up 2", "bob move 12 63 12", "bob /up 2", "bob //set stone");
		Object we = Bukkit.getPluginManager().getPlugin("WorldEdit");
		// Each player's WorldEdit session mask is read back and tested against the points below.
		Object alice = call(call(we, "getSession", Bukkit.getPlayer("alice")), "getMask");
		Object bob = call(call(we, "getSession", Bukkit.getPlayer("bob")), "getMask");
		// Vector comes from WorldEdit's class loader so that the mask's test method accepts it.
		Class<?> vector = we.getClass().getClassLoader().loadClass("com.sk89q.worldedit.Vector");
		Object inside = vector.getConstructor(double.class, double.class, double.class).newInstance(10, 63, 10);
		Object road = vector.getConstructor(double.class, double.class, double.class).newInstance(35, 63, 10);
		assertEquals(true, call(alice, "test", inside));
		assertEquals(false, call(alice, "test", road));
		assertEquals(false, call(bob, "test", inside));
		assertTrue(out.contains("alice //gmask stone: cancelled"), out);
		assertTrue(out.contains("bob /up 2: cancelled"), out);
		// On her own plot alice's /up goes through.
		assertFalse(out.contains("alice /up 2: cancelled"), out);
		s.stop();
	}

	/** J39: an op joining is told that config.yml is older than the plug-in and of the version the update address answers. */
	@Test
	public void opJoiningIsToldOfOldConfigAndUpdate() throws Exception {
		// A local HTTP server on a free port (0) that answers every request with the 3 bytes 9.9
		// as the latest version.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			x.sendResponseHeaders(200, 3);
			x.getResponseBody().write("9.9".getBytes());
			x.close();
		});
		http.start();
		try {
			// The config's version 3.3 is older than the plugin's 3.4, and update-url points at
			// the local server.
			StandIn s = new StandIn(dir).config("version", 3.3, "update-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/").start();
			String out = s.run("wait 1", "op alice", "join alice", "join bob", "stop");
			assertTrue(out.contains("[alice] Plotz -> The plugin is out of date, current version: 3.4 latest version: 9.9"), out);
			assertTrue(out.contains("[alice] Your configuration file is out of date"), out);
			// A non-op gets neither notice.
			assertFalse(out.contains("[bob]"), out);
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port bound.
			http.stop(0);
		}
	}
}
