package me.kyle.plotz;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StartTest {

	@TempDir
	File dir;

	/** J01: the first start writes the defaults and loads; a plot claimed then is loaded by the next start. */
	@Test
	public void startWritesDefaultsAndNextStartLoadsPlots() {
		StandIn s = new StandIn(dir).start();
		for (String f : new String[] { "config.yml", "lang.yml", "webserver.yml", "changelog.txt", "data.txt" })
			assertTrue(s.file("plugins/Plotz/" + f).isFile(), f);
		// Only the claim node is given. The stop saves the plot for the next start.
		s.run("join alice", "perm alice plotz.command.claim", "alice move 10 63 10", "alice /plot claim", "stop");
		// Same folder, so this start reads what the first one saved.
		s.start();
		String out = s.run("join alice", "op alice", "alice move 10 63 10", "alice /plot info", "stop");
		assertTrue(out.contains("Loaded 1 plots"), out);
		assertTrue(out.contains("[alice] Owner: alice"), out);
	}

	/** J01: a config that fails to load (an unknown plot-biome) leaves the plugin disabled, with nothing else started and the saved names kept. */
	@Test
	public void badConfigStopsEnable() throws Exception {
		StandIn s = new StandIn(dir).start();
		// This run saves alice's name, so the last start can show the name survived the failed
		// one.
		s.run("join alice", "stop");
		String out = s.config("worlds.plotworld.plot-biome", "NOWHERE").start().run("stop");
		// Without "Loading plots", nothing after the config load was started.
		assertTrue(out.contains("Error loading config") && !out.contains("Loading plots") && !out.contains("while enabling"), out);
		// With the biome fixed, the name saved before the bad start must still load.
		out = s.config("worlds.plotworld.plot-biome", "PLAINS").start().run("stop");
		assertTrue(out.contains("Loaded 1 names"), out);
	}

	/** J38: a join keeps the player's name, saved to players.ser and loaded by the next start. */
	@Test
	public void joinKeepsPlayerNamesAcrossRestart() {
		StandIn s = new StandIn(dir).start();
		String out = s.run("join alice", "quit alice", "stop");
		assertTrue(out.contains("Saved 1 player names"), out);
		assertTrue(s.file("plugins/Plotz/players.ser").isFile());
		s.start();
		out = s.run("join bob", "op bob", "bob move 10 63 10", "bob /plot claim", "bob /plot add alice", "stop");
		assertTrue(out.contains("Loaded 1 names"), out);
		assertTrue(out.contains("[bob] [Plotz] alice can now build on this plot."), out);
	}
}
