package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import me.kyle.plotz.obj.Plot;

/**
 * Tests of commands that change a plot's blocks, sign, name, owner or place.
 */
public class PlotChangeTest {

	@TempDir
	File dir;

	/** The type:data that `block` prints for each spot, joined by spaces. */
	static String blocks(StandIn s, String... spots) {
		String out = "";
		for (String spot : spots)
			for (String line : s.run("block " + spot).split("\n"))
				if (line.matches("[A-Z_]+:\\d+ [A-Z_]+.*")) out += " " + line.split(" ")[0];
		return out.trim();
	}

	/** Lets the server tick until what it prints holds text (at most 30 s); returns what it printed. */
	static String waitFor(StandIn s, String text) {
		String out = "";
		// 60 waits of 0.5 s make the 30 s limit. If the text never comes, everything printed is
		// still returned, so the caller's assert shows it.
		for (int i = 0; i < 60 && !out.contains(text); i++)
			out += s.run("wait 0.5");
		return out;
	}

	/** J16: the configured clear type (ChunkClear) and the ones picked by name put placed blocks back. */
	@Test
	public void clearTypesPutPlacedBlocksBack() throws Exception {
		StandIn s = new StandIn(dir).config("clear-type", "ChunkClear").start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 STONE",
				"alice place 32 63 32 STONE", "alice place 10 63 42 STONE", "alice /plot clear", "wait 1");
		assertTrue(out.contains("Plot clear type set to ChunkClear"), out);
		// The plot's far column is cleared too, the neighbouring plot 0;1 is left alone.
		assertEquals("AIR:0 AIR:0 STONE:0 GRASS:0 DIRT:0", blocks(s, "10 63 10", "32 63 32", "10 63 42", "10 62 10", "10 5 10"));
		// A named type applies to that one clear, overriding the configured one.
		for (String type : new String[] { "Normal", "AsyncWorldEdit" }) {
			out = s.run("alice place 10 63 10 STONE", "alice /plot clear " + type, "wait 1");
			assertTrue(out.contains("[alice] [Plotz] Plot cleared with " + type), out);
			assertEquals("AIR:0", blocks(s, "10 63 10"), type);
		}
		s.stop();
	}

	/** J16: ChunkClear regenerates each chunk wholly on the plot, biome too, also the one ending on its far edge (9;0 is x 352..383). */
	@Test
	public void chunkClearRegeneratesChunkEndingOnPlotEdge() throws Exception {
		StandIn s = new StandIn(dir).config("clear-type", "ChunkClear").start();
		String out = s.run("join alice", "op alice", "alice move 360 63 10", "alice /plot claim", "alice /plot biome desert",
				"alice /plot clear", "wait 1", "block 360 63 20", "block 380 63 20");
		assertTrue(out.contains("[alice] [Plotz] The plot biome is now desert."), out);
		// With limit -1, split keeps trailing empty parts, so parts minus one counts every "AIR:0
		// PLAINS". Both spots must be back to plains after the desert biome.
		assertEquals(2, out.split("AIR:0 PLAINS", -1).length - 1, out);
		s.stop();
	}

	/** J17: reset clears the plot, removes its sign and leaves it unowned for the next claim. */
	@Test
	public void resetClearsAndUnownsPlot() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "perm alice plotz.command.claim", "perm alice plotz.command.reset",
				"perm bob plotz.command.claim", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 STONE",
				"alice /plot reset", "wait 1");
		assertTrue(out.contains("[alice] [Plotz] Plot 0;0 has been reset."), out);
		// 0 63 -1 is the sign spot, as the setname test prints it.
		assertEquals("AIR:0 AIR:0", blocks(s, "10 63 10", "0 63 -1"));
		// Bob claiming shows the reset plot is unowned.
		out = s.run("bob move 12 63 12", "bob /plot claim", "stop");
		assertTrue(out.contains("[bob] [Plotz] You claimed this plot"), out);
	}

	/** J17: resetting another's plot needs plotz.command.reset.other. */
	@Test
	public void resetOfOthersPlotNeedsOtherPermission() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "op alice", "perm bob plotz.command.reset", "alice move 10 63 10",
				"alice /plot claim", "bob move 12 63 12", "bob /plot reset", "perm bob plotz.command.reset.other", "bob /plot reset", "stop");
		int refused = out.indexOf("[bob] [Plotz] There is no owned plot here to reset.");
		// The refusal must appear, and must come before the success.
		assertTrue(refused >= 0 && out.indexOf("[bob] [Plotz] Plot 0;0 has been reset.") > refused, out);
	}

	/** J19: setname writes the name on the sign, tp finds the plot by it, and a taken name is refused. */
	@Test
	public void setNameSignsPlotAndRefusesTakenName() {
		StandIn s = new StandIn(dir).start();
		// "castle" differs from "Castle" only in case, yet it is refused as taken.
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot setname Castle", "wait 1",
				"block 0 63 -1", "alice move 50 63 10", "alice /plot claim", "alice /plot setname castle", "wait 1");
		assertTrue(out.contains("[alice] [Plotz] Plot named Castle.") && out.contains("alice, Castle, plotworld]"), out);
		assertTrue(out.contains("[alice] [Plotz] That name is already taken."), out);
		out = s.run("alice /plot tp Castle", "wait 1", "stop");
		assertTrue(out.contains("[alice] [Plotz] Teleported to plot 0;0."), out);
	}

	/** J19: the name is saved with the plot, so tp finds it after a restart. */
	@Test
	public void plotNameSurvivesRestart() {
		StandIn s = new StandIn(dir).start();
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot setname Castle", "wait 1", "stop");
		s.start();
		String out = s.run("join alice", "op alice", "alice /plot tp Castle", "wait 1", "stop");
		assertTrue(out.contains("[alice] [Plotz] Teleported to plot 0;0."), out);
	}

	/** J20: setowner hands the plot to the named player: the sign names them and only they build there. */
	@Test
	public void setOwnerPassesPlot() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "join bob", "perm alice plotz.command.claim", "perm alice plotz.command.setowner",
				"alice move 10 63 10", "alice /plot claim", "alice /plot setowner bob", "block 0 63 -1", "bob move 12 63 12",
				"alice place 11 63 11 STONE", "bob place 11 63 11 STONE", "stop");
		assertTrue(out.contains("[alice] [Plotz] bob now owns this plot.") && out.contains("[Plot 0;0, bob,"), out);
		assertTrue(out.contains("alice place 11 63 11: cancelled") && out.contains("bob place 11 63 11: done"), out);
	}

	/** J20: setowner also on a plot saved without a name (an older save); the sign's name line stays empty. */
	@Test
	public void setOwnerOnPlotSavedWithoutName() throws Exception {
		// The save is rewritten with name set to null through reflection, then read at the next
		// start.
		StandIn s = new StandIn(dir).start();
		s.run("join alice", "join bob", "op alice", "alice move 10 63 10", "alice /plot claim", "stop");
		// Plot files are named x_z_world.ser inside a folder per world.
		File f = s.file("plugins/Plotz/plots/plotworld/0_0_plotworld.ser");
		Plot plot;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			plot = (Plot) in.readObject();
		}
		Field name = Plot.class.getDeclaredField("name");
		name.setAccessible(true);
		name.set(plot, null);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(plot);
		}
		String out = s.start().run("join alice", "op alice", "alice move 10 63 10", "alice /plot setowner bob", "block 0 63 -1", "stop");
		// A null name shows as an empty third sign line.
		assertTrue(out.contains("[alice] [Plotz] bob now owns this plot.") && out.contains("[Plot 0;0, bob, , plotworld]"), out);
	}

	/** J20: the plot handed over becomes the new owner's last home. */
	@Test
	public void setOwnerAddsPlotAsNewOwnersLastHome() {
		StandIn s = new StandIn(dir).start();
		// Bob already owns 0;0 and 1;0, so alice's 2;0 becomes his home 3.
		String out = s.run("join alice", "join bob", "op alice", "op bob", "bob move 10 63 10", "bob /plot claim", "bob move 50 63 10",
				"bob /plot claim", "alice move 90 63 10", "alice /plot claim", "alice /plot setowner bob", "bob /plot home 3", "stop");
		assertTrue(out.contains("[bob] [Plotz] Teleported to home 3, plot 2;0."), out);
	}

	/** J22: the road between two linked plots of one owner is plot ground to build on; link false puts it back. */
	@Test
	public void linkJoinsNeighbouringPlotsAndUnlinkRestoresRoad() throws Exception {
		// Alice is no op and holds only claim and link, so building on the road depends on the
		// link alone.
		StandIn s = new StandIn(dir).config("worlds.plotworld.link-plots", true).start();
		String out = s.run("join alice", "perm alice plotz.command.claim", "perm alice plotz.command.link", "alice move 10 63 10",
				"alice /plot claim", "alice move 50 63 10", "alice /plot claim", "alice place 36 63 10 STONE");
		assertTrue(out.contains("alice place 36 63 10: done"), out);
		// On the linked road 36 62 is grass, and the border slab at 33 63 is gone.
		assertEquals("GRASS:0 AIR:0", blocks(s, "36 62 10", "33 63 10"));
		out = s.run("alice move 10 63 10", "alice /plot link false");
		assertTrue(out.contains("[alice] [Plotz] Plot linking set to false."), out);
		// Unlinking restores the road's WOOD surface and the STEP border.
		assertEquals("WOOD:0 AIR:0 STEP:0", blocks(s, "36 62 10", "36 63 10", "33 63 10"));
		s.stop();
	}

	/** J25: move copies the plot's blocks, with their data, to plot 3;3 of the world named and clears the old plot. */
	@Test
	public void moveCopiesBlocksToTargetPlot() throws Exception {
		StandIn s = new StandIn(dir).config();
		// world becomes a plot world too, with plotworld's settings.
		File config = s.file("plugins/Plotz/config.yml");
		String c = Files.readString(config.toPath());
		Files.writeString(config.toPath(), c + c.substring(c.indexOf("  plotworld:")).replace("  plotworld:", "  world:"));
		// WOOL:14 checks that the data value is copied as well as the type.
		s.start().run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice place 10 63 10 WOOL:14",
				"alice /plot move 3 3 world");
		String out = waitFor(s, "Moved plot");
		// This message joins the ids with ":", not ";".
		assertTrue(out.contains("[alice] [Plotz] Moved plot 0:0 to 3:3"), out);
		s.run("wait 1");
		// The copy sits on world's plot 3;3, and both plotworld spots read air.
		assertEquals("WOOL:14 AIR:0 AIR:0", blocks(s, "127 63 127 world", "127 63 127", "10 63 10"));
		s.stop();
	}

	/** J25: the blocks are read before the old plot is cleared (ChunkClear clears at once), and z steps use plot-z-size. */
	@Test
	public void moveCopiesBeforeClearingAndStepsByZSize() throws Exception {
		StandIn s = new StandIn(dir).config("clear-type", "ChunkClear", "worlds.plotworld.plot-z-size", 20).start();
		// ChunkClear reaches 1 100 1 long before the copy would; plot 0;1 starts at z 28, so it lands on 1 100 28.
		s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice place 1 100 1 STONE", "alice /plot move 0 1");
		waitFor(s, "Moved plot");
		s.run("wait 1");
		assertEquals("STONE:0 AIR:0", blocks(s, "1 100 28", "1 100 1"));
		s.stop();
	}

	/** J26: set border, ground, air and under rewrite those layers of the plot. */
	@Test
	public void setRewritesPlotLayers() {
		// Set writes border, ground, air and under layers.
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot claim", "alice /plot set border STONE",
				"alice /plot set ground WOOL:14", "alice /plot set air GLASS", "alice /plot set under SAND");
		assertTrue(out.contains("[alice] [Plotz] Ground set to WOOL:14."), out);
		// Border at the edge and corner, ground at 62, air at 63 and 200, under at 30. The road at
		// 34 62 stays WOOD.
		assertEquals("STONE:0 STONE:0 WOOL:14 GLASS:0 GLASS:0 SAND:0 WOOD:0",
				blocks(s, "0 63 10", "33 63 33", "10 62 10", "10 63 10", "10 200 10", "10 30 10", "34 62 10"));
		s.stop();
	}
}
