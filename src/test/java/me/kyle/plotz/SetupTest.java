/*
 * Drives /plot setup, reload, version and the op-only debug commands through a StandIn server,
 * then checks the console text and the files written to the plugin folder. Each test turns
 * notify-update off in config.yml before the first start. Some tests stop and start the same
 * StandIn on the same folder, so files written in one session, such as the schematic or
 * config.yml, are what the next session reads.
 */
package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SetupTest {

	@TempDir
	File dir;

	/** J29: show and showgen send the player block views; move shifts the grid the way they face into config.yml; setvalue and getvalue. */
	@Test
	public void setupShowsMovesAndSetsValues() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false).start();
		// yaw -90: facing east, towards +x
		String out = s.run("join alice", "op alice", "alice move 10 63 10 plotworld -90 0", "alice /plot setup show",
				"alice /plot setup show", "alice /plot setup showgen", "wait 1.5", "alice /plot setup showgen",
				"alice /plot setup move", "alice /plot setup getvalue plot-x-offset -c", "alice /plot setup setvalue claim-price 12",
				"alice /plot setup getvalue claim-price", "alice /plot setup getvalue nokey", "stop");
		// show and showgen each run twice; the checks need only the message that the view is on
		// and the number of block changes alice was sent.
		assertTrue(out.contains("[alice] [Plotz] Showing borders: true") && out.contains("alice sees 124 block changes"), out);
		assertTrue(out.contains("[alice] [Plotz] Showing the generator: true") && out.contains("alice sees 16384 block changes"), out);
		// Facing east at yaw -90, move shifts the grid one step along +x, leaving offset 1:0;
		// getvalue then reads the new plot-x-offset.
		assertTrue(out.contains("[alice] [Plotz] Grid moved by 1, 0; offset now 1:0."), out);
		assertTrue(out.contains("[alice] [Plotz] plot-x-offset is 1."), out);
		// claim-price set as 12 reads back as 12.0, and a key that does not exist reads as null.
		assertTrue(out.contains("[alice] [Plotz] claim-price is 12.0.") && out.contains("[alice] [Plotz] nokey is null."), out);
		// The values must also reach config.yml on disk: plot-x-offset under the world, and
		// claim-price under its econ section.
		YamlConfiguration c = YamlConfiguration.loadConfiguration(s.file("plugins/Plotz/config.yml"));
		assertEquals("1", c.getString("worlds.plotworld.plot-x-offset"));
		assertEquals("12", c.getString("worlds.plotworld.econ.claim-price"));
	}

	/** J29: setschematic saves the WorldEdit selection where the generator loads it; the next start generates that tile. */
	@Test
	public void setschematicTileIsGenerated() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false).start();
		// The first setschematic comes before any selection and must be refused. The second saves
		// the 2 by 2 by 2 box from 2 62 2 to 3 63 3, with the stone in it.
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot setup setschematic plotworld",
				"alice place 2 63 2 STONE", "alice select 2 62 2 3 63 3", "alice /plot setup setschematic plotworld", "stop");
		assertTrue(out.contains("[alice] [Plotz] Select a region with WorldEdit first."), out);
		assertTrue(s.file("plugins/Plotz/schematics/plotworld.schematic").isFile(), out);
		// The restart reuses the same folder, so the new generator reads the saved schematic.
		s.start();
		// the 2x2x2 tile repeats from 2 62 2: stone above grass at 4 63 4, air under the tile
		out = s.run("block 4 63 4", "block 5 62 5", "block 4 61 4", "stop");
		// Each block call prints one line, so the three lines appear in the order of the queries.
		assertTrue(out.contains("STONE:0 PLAINS\nGRASS:0 PLAINS\nAIR:0 PLAINS"), out);
	}

	/** J30: /plot reload and the console's plot reload reread config.yml and lang.yml changed on disk. */
	@Test
	public void reloadRereadsConfigAndLang() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false).start();
		s.run("join alice", "op alice", "alice move 10 63 10");
		// This is written while the server runs, so the new price shows only after a reload.
		s.config("worlds.plotworld.econ.claim-price", 7.5);
		File lang = s.file("plugins/Plotz/lang.yml");
		// Replaces only the first line that starts with "prefix: ", and leaves the rest of
		// lang.yml as shipped.
		Files.writeString(lang.toPath(), Files.readString(lang.toPath()).replaceFirst("(?m)^prefix: .*$", "prefix: '[Pz]'"));
		String out = s.run("plot reload", "alice /plot setup getvalue claim-price", "alice /plot reload", "stop");
		// The console's reload reply has no player tag, so the check anchors it at a line start.
		// The getvalue that follows already carries the new prefix and price.
		assertTrue(out.contains("\n[Pz] Reloaded."), out);
		assertTrue(out.contains("[alice] [Pz] claim-price is 7.5."), out);
		assertTrue(out.contains("[alice] [Pz] Reloaded."), out);
	}

	/** J31: version needs no permission and works outside plot worlds. */
	@Test
	public void versionShowsPluginVersion() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false).start();
		String out = s.run("join bob", "bob move 0 63 0 world", "bob /plot version", "stop");
		// bob has no nodes and stands in "world", outside the plot world.
		assertTrue(out.contains("[bob]     Plugin version: 3.4"), out);
	}

	/** J33: the op-only debug commands function, generatecommandlist, regen and updateschematic. */
	@Test
	public void debugCommandsRun() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false).start();
		// Stone placed at 10 63 10 must read back as air after regen.
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot function getOwner",
				"alice /plot generatecommandlist", "alice place 10 63 10 STONE", "alice /plot regen", "block 10 63 10",
				"alice /plot updateschematic", "stop");
		assertTrue(out.contains("[alice] [Plotz] Invoked method!"), out);
		assertTrue(out.contains("[alice] [Plotz] Generated command list at "), out);
		String list = Files.readString(s.file("plugins/Plotz/commands.txt").toPath());
		// commands.txt holds two parts, the readable command list and a plugin.yml permissions
		// section, and both are checked.
		assertTrue(list.contains("* Claim: \n    Claims the plot you are standing on\n    Usage: /plot claim\n    Permissions: \n"
				+ "      plotz.command.claim: Execute the command\n"), list);
		assertTrue(list.contains("\n    plotz.command.claim:\n        description: Execute the /plotz claim command\n"), list);
		assertTrue(out.contains("[alice] [Plotz] Regenerated ") && out.contains("\nAIR:0 PLAINS"), out);
		assertTrue(out.contains("[alice] [Plotz] Saved and reloaded schematic for plotworld (39,64,39)"), out);
		assertTrue(s.file("plugins/Plotz/schematics/plotworld.schematic").isFile());
	}

	/** J33: debug commands are for ops only; an unknown method is reported. */
	@Test
	public void debugCommandsRefuseNonOps() throws Exception {
		StandIn s = new StandIn(dir).config("notify-update", false).start();
		// The regen node alone is not enough. Once bob is op, an unknown method name is reported.
		String out = s.run("join bob", "perm bob plotz.command.regen", "bob move 10 63 10", "bob /plot regen", "op bob",
				"bob /plot function nothing", "stop");
		assertTrue(out.contains("[bob] [Plotz] You do not have permission to do that."), out);
		assertTrue(out.contains("[bob] [Plotz] No method found"), out);
	}
}
