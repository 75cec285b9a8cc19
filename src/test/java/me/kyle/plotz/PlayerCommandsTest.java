package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of the /plot player commands. Each test drives a StandIn server in its own temporary
 * directory and checks the printed text.
 */
public class PlayerCommandsTest {

	/**
	 * JUnit gives every test a new empty directory, so plots saved by one test never show up in
	 * another.
	 */
	@TempDir
	File dir;

	/**
	 * Set by start() or by the test itself, and stopped after each test.
	 */
	StandIn s;

	@AfterEach
	public void stop() {
		// A test that fails before starting leaves s null. Calling stop() then would throw and
		// hide the first failure.
		if (s != null) s.stop();
	}

	/** Starts the server with alice on plot 0;0 (owned when claim is true; alice is op then). */
	private String start(boolean claim, String... lines) {
		s = new StandIn(dir).start();
		if (claim) s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim");
		// The claim steps' output is thrown away, so the returned text holds only what lines
		// printed.
		return s.run(lines);
	}

	/** J02: help lists the commands the player may use, by page, or those starting with a filter. */
	@Test
	public void helpListsUsableCommandsByPageAndFilter() {
		// Alice holds only help and claim, so the bare /plot help shows claim but not clear.
		String out = start(false, "join alice", "perm alice plotz.command.help", "perm alice plotz.command.claim",
				"alice move 10 63 10", "alice /plot");
		assertTrue(out.contains("/plot claim") && !out.contains("/plot clear"), out);
		// As op alice may use every command, so the page total counts all of them.
		out = s.run("op alice", "alice /plot help 2");
		assertTrue(out.contains("page 2 of 6"), out);
		out = s.run("alice /plot help cl");
		// The filter matches by prefix: "cl" takes claim and clear but not auto.
		assertTrue(out.contains("/plot claim") && out.contains("/plot clear") && !out.contains("/plot auto"), out);
	}

	/** J04: auto claims the first free plot from 1;1, also from another world, teleports there, next home; racing autos claim two plots. */
	@Test
	public void autoClaimsFirstFreePlotAndTeleports() {
		// With limit.2 alice gets the plot at 90 63 90 and the one auto finds. The second auto,
		// started from the non-plot world, hits the limit. The wait lets the auto search finish
		// before home runs.
		String out = start(false, "join alice", "perm alice plotz.command.auto", "perm alice plotz.command.claim",
				"perm alice plotz.command.home", "perm alice plotz.limit.2", "alice move 90 63 90", "alice /plot claim",
				"alice move 5 63 5 world", "alice /plot auto", "wait 1", "alice /plot home 2", "alice move 5 63 5 world", "alice /plot auto");
		assertTrue(out.contains("alice teleported to 57 63 38.5 plotworld") && out.contains("Claimed plot 1;1 for 0.0 in"), out);
		assertTrue(out.contains("Teleported to home 2, plot 1;1.") && out.contains("You have reached your plot limit."), out);
		// Two autos at once find the same free id; the later claim searches again instead of taking the plot over.
		out = s.run("join bob", "join carol", "op bob", "op carol", "bob /plot auto", "carol /plot auto", "wait 1");
		// Which of the two searches ends first is up to the threads.
		assertTrue(out.contains("[bob] [Plotz] Claimed plot 1;2") && out.contains("[carol] [Plotz] Claimed plot 2;1")
				|| out.contains("[bob] [Plotz] Claimed plot 2;1") && out.contains("[carol] [Plotz] Claimed plot 1;2"), out);
	}

	/** J05: home by number, player (with .other) and world; sethome stores the spot, none drops it for good. */
	@Test
	public void homeAndSethome() {
		// The claim at 50 63 10 makes plot 1;0 alice's home 2. Sethome at 20 63 20 moves home 1,
		// and home plotworld from another world goes there.
		String out = start(true, "alice move 50 63 10", "alice /plot claim", "alice /plot home 2", "alice move 20 63 20",
				"alice /plot sethome", "alice move 5 63 5 world", "alice /plot home plotworld");
		assertTrue(out.contains("alice teleported to 57 63 -0.5 plotworld") && out.contains("home 2, plot 1;0"), out);
		assertTrue(out.contains("alice teleported to 20 63 20 plotworld"), out);
		// Sethome none drops the stored spot, so home falls back to the default 18 63 -0.5. Bob
		// holds only plotz.command.home, so visiting alice is refused.
		out = s.run("alice move 20 63 20", "alice /plot sethome none", "alice /plot home", "join bob",
				"perm bob plotz.command.home", "bob /plot home alice");
		assertTrue(out.contains("alice teleported to 18 63 -0.5 plotworld"), out);
		assertTrue(out.contains("[bob] [Plotz] You may not go to other players' plots."), out);
		out = s.run("perm bob plotz.command.home.other", "bob /plot home alice 2");
		assertTrue(out.contains("bob teleported to 57 63 -0.5 plotworld"), out);
		// The restart reuses the same directory, so the last home must still be the default after
		// the plots are saved and loaded again.
		s.run("stop");
		out = s.start().run("join alice", "op alice", "alice /plot home");
		assertTrue(out.contains("alice teleported to 18 63 -0.5 plotworld"), out);
	}

	/** J06: tp by id forms, world and name; teleport-price charged; bad ids and worlds refused. */
	@Test
	public void tpFormsPriceAndRefusals() throws Exception {
		// Teleport-price 5 against a balance of 7: the first tp costs 5 and leaves 2.0, so the
		// second is refused.
		s = new StandIn(dir).config("worlds.plotworld.econ.teleport-price", 5).start();
		String out = s.run("join bob", "perm bob plotz.command.tp", "money bob 7", "bob move 10 63 10",
				"bob /plot tp 2;3", "bob /plot tp 2 3", "money bob", "bob /plot tp x;3", "bob /plot tp 2 3 world", "wait 1");
		assertTrue(out.contains("bob teleported to 96 63 116.5 plotworld") && out.contains("Teleported to plot 2;3."), out);
		assertTrue(out.contains("You need 5.0 to do that.") && out.contains("bob balance 2.0"), out);
		assertTrue(out.contains("x;3 is not a valid plot.") && out.contains("world is not a plot world."), out);
		// The name "my plot" has a space, so tp must read all its words as one name.
		out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot setname my plot",
				"wait 1", "alice move 5 63 5 world", "alice /plot tp plotworld", "alice move 50 63 10",
				"alice /plot tp my plot", "wait 1", "alice /plot tp nowhere", "wait 1");
		assertTrue(out.contains("alice teleported to 34.5 63 0.5 plotworld"), out);
		// The two-word name must not be taken as id "my" in a world called "plot".
		assertTrue(out.contains("alice teleported to 18 63 -0.5 plotworld") && !out.contains("plot is not a plot world."), out);
		// An argument that is neither a plot name nor a world ends in the usage text.
		assertTrue(out.contains("[alice] [Plotz] Usage: /plot tp"), out);
	}

	/** J08: list shows the player's plots, worlds the plot worlds, world the usage bar. */
	@Test
	public void listWorldsAndWorld() {
		String out = start(true, "alice move 50 63 10", "alice /plot claim", "alice /plot list", "alice /plot list bob",
				"alice /plot worlds", "alice /plot world");
		assertTrue(out.contains("1. 0;0 owned by you") && out.contains("2. 1;0 owned by you"), out);
		// Bob owns nothing, so list bob finds no plots.
		assertTrue(out.contains("No plots found."), out);
		assertTrue(out.contains("plotworld: 2 plots"), out);
		assertTrue(out.contains("[alice] [Plotz] plotworld: [||||||||||||||||||||] 2 of "), out);
	}

	/** J09: an added player may build on the plot, a removed one not any more. */
	@Test
	public void addAndRemove() {
		// Bob's first place comes before the add and must be cancelled. The second comes after it
		// and must go through.
		String out = start(true, "join bob", "bob place 12 63 12 STONE", "alice /plot add bob",
				"bob place 12 63 12 STONE", "alice /plot remove bob", "bob place 13 63 13 STONE");
		assertTrue(out.indexOf("12 63 12: cancelled") < out.indexOf("12 63 12: done"), out);
		assertTrue(out.contains("bob can no longer build") && out.contains("13 63 13: cancelled"), out);
	}

	/** J10: a denied player is put off the plot and cannot walk or teleport in; undeny lifts it. */
	@Test
	public void denyKeepsPlayerOffAndUndenyLiftsIt() {
		// Bob stands on plot 0;0 when denied and is sent out. A move to z -3, off the plot, is
		// allowed. A move to z 3, onto it, is not. Home alice is refused too.
		String out = start(true, "alice /plot sethome", "join bob", "perm bob plotz.command.home",
				"perm bob plotz.command.home.other", "bob move 12 63 12", "alice /plot deny bob", "bob move 20 63 -3",
				"bob move 20 63 3", "bob /plot home alice");
		assertTrue(out.contains("bob teleported to 18 63 -0.5 plotworld") && out.contains("You have been denied"), out);
		// The newline pins the exact position line.
		assertTrue(out.contains("bob at 20 63 -3 plotworld\n") && !out.contains("bob at 20 63 3 "), out);
		assertTrue(out.contains("You are denied from that plot.") && !out.contains("bob teleported to 10 63 10"), out);
		out = s.run("alice /plot undeny bob", "bob move 20 63 3");
		assertTrue(out.contains("bob at 20 63 3 plotworld"), out);
	}

	/** J11: a plot admin may add players; after unadmin not any more. */
	@Test
	public void adminAndUnadmin() {
		// Carol stands on the plot each time. Add is refused, then allowed while she is admin,
		// then refused again after unadmin.
		String out = start(true, "join carol", "perm carol plotz.command.add", "carol move 14 63 14", "carol /plot add bob",
				"alice /plot admin carol", "carol /plot add bob", "alice /plot unadmin carol", "carol /plot add dave");
		assertTrue(out.contains("carol is now an admin") && out.contains("[carol] [Plotz] bob can now build"), out);
		assertTrue(out.indexOf("Only the plot owner") < out.indexOf("carol is now an admin"), out);
		assertTrue(out.lastIndexOf("Only the plot owner") > out.indexOf("carol is no longer an admin"), out);
	}

	/** J12: kick teleports the named player off the plot, unless they hold the kick bypass. */
	@Test
	public void kickTeleportsPlayerOff() {
		// The second kick happens after bob gains the bypass permission and must be refused.
		String out = start(true, "join bob", "bob move 12 63 12", "alice /plot kick bob", "bob move 12 63 12",
				"perm bob plotz.command.kick.bypass", "alice /plot kick bob");
		assertTrue(out.contains("bob teleported to 18 63 -0.5 plotworld") && out.contains("[bob] [Plotz] You were kicked"), out);
		assertTrue(out.contains("[alice] [Plotz] You cannot kick that player."), out);
	}

	/** J12: bob on plot 0;0 of another plot world is not on alice's plot 0;0, so kick does not find him. */
	@Test
	public void kickLeavesSamePlotOfOtherWorldAlone() throws Exception {
		// config() writes the config without starting, so the file can be edited first.
		s = new StandIn(dir).config();
		// world becomes a plot world too, with plotworld's settings.
		File config = s.file("plugins/Plotz/config.yml");
		String c = Files.readString(config.toPath());
		// This copies from "  plotworld:" to the end of the file, so that section must come last
		// and be indented by two spaces. If it is missing, indexOf gives -1 and substring throws.
		Files.writeString(config.toPath(), c + c.substring(c.indexOf("  plotworld:")).replace("  plotworld:", "  world:"));
		String out = s.start().run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "join bob",
				"bob move 12 63 12 world", "alice /plot kick bob");
		assertTrue(out.contains("[alice] [Plotz] Player bob was not found.") && !out.contains("bob teleported"), out);
	}

	/** J13: one comment per player per plot, listed by page. */
	@Test
	public void commentAndComments() {
		// The second comment from the same player on the same plot is refused.
		String out = start(true, "join bob", "perm bob plotz.command.comment", "perm bob plotz.command.comments",
				"bob move 12 63 12", "bob /plot comment nice plot", "bob /plot comment again", "bob /plot comments");
		assertTrue(out.contains("You have already commented"), out);
		assertTrue(out.contains("Comments on plot 0;0, page 1 of 1:") && out.contains("[bob]   bob: nice plot"), out);
	}

	/** J14: like toggles the player's like; likes lists who liked. */
	@Test
	public void likeTogglesAndLikesLists() {
		// Likes go bob 1, alice 2, then bob takes his back: 1.
		String out = start(true, "join bob", "perm bob plotz.command.like", "perm bob plotz.command.likes", "bob move 12 63 12",
				"bob /plot like", "alice /plot like", "bob /plot like", "bob /plot likes");
		assertTrue(out.contains("It has 2 likes.") && out.contains("You no longer like this plot. It has 1 likes."), out);
		// Every listed name is followed by ", ".
		assertTrue(out.contains("[bob] [Plotz] 1 likes: alice, "), out);
	}

	/** J15: every column of the plot gets the biome for biome-price, nothing off it; unknown names refused; biomes listed. */
	@Test
	public void biomeSetsEveryColumnAndBiomesLists() throws Exception {
		// Biome-price 7 against 10: the unknown name costs nothing, desert leaves 3.0, and jungle
		// is refused.
		s = new StandIn(dir).config("worlds.plotworld.econ.biome-price", 7).start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "money alice 10",
				"alice /plot biome nowhere", "alice /plot biome desert", "money alice", "alice /plot biome jungle", "block 1 0 1",
				"block 32 255 32", "block 32 63 1", "block 0 63 16", "block 16 63 33", "alice /plot biomes");
		assertTrue(out.contains("There is no biome named nowhere."), out);
		assertTrue(out.contains("alice balance 3.0") && out.contains("[alice] [Plotz] You need 7.0 to do that."), out);
		assertTrue(out.contains("BEDROCK:0 DESERT") && out.contains("AIR:0 DESERT\nAIR:0 DESERT"), out);
		assertFalse(out.contains("STEP:0 DESERT"), out);
		assertTrue(out.contains("Biomes: Ocean, Plains, Desert, "), out);
	}

	/** J50: arguments complete for biome names, set border blocks and tp worlds. */
	@Test
	public void argumentsComplete() {
		String out = start(true, "alice tab /plot biome de", "alice tab /plot set border st", "alice tab /plot tp pl");
		// Biome names complete in the Desert_hills style of capitals.
		assertTrue(out.contains("[Deep_ocean, Desert, Desert_hills, Desert_mountains]"), out);
		assertTrue(out.contains("STEP, STICK, STONE,"), out);
		assertTrue(out.contains("[plotworld]"), out);
	}
}
