package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import me.kyle.plotz.commands.PSet;
import me.kyle.plotz.obj.TimeBuilder;
import me.kyle.plotz.util.plot.PlotBID;
import me.kyle.plotz.util.ran.ConfigUtils;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RulesTest {

	/**
	 * JUnit gives each test a new empty folder, so each server starts from the shipped config plus
	 * the keys the test sets.
	 */
	@TempDir
	File dir;

	/**
	 * Plot geometry with unequal sizes and offsets (x: size 20, offset 3; z: size 30, offset -2;
	 * path 4): ids on plots, none on borders and roads, negative coordinates, corners, sign, home.
	 */
	@Test
	public void plotGeometryOnIdsBordersNegativesSignAndHome() throws Exception {
		StandIn s = new StandIn(dir).config("worlds.plotworld.plot-x-size", 20, "worlds.plotworld.plot-z-size", 30,
				"worlds.plotworld.path-size", 4, "worlds.plotworld.plot-x-offset", 3, "worlds.plotworld.plot-z-offset", -2).start();
		// Pairs of an "x z" spot and the id that /plot id must report there; "-;-" means no plot,
		// as on borders and roads. Neighbouring spots such as x 29 and 30 sit on either side of a
		// plot edge.
		String[] spots = { "4 -1", "0;0", "23 28", "0;0", "3 5", "-;-", "24 5", "-;-", "29 5", "-;-", "30 5", "1;0",
				"-3 -8", "-1;-1", "-22 -37", "-1;-1", "-2 5", "-;-", "-23 5", "-;-", "5 -38", "-;-", "5 -37", "0;-1" };
		s.run("join alice", "op alice");
		for (int i = 0; i < spots.length; i += 2) {
			String xz[] = spots[i].split(" ");
			// Each spot gets its own run call on the same running server, so a failure names the
			// spot that went wrong.
			String out = s.run("alice move " + xz[0] + " 63 " + xz[1], "alice /plot id");
			assertTrue(out.contains("Plot id: " + spots[i + 1] + " ("), spots[i] + ": " + out);
		}
		// The spot -10 -20 lies in plot -1;-1, and the block read at -23 63 -39 must be that
		// plot's claim sign.
		String out = s.run("alice move -10 63 -20", "alice /plot claim", "alice /plot info", "block -23 63 -39", "alice /plot home", "stop");
		assertTrue(out.contains("From -22,0,-37 to -3,256,-8"), out);
		assertTrue(out.contains("WALL_SIGN:") && out.contains("[Plot -1;-1, alice"), out);
		assertTrue(out.contains("alice teleported to -11 63 -38.5 plotworld"), out);
	}

	/** PlotBID numbers the ids in rings around 0;0, each once, and reads them back. */
	@Test
	public void plotBidWorksBothWays() {
		assertEquals(7, PlotBID.getId(1, 0));
		assertEquals(18, PlotBID.getId(1, 2));
		// The 7 by 7 grid from -3 to 3 has 49 plots. An id of 49 or more would throw on seen[id],
		// and all 49 slots set means the ids fill 0 to 48 with none used twice.
		boolean[] seen = new boolean[49];
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++) {
				int id = PlotBID.getId(x, z);
				assertEquals(x + ":" + z, PlotBID.getIDFromBID(id), "bid " + id);
				seen[id] = true;
			}
		for (boolean b : seen)
			assertTrue(b);
	}

	/** TimeBuilder sums unit segments, drops digits without a unit, refuses a bad number, and prints back. */
	@Test
	public void timeBuilderParsesAndPrints() {
		// 1d 2h 30m is 86400000 + 7200000 + 1800000 = 95400000 ms.
		assertEquals(95400000L, new TimeBuilder("1d 2h 30m").buildTime());
		// 1H plus 10s gives 3610000 ms; the trailing 5 has no unit and adds nothing.
		assertEquals(3610000L, new TimeBuilder("1H10s5").buildTime());
		assertEquals(-1L, new TimeBuilder("xh").buildTime());
		// 90061001 ms splits into one of each unit; in 7205000 ms the zero minutes are left out of
		// the string.
		assertEquals("1d 1h 1m 1s 1ms", TimeBuilder.getStringValue(90061001L));
		assertEquals("2h 5s", TimeBuilder.getStringValue(7205000L));
	}

	/** getMaterial and getFullMat read names, ids and data; an unknown material in the config is refused. */
	@Test
	public void materialsFromNamesIdsAndData() throws Exception {
		assertEquals(new MaterialData(35, (byte) 14), ConfigUtils.getMaterial("35:14"));
		assertEquals(new MaterialData(35, (byte) 5), ConfigUtils.getMaterial("WOOL:5"));
		assertEquals(new MaterialData(Material.BEDROCK), ConfigUtils.getMaterial("7"));
		assertEquals(new MaterialData(Material.STONE), ConfigUtils.getMaterial("STONE"));
		assertEquals(new MaterialData(Material.WOOL, (byte) 14), PSet.getFullMat("minecraft:wool:14"));
		// Data 200 is not kept: the result has data 0.
		assertEquals(new MaterialData(Material.WOOL, (byte) 0), PSet.getFullMat("35:200"));
		assertEquals(new MaterialData(Material.STONE), PSet.getFullMat("1"));
		assertEquals(new MaterialData(Material.STEP), PSet.getFullMat("step"));
		// An unknown name under econ.for-sale-wall is reported in the console while the config
		// loads.
		StandIn s = new StandIn(dir).config("worlds.plotworld.econ.for-sale-wall", "NOPE:1").start();
		String out = s.run("stop");
		assertTrue(out.contains("Could not load material \"NOPE:1\""), out);
	}

	/** canDoCommand: permission per label, NOPERMISSION, NOWORLD and OPONLY (op needed despite the node). */
	@Test
	public void commandChecksHonourModifiers() {
		StandIn s = new StandIn(dir).start();
		// bob starts with no nodes: claim is refused, but version needs none. With the nodes, he
		// is moved to "world", where claim is refused as outside a plot world and worlds still
		// answers.
		String out = s.run("join bob", "bob move 10 63 10", "bob /plot claim", "bob /plot version", "perm bob plotz.command.claim",
				"perm bob plotz.command.worlds", "bob move 5 63 5 world", "bob /plot claim", "bob /plot worlds");
		assertTrue(out.contains("[bob] [Plotz] You do not have permission to do that.") && out.contains("Plugin version: "), out);
		assertTrue(out.contains("[bob] [Plotz] You are not in a plot world.") && out.contains("plotworld: 0 plots"), out);
		// progress is refused with its node alone and answers once bob is op.
		out = s.run("bob move 10 63 10 plotworld", "perm bob plotz.command.progress", "bob /plot progress", "op bob", "bob /plot progress", "stop");
		assertTrue(out.contains("You do not have permission") && out.contains("No import is running."), out);
	}

	/** plotz.limit.<n> caps claims; plotz.command.add.<n> and deny.<n> cap helpers and denied players. */
	@Test
	public void limitsFromPermissions() {
		StandIn s = new StandIn(dir).start();
		// Each cap is 1, so the second claim at 50 10, the second helper and the second denied
		// player are all refused.
		String out = s.run("join alice", "join bob", "join carol", "perm alice plotz.command.claim", "perm alice plotz.command.add",
				"perm alice plotz.command.deny", "perm alice plotz.limit.1", "perm alice plotz.command.add.1",
				"perm alice plotz.command.deny.1", "alice move 10 63 10", "alice /plot claim", "alice move 50 63 10",
				"alice /plot claim", "alice move 10 63 10", "alice /plot add bob", "alice /plot add carol", "alice /plot deny bob", "alice /plot deny carol", "stop");
		assertTrue(out.contains("You have reached your plot limit."), out);
		assertTrue(out.contains("bob can now build") && out.contains("most helpers allowed (1)"), out);
		assertTrue(out.contains("bob is now denied") && out.contains("most denied players allowed (1)"), out);
	}
}
